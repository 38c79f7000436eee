/*
 * Builds a WindowInsetsCompat2 from the platform builder after prepare runs. It then clears the
 * wrapper's inset array and display cutout and sets the inherited bounding and precise rects on
 * it.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderImpl extends WindowInsetsBuilderBase {
    public final WindowInsets.Builder builder = WindowInsetsBuilders.newBuilder();

    @Override
    public WindowInsetsCompat2 build() {
        prepare();
        WindowInsetsCompat2 compat = WindowInsetsCompat2.of(null, builder.build());
        compat.insets.setInsetsArray(null);
        compat.insets.setDisplayCutout(null);
        compat.insets.setBoundingRects(boundingRects);
        compat.insets.setPreciseRects(preciseRects);
        return compat;
    }
}
