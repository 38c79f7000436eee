package unnamed;

import android.content.Context;

/**
 * What a verification needs at hand: the context, the SDK's preference store, the upload
 * settings of the SDK state and the root of the session files.
 */
public final class VerificationClient {
    public final Context context;
    public final PreferenceStore preferenceStore;
    public final UploadSettings uploadSettings;
    public final String rootUrl;

    public VerificationClient(Context context, PreferenceStore preferenceStore, UploadSettings uploadSettings, String rootUrl) {
        this.context = context;
        this.preferenceStore = preferenceStore;
        this.uploadSettings = uploadSettings;
        this.rootUrl = rootUrl;
    }
}
