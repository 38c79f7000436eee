package unnamed;

import android.os.Bundle;

/** Receives the Bundles that arrive on a BundleStub: replies and notifications. */
public interface BundleCallback {
    void onBundleReply(Bundle bundle);

    void onBundleNotify(Bundle bundle);
}
