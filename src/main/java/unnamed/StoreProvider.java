package unnamed;

import kotlin.jvm.functions.Function0;

/** invoke() returns the WebView frame store to read (a FrameStore), or null when there is none. */
public interface StoreProvider extends Function0 {
}
