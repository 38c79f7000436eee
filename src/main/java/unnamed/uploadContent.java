package unnamed;

import android.content.Context;

/**
 * What ServiceProvider builds the upload services from: the app context, the SDK's tracker
 * (appConfig), and the payload parser (uploader) and session data factory (canceller), each made on
 * first use.
 */
public final class uploadContent {
    public final Context context;
    public final LazyValue appConfig;
    public final LazyValue uploader;
    public final LazyValue canceller;

    public uploadContent(Context context, LazyValue appConfig, LazyValue uploader, LazyValue canceller) {
        this.context = context;
        this.appConfig = appConfig;
        this.uploader = uploader;
        this.canceller = canceller;
    }
}
