// Stand-in for the device window extensions' androidx.window.extensions.core.util.function.Consumer
// (androidx.window.extensions.core is a compile-only library the device supplies; it is not served).
package androidx.window.extensions.core.util.function;

public interface Consumer<T> {
    void accept(T t);
}
