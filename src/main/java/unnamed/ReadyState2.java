/*
 * Immutable value holding a screen-tag decision, a resolution effect, a previous name and the
 * decision as it was before dispatch. Equality and hashing cover all four fields.
 */
package unnamed;

public final class ReadyState2 {
   public final ScreenTagDecision decision;
   public final SdkHelpers resolutionEffect;
   public final String previousName;
   public final ScreenTagDecision decisionBeforeDispatch;

   public ReadyState2(ScreenTagDecision decision, SdkHelpers resolutionEffect, String previousName, ScreenTagDecision decisionBeforeDispatch) {
      super();
      this.decision = decision;
      this.resolutionEffect = resolutionEffect;
      this.previousName = previousName;
      this.decisionBeforeDispatch = decisionBeforeDispatch;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ReadyState2)) {
         return false;
      } else {
         ReadyState2 that = (ReadyState2) other;
         // The fields are compared in declaration order with Preconditions.areEqual, and the first
         // mismatch returns false.
         if (!Preconditions.areEqual(this.decision, that.decision)) {
            return false;
         } else if (!Preconditions.areEqual(this.resolutionEffect, that.resolutionEffect)) {
            return false;
         } else if (!Preconditions.areEqual(this.previousName, that.previousName)) {
            return false;
         } else {
            return Preconditions.areEqual(this.decisionBeforeDispatch, that.decisionBeforeDispatch);
         }
      }
   }

   @Override
   public final int hashCode() {
      // decision and resolutionEffect are hashed with no null check, so both must be non-null when
      // hashCode runs. The other two fields count as 0 when null.
      int result = this.decision.hashCode() * 31;
      result = (this.resolutionEffect.hashCode() + result) * 31;
      String previousName = this.previousName;
      int nameHash;
      if (previousName == null) {
         nameHash = 0;
      } else {
         nameHash = previousName.hashCode();
      }

      // nameHash becomes the running total, so the final value is ((d * 31 + r) * 31 + n) * 31 +
      // b.
      nameHash = (result + nameHash) * 31;
      ScreenTagDecision decisionBeforeDispatch = this.decisionBeforeDispatch;
      if (decisionBeforeDispatch != null) {
         result = decisionBeforeDispatch.hashCode();
      } else {
         result = 0;
      }

      return nameHash + result;
   }

   @Override
   public final String toString() {
      return "Ready(decision=" + this.decision + ", resolutionEffect=" + this.resolutionEffect + ", previousName=" + this.previousName + ", decisionBeforeDispatch=" + this.decisionBeforeDispatch + ")";
   }
}
