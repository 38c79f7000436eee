package unnamed;

import com.uxcam.screenaction.models.UXCamOccludeView;

import java.util.List;

/**
 * The occlude views CaptureHelper.collectOccludeViews adds for a touched EditText: none when the
 * field is already occluded or holds no sensitive input, else one for the field.
 */
public final class OccludeViewsResult {
    public final List<UXCamOccludeView> views;

    public OccludeViewsResult(List<UXCamOccludeView> views) {
        this.views = views;
    }
}
