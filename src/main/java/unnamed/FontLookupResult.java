package unnamed;

import java.util.Collections;
import java.util.List;

/**
 * The answer of a font lookup (Base64Codec.getFontFamilyResult): a status code, and the fonts
 * found for each request, in request order. 0 with no fonts means no matching font provider.
 */
public final class FontLookupResult {
    public final int statusCode;
    public final List<?> fonts;

    public FontLookupResult(int statusCode) {
        this.statusCode = statusCode;
        this.fonts = Collections.emptyList();
    }

    public FontLookupResult(List<?> fonts) {
        this.statusCode = 0;
        this.fonts = fonts;
    }
}
