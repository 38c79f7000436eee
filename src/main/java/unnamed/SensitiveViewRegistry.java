package unnamed;

import java.util.Set;

/** Where the screenshot module finds the views to occlude under a window root. */
public interface SensitiveViewRegistry {
    Set<SensitiveView> getSensitiveViews(CaptureRoot root);
}
