package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * The video quality steps, levels 1 to 5 from lowest to highest, for phones and for tablets (whose
 * larger screens keep a smaller share), and the screen size.
 */
public final class DisplayUtils {
    public static final SizeSpec[] phoneSteps = {
            new SizeSpec(0.3f, 0.05, 5, 5),
            new SizeSpec(0.4f, 0.075, 8, 5),
            new SizeSpec(0.5f, 0.1, 10, 5),
            new SizeSpec(0.6f, 0.125, 12, 5),
            new SizeSpec(0.75f, 0.15, 15, 5),
    };
    public static final SizeSpec[] tabletSteps = {
            new SizeSpec(0.25f, 0.05, 5, 5),
            new SizeSpec(0.33f, 0.075, 8, 5),
            new SizeSpec(0.4f, 0.1, 10, 5),
            new SizeSpec(0.5f, 0.125, 12, 5),
            new SizeSpec(0.6f, 0.15, 15, 5),
    };

    private DisplayUtils() {
    }

    /** The size of the screen in pixels, as the display metrics of the context give it. */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
