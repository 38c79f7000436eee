package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Tells the upload type of a session file from its name, and checks a file against the monthly
 * mobile-data limit (CaptureUtils.isBelowDataSizeLimit). find lists the surface views of a
 * view tree, and resolveScreenName names a tagged screen; both hand on to CaptureUtils.
 */
public final class FileTypeResolver {
    public final int kind;

    public FileTypeResolver() {
        this(0);
    }

    public FileTypeResolver(int kind) {
        this.kind = kind;
    }

    /**
     * video.mp4 / video.zip / a raw capture, data.txt / data.zip, icon*, bundle.zip and the SDK
     * debug log; any other name throws IllegalArgumentException.
     */
    public static FileType fromFileName(String name) {
        String lower = name.toLowerCase(Locale.ROOT);
        if (lower.startsWith("video") || lower.endsWith(".mp4") || lower.endsWith(".uxh264")) {
            return FileType.VIDEO;
        }
        if (lower.startsWith("data")) {
            return FileType.DATA;
        }
        if (lower.startsWith("icon")) {
            return FileType.ICON;
        }
        if (lower.startsWith("bundle")) {
            return FileType.BUNDLE;
        }
        if (lower.endsWith(".log")) {
            return FileType.SDKLOGS;
        }
        throw new IllegalArgumentException("Unknown upload file type: " + name);
    }

    public boolean isWithinMobileDataLimit(Context context, File file) {
        return new CaptureUtils().isBelowDataSizeLimit(context, file);
    }

    /** The SurfaceViews and TextureViews under root (root included), in drawing order (CaptureUtils). */
    public List<View> find(View root) {
        return CaptureUtils.findSurfaceViews(root, false);
    }

    /** The screen name of a tag request for the activity, or null when none applies (CaptureUtils). */
    public static ResolvedName resolveScreenName(Activity activity, TagRequest tagRequest, TagCache tagCache) {
        return CaptureUtils.resolveScreenName(activity, tagRequest, tagCache);
    }
}
