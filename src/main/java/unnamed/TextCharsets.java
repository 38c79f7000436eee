package unnamed;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

/**
 * Kotlin's Charsets under another name; text is read as UTF-8 unless a charset is given.
 */
public final class TextCharsets {
    public static final Charset UTF_8 = Charsets.UTF_8;
    public static final Charset defaultCharset = Charsets.UTF_8;

    private TextCharsets() {
    }
}
