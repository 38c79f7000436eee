package unnamed;

import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Finds where the soft keyboard covers the screen during a capture, so OcclusionRenderer can paint
 * over it and leave out rects the keyboard hides. Called on the main thread.
 */
public final class KeyboardTracker {

    /** Screen rects of the shown input-method windows among the captured windows. */
    public List<Rect> imeRects(CaptureOptions request) {
        List<Rect> rects = new ArrayList<Rect>();
        for (ViewRootData window : request.windows) {
            int type = window.layoutParams.type;
            boolean ime = type == WindowManager.LayoutParams.TYPE_INPUT_METHOD
                    || type == WindowManager.LayoutParams.TYPE_INPUT_METHOD_DIALOG;
            if (ime && window.view.isShown() && !window.winFrame.isEmpty()) {
                rects.add(new Rect(window.winFrame));
            }
        }
        return rects;
    }

    /**
     * The keyboard's screen rect from the activity's IME insets (API 30 and later): the bottom of
     * the decor view as tall as the inset. Earlier versions fall back to the input-method windows.
     */
    public List<Rect> keyboardRects(CaptureOptions request) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            return imeRects(request);
        }
        View decor = request.getActivity().getWindow().getDecorView();
        WindowInsets insets = decor.getRootWindowInsets();
        if (insets == null || !insets.isVisible(WindowInsets.Type.ime())) {
            return Collections.emptyList();
        }
        Insets ime = insets.getInsets(WindowInsets.Type.ime());
        if (ime.bottom <= 0) {
            return Collections.emptyList();
        }
        int[] location = new int[2];
        decor.getLocationOnScreen(location);
        int bottom = location[1] + decor.getHeight();
        return Collections.singletonList(new Rect(location[0], bottom - ime.bottom, location[0] + decor.getWidth(), bottom));
    }
}
