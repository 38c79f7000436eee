package unnamed;

import android.content.Context;
import android.print.PrintDocumentAdapter;
import android.print.PrintJob;

/**
 * One print job of the printing plugin: the document bytes Dart sends for the layout, the
 * layout callback waiting for them, the platform print job once started, and the listener told
 * of rastered pages and of the job's end.
 */
public final class CrashReporter {
    public final Context context;
    public final PrintResultListener listener;
    public final String jobName;
    public PrintDocumentAdapter.LayoutResultCallback layoutCallback;
    public byte[] data;
    public PrintJob printJob;

    public CrashReporter(Context context, PrintResultListener listener, String jobName) {
        this.context = context;
        this.listener = listener;
        this.jobName = jobName;
    }

    /**
     * Fails the pending layout with the message.
     */
    public final void reportError(String message) {
        this.layoutCallback.onLayoutFailed(message);
    }
}
