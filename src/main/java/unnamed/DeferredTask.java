package unnamed;

import android.view.Window;

/**
 * Work put off until later: run or execute does it. Subclasses supply their own execute; the kind
 * picks the work of a plain task: 27 wraps the window's callback on the main thread.
 */
public class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask() {
        this(null, -1);
    }

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        execute();
    }

    public void execute() {
        switch (this.kind) {
            case 27:
                WindowCallbackWrapper.install((Window) this.target);
                return;
            default:
                return;
        }
    }
}
