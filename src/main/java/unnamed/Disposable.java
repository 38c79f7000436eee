package unnamed;

/**
 * A handle whose dispose releases what it holds (kotlinx.coroutines' DisposableHandle, under another
 * name).
 */
public interface Disposable {
    void dispose();
}
