package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.List;

/**
 * Loads the emoji font of a FontRequest from its font provider (DispatchRunnable kind 13) and hands
 * the metadata read from it to callback, which is cleared once the load is over.
 */
public final class FontRequestWorker {
    public final Object lock = new Object();
    public final Context context;
    public final FontRequest request;
    /** Asks the provider for fonts (Base64Codec.getFontFamilyResult, over FontProviderHelper). */
    public final Object fontProvider;
    public AnalyticsUtils callback;

    public FontRequestWorker(Context context, FontRequest request, Object fontProvider) {
        this.context = context.getApplicationContext();
        this.request = request;
        this.fontProvider = fontProvider;
    }

    /** The first font the provider offers for the request; throws when it offers none. */
    public FontsContractCompat.FontInfo fetchFontInfo() throws PackageManager.NameNotFoundException {
        FontLookupResult result = Base64Codec.getFontFamilyResult(this.context, this.request);
        if (result.statusCode != 0) {
            throw new RuntimeException("fetchFonts failed (" + result.statusCode + ")");
        }
        List<?> fonts = result.fonts;
        FontsContractCompat.FontInfo[] first = fonts.isEmpty() ? null : (FontsContractCompat.FontInfo[]) fonts.get(0);
        if (first == null || first.length == 0) {
            throw new RuntimeException("fetchFonts failed (empty result)");
        }
        return first[0];
    }

    /** Ends the load: the callback is dropped so nothing more is delivered. */
    public void cleanUp() {
        synchronized (this.lock) {
            this.callback = null;
        }
    }
}
