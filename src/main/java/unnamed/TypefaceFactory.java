package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.graphics.TypefaceCompat;
import androidx.core.provider.FontsContractCompat;

/**
 * Makes typefaces from the fonts a font provider returned (AndroidX TypefaceCompat).
 */
public final class TypefaceFactory {
    public static final TypefaceFactory factory = new TypefaceFactory();

    /** A regular-style typeface from the fonts, or null when none can be loaded. */
    public Typeface loadTypeface(Context context, FontsContractCompat.FontInfo[] fonts) {
        return TypefaceCompat.createFromFontInfo(context, null, fonts, Typeface.NORMAL);
    }
}
