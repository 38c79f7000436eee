package unnamed;

import android.view.View;

import com.uxcam.screenaction.models.UXCamOccludeView;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * What the screen action module knows of the touched screen: data holds the occlude views
 * collected for the last gesture (UXCamOccludeView), so the text of an occluded view is never
 * read for naming, and Compose hosts are told apart from classic views.
 */
public final class CollectionHolder {
    public volatile List data;

    /** True when the view is one of the occlude views of the last gesture. */
    public final Boolean isIgnored(View view) {
        List views = this.data;
        if (views != null) {
            for (Object item : views) {
                if (item instanceof UXCamOccludeView) {
                    WeakReference<View> ref = ((UXCamOccludeView) item).getView();
                    if (ref != null && ref.get() == view) {
                        return Boolean.TRUE;
                    }
                }
            }
        }
        return Boolean.FALSE;
    }

    /** True when the view is a Compose host view, whose children are composables, not views. */
    public final Boolean isComposeView(View view) {
        for (Class cls = view.getClass(); cls != null; cls = cls.getSuperclass()) {
            if (cls.getName().equals("androidx.compose.ui.platform.AndroidComposeView")) {
                return Boolean.TRUE;
            }
        }
        return Boolean.FALSE;
    }
}
