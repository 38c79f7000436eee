package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontRequest;
import android.provider.FontsContract;

import java.util.concurrent.Executor;

/**
 * Fetches the emoji font from the system font provider on its executor and hands the typeface
 * to the callback. The executor is written under lock.
 */
public final class EmojiLoader {
    public final Context context;
    public final FontRequest request;
    public final Object lock = new Object();
    public Executor executor;

    public EmojiLoader(Context context, FontRequest request) {
        this.context = context.getApplicationContext();
        this.request = request;
    }

    public final void load(final ExecutorShutdownCallback callback) {
        final Executor target;
        synchronized (this.lock) {
            target = this.executor;
        }
        target.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FontsContract.FontFamilyResult result = FontsContract.fetchFonts(context, null, request);
                    if (result.getStatusCode() != FontsContract.FontFamilyResult.STATUS_OK) {
                        throw new RuntimeException("fetchFonts failed (" + result.getStatusCode() + ")");
                    }
                    FontsContract.FontInfo[] fonts = result.getFonts();
                    if (fonts == null || fonts.length == 0 || fonts[0].getResultCode() != FontsContract.Columns.RESULT_CODE_OK) {
                        throw new RuntimeException("fetchFonts result is not OK.");
                    }
                    Typeface typeface = FontsContract.buildTypeface(context, null, fonts);
                    if (typeface == null) {
                        throw new RuntimeException("Failed to create Typeface.");
                    }
                    callback.onLoaded(typeface);
                } catch (Throwable failure) {
                    callback.onFailed(failure);
                }
            }
        });
    }
}
