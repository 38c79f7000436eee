package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The callbacks waiting for a WebView's next DOM frame; each is called with the frame's key. */
public final class ViewCallbacks {
    public final List callbacks = new ArrayList();
}
