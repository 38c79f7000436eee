package unnamed;

import java.util.List;

/** The surfaces found in the activity's own windows, and whether its own window was missing from the roots. */
public final class SurfaceScan {
    public final List<SurfaceTarget> targets;
    public final boolean noBaseRoot;

    public SurfaceScan(List<SurfaceTarget> targets, boolean noBaseRoot) {
        this.targets = targets;
        this.noBaseRoot = noBaseRoot;
    }
}
