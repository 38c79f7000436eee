/*
 * Immutable value that pairs a non-null plans list with a fallback flag, with equality and hashing
 * over both fields.
 */
package unnamed;

import java.util.List;

/**
 * Result of selecting base-surface render plans plus whether fallback base roots were used.
 */
public final class RenderPlanSelection {
  public final List plans;
  public final boolean usedFallbackBaseRoots;

  public RenderPlanSelection(List plans, boolean usedFallbackBaseRoots) {
    // Rejects a null plans list at construction, so hashCode can call plans.hashCode() without a
    // check.
    Preconditions.checkNotNullParameter(plans, "plans");
    this.plans = plans;
    this.usedFallbackBaseRoots = usedFallbackBaseRoots;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof RenderPlanSelection)) {
      return false;
    } else {
      RenderPlanSelection selection = (RenderPlanSelection)other;
      if (!Preconditions.equal(this.plans, selection.plans)) {
        return false;
      } else {
        return this.usedFallbackBaseRoots == selection.usedFallbackBaseRoots;
      }
    }
  }

  @Override
  public final int hashCode() {
    // Computes 31 * plans.hashCode() + Boolean.hashCode(flag), where Boolean.hashCode gives 1231
    // for true and 1237 for false.
    int hash = this.plans.hashCode() * 31;
    return Boolean.hashCode(this.usedFallbackBaseRoots) + hash;
  }

  @Override
  public final String toString() {
    return StringFormats.appendClosing(new StringBuilder("BaseSurfaceRenderPlanSelection(plans=").append(this.plans)
        .append(", usedFallbackBaseRoots="), this.usedFallbackBaseRoots, ')');
  }
}
