// Stand-in for the Flutter engine's io.flutter.util.ViewUtils: the visitor type, and a(View), the
// engine's focus test that a visitor runs on each view of a hierarchy.
package io.flutter.util;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    public static boolean a(View view) {
        return view.hasFocus();
    }

    public interface ViewVisitor {
        boolean run(View view);
    }
}
