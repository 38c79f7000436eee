package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads files from the app's assets. */
public final class AssetReader {
    private AssetReader() {
    }

    /** The whole asset at path as UTF-8 text; throws IOException when it cannot be read. */
    public static String readFileAsString(Context context, String path) throws IOException {
        try (InputStream stream = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = stream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
