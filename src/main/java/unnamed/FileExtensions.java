package unnamed;

import java.io.File;

/**
 * File name extensions: the text after the last dot of the name, or "" when there is none.
 */
public final class FileExtensions {
    private FileExtensions() {
    }

    public static String extensionOf(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }

    public static String of(File file) {
        return extensionOf(file);
    }
}
