/*
 * Pairs a capture window (a RequestItem) with a ViewRootKind as an immutable value. getWindowRect
 * does not store its own data; it reads the view-root data from the capture window each time.
 * Equality and hashing both use both fields, so two instances match only when their windows are
 * equal and their kinds are the same constant.
 */
package unnamed;

public final class ClassifiedViewRoot {

    public final RequestItem captureWindow;
    public final ViewRootKind kind;

    public ClassifiedViewRoot(RequestItem captureWindow, ViewRootKind kind) {
        this.captureWindow = captureWindow;
        this.kind = kind;
    }

    public final RequestItem getCaptureWindow() {
        return captureWindow;
    }

    public final ViewRootData getWindowRect() {
        return captureWindow.viewRoot;
    }

    public final ViewRootKind getKind() {
        return kind;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ClassifiedViewRoot)) return false;
        ClassifiedViewRoot that = (ClassifiedViewRoot) o;
        return Preconditions.areEqual(captureWindow, that.captureWindow)
            && kind == that.kind;
    }

    @Override
    public int hashCode() {
        int result = captureWindow.hashCode();
        result = 31 * result + kind.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "ClassifiedViewRoot(captureWindow=" + captureWindow + ", kind=" + kind + ")";
    }
}
