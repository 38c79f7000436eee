// Stand-in for the device's androidx.window.extensions.layout.WindowLayoutComponent (the window
// extensions are a compile-only library the device supplies; it is not served): where listeners of a
// window's fold layout are registered.
package androidx.window.extensions.layout;

import android.content.Context;

import androidx.window.extensions.core.util.function.Consumer;

public interface WindowLayoutComponent {
    void addWindowLayoutInfoListener(Context context, Consumer<WindowLayoutInfo> consumer);

    void removeWindowLayoutInfoListener(Consumer<WindowLayoutInfo> consumer);
}
