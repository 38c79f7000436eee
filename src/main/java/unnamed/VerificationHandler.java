package unnamed;

import android.content.Context;

/**
 * Handles verification with a VerificationClient. lock guards the handler's shared state. Bit 8
 * of defaultsMask leaves pending at its default (null).
 */
public final class VerificationHandler {
    public static final Object lock = new Object();

    public final Context context;
    public final PreferenceStore preferenceStore;
    public final UploadSettings uploadSettings;
    public final Object pending;
    public final VerificationClient client;

    public VerificationHandler(Context context, PreferenceStore preferenceStore, UploadSettings uploadSettings, Object pending, VerificationClient client, int defaultsMask) {
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.uploadSettings = uploadSettings;
        this.pending = (defaultsMask & 8) != 0 ? null : pending;
        this.client = client;
    }
}
