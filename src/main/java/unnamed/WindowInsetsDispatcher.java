package unnamed;

import android.view.View;
import android.view.WindowInsets;

/** Helper for dispatching {@link WindowInsets} to a view. */
public abstract class WindowInsetsDispatcher {

  /**
   * Dispatches the given {@link WindowInsets} to the view and returns the result.
   */
  public static WindowInsets dispatchInsets(View sceneRoot, WindowInsets windowInsets) {
    // Unused read of a static field.
    int insetsState = WindowInsetsState.value;
    return sceneRoot.dispatchApplyWindowInsets(windowInsets);
  }
}
