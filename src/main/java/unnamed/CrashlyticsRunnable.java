/*
 * Defers one key/value call on a CrashlyticsCore instance to whichever thread runs it, with the
 * kind chosen at construction picking which of two static CrashlyticsCore methods receives the
 * core, key and value.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public final class CrashlyticsRunnable implements Runnable {
    public final CrashlyticsCore core;
    public final String key;
    public final String value;
    public final int kind;

    public CrashlyticsRunnable(CrashlyticsCore crashlyticsCore, String str, String str2, int i) {
        this.kind = i;
        this.core = crashlyticsCore;
        this.key = str;
        this.value = str2;
    }

    @Override
    public final void run() {
        // Only 0 selects g; every other kind, not just 1, goes to k.
        switch (this.kind) {
            case 0:
                CrashlyticsCore.g(this.core, this.key, this.value);
                return;
            default:
                CrashlyticsCore.k(this.core, this.key, this.value);
                return;
        }
    }
}
