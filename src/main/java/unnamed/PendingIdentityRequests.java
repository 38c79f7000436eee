package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The callbacks waiting on one WebView's identity script (at most 8). */
public final class PendingIdentityRequests {
    public final List<ResumeCallback> callbacks = new ArrayList<>();

    public PendingIdentityRequests() {
    }
}
