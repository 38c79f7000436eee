package unnamed;

import android.content.Context;

/**
 * Play Core's in-app update service client for one app: the connection to the Play Store's
 * update service and the logger of its calls.
 */
public final class PlayServiceClient {
    public final String packageName;
    public final PrefixVariant logger = new PrefixVariant("AppUpdateService", 17);
    public final ServiceConnector connector;

    public PlayServiceClient(Context context) {
        this.packageName = context.getPackageName();
        this.connector = new ServiceConnector(context.getApplicationContext(), logger, "AppUpdateService");
    }
}
