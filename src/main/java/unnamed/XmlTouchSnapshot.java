package unnamed;

import com.uxcam.screenaction.models.UXCamView;

import java.util.List;

/**
 * The window that a touch hit (null when none did) and the touched views in it, innermost first.
 */
public final class XmlTouchSnapshot {
    public final ViewRootData root;
    public final List<UXCamView> views;

    public XmlTouchSnapshot(ViewRootData root, List<UXCamView> views) {
        this.root = root;
        this.views = views;
    }
}
