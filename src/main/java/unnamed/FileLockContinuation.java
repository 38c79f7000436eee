/*
 * Resumption object for MultiProcessCoordinator.tryLock: invokeSuspend stores the value it is
 * resumed with, marks label, and calls tryLock again, passing only this continuation converted by
 * Coroutines.toKotlin.
 */
package unnamed;

import java.io.FileInputStream;
import java.nio.channels.FileLock;

public final class FileLockContinuation extends AbstractContinuation {
    public final androidx.datastore.core.MultiProcessCoordinator owner;
    public FileInputStream stream;
    public boolean locked;
    public FileLock lock;
    public Collector2 lockState;
    public Object result;
    public int label;

    public FileLockContinuation(androidx.datastore.core.MultiProcessCoordinator owner, AbstractContinuation abstractContinuation) {
        super(abstractContinuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // OR-ing in Integer.MIN_VALUE sets only the sign bit, so the step number kept in the low
        // bits survives.
        this.label |= Integer.MIN_VALUE;
        return this.owner.tryLock(null, Coroutines.toKotlin(this));
    }
}
