package unnamed;

import java.util.List;

/** A window's layout: the display features (folds, hinges) that cross it. */
public final class LayoutInfo {
    public final List displayFeatures;

    public LayoutInfo(List displayFeatures) {
        this.displayFeatures = displayFeatures;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LayoutInfo && displayFeatures.equals(((LayoutInfo) o).displayFeatures);
    }

    @Override
    public int hashCode() {
        return displayFeatures.hashCode();
    }

    @Override
    public String toString() {
        return "WindowLayoutInfo{ DisplayFeatures[" + displayFeatures + "] }";
    }
}
