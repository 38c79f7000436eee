package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;

/**
 * Looks at the capture's window on the main thread: whether it shows a WebView, and the bounds of
 * its content.
 */
public final class WebViewDetector {
    private WebViewDetector() {
    }

    /** True when the window's view tree holds a visible WebView. */
    public static boolean hasWebView(CaptureOptions options) {
        View decor = decorView(options);
        if (decor == null) {
            return false;
        }
        ArrayList<View> webViews = new ArrayList<>();
        ScreenUtils.collectWebViews(decor, webViews);
        for (View webView : webViews) {
            if (ScreenUtils.isViewVisible(webView)) {
                return true;
            }
        }
        return false;
    }

    /** The content view's rect on screen, or null when the window has no views yet. */
    public static Rect contentBounds(CaptureOptions options) {
        View decor = decorView(options);
        if (decor == null) {
            return null;
        }
        View content = decor.findViewById(android.R.id.content);
        View view = content != null ? content : decor;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }

    private static View decorView(CaptureOptions options) {
        Window window = options.getActivity().getWindow();
        return window != null ? window.peekDecorView() : null;
    }
}
