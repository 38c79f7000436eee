/*
 * Switches system bar appearance bits on or off for a window. With a Window held it edits the
 * decor view's system UI visibility flags; otherwise it goes through the WindowInsetsController
 * taken from the window at construction.
 */
package unnamed;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;

public class WindowInsetsControllerImpl extends ViewUtils2 {
    public final WindowInsetsController controller;
    public final Window window;

    public WindowInsetsControllerImpl(Window window) {
        this.controller = window.getInsetsController();
        this.window = window;
    }

    @Override // unnamed.ViewUtils2
    public void setAppearance(boolean flag) {
        // Each setter passes a decor-view flag and a controller appearance value for the same
        // setting.
        applyAppearance(16, flag, 16);
    }

    @Override // unnamed.ViewUtils2
    public void setLabel(boolean flag) {
        applyAppearance(8192, flag, 8);
    }

    /**
     * visibilityFlag is used only on the decor-view path and appearance only on the controller
     * path.
     */
    public final void applyAppearance(int visibilityFlag, boolean enabled, int appearance) {
        Window window = this.window;
        if (window != null) {
            if (enabled) {
                View decorView = window.getDecorView();
                // OR sets this bit and keeps the others: flags 0x0100 with bit 8192 become 0x2100.
                decorView.setSystemUiVisibility(visibilityFlag | decorView.getSystemUiVisibility());
                return;
            }
            View decorView2 = window.getDecorView();
            // AND with the complement clears only this bit: 0x2100 with 8192 cleared gives 0x0100.
            decorView2.setSystemUiVisibility((~visibilityFlag) & decorView2.getSystemUiVisibility());
            return;
        }
        WindowInsetsController controller = this.controller;
        if (enabled) {
            // Passing the same value as appearance and mask turns those bits on and leaves the
            // other appearance bits alone.
            controller.setSystemBarsAppearance(appearance, appearance);
        } else {
            InsetsControllerHelper.clearSystemBarsAppearance(controller, appearance);
        }
    }
}
