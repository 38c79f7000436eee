/*
 * A failure wrapper that adds an int field, changed atomically through a shared static field
 * updater that finds the field by its name string.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class ResumeState extends FailureWrapper {
    private volatile int _resumed$volatile;
    public static final AtomicIntegerFieldUpdater _resumed$FU = AtomicIntegerFieldUpdater.newUpdater(ResumeState.class, "_resumed$volatile");

    public ResumeState(Throwable cause, boolean handled) {
        super(cause, handled);
    }
}
