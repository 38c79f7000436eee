package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Reports a configuration error of the host app that rules out verification, before any is
 * tried: no application context, or no INTERNET permission to reach the server.
 */
public final class ConfigChecker {
    public final Context context;

    public ConfigChecker(Context context) {
        this.context = context;
    }

    /** PRECONDITION_FAILED for such an error, null when the configuration allows verification. */
    public VerificationErrorType checkForError() {
        if (context == null
                || context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            return VerificationErrorType.PRECONDITION_FAILED;
        }
        return null;
    }
}
