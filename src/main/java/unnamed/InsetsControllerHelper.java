package unnamed;

import android.view.WindowInsetsController;

/** Helpers for the platform insets controller (API 30+). */
public final class InsetsControllerHelper {
    private InsetsControllerHelper() {
    }

    /** Clears the given appearance bits and leaves the others as they are. */
    public static void clearSystemBarsAppearance(WindowInsetsController controller, int appearance) {
        controller.setSystemBarsAppearance(0, appearance);
    }
}
