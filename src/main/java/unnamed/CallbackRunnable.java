/*
 * Runnable that, when run, passes its owner CrashReporter and its stored name to the owner's
 * listener through listener.handle(owner, name), and the selector switch takes that same action
 * for every value.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int selector;
    public final CrashReporter owner;
    public final String name;

    public CallbackRunnable(CrashReporter crashReporter, String name, int selector) {
        this.selector = selector;
        this.owner = crashReporter;
        this.name = name;
    }

    @Override
    public final void run() {
        // The listener is read from the owner when run executes, not when the runnable is built.
        switch (selector) {
            case 0: {
                String value = name;
                CrashReporter target = owner;
                target.listener.handle(target, value);
                break;
            }
            default: {
                String value = name;
                CrashReporter target = owner;
                target.listener.handle(target, value);
                break;
            }
        }
    }
}
