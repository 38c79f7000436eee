package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * Runs a function posted to a Handler. ProcessLifecycleObserver posts kind 0 with its fail-closed
 * visibility update and kind 1 with its registration (DispatchLambda kind 6); both run the
 * function as it is.
 */
public final class FunctionRunnable implements Runnable {
    public final Function0 function;
    public final int kind;

    public FunctionRunnable(Function0 function, int kind) {
        this.function = function;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.function.invoke();
    }
}
