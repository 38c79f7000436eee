package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.selects.SelectClause2;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

/**
 * The coroutine mutex (kotlinx.coroutines' MutexImpl under another name). Locking hands on to a real
 * kotlinx Mutex; owner holds the owner of the current lock, null while free or held without owner.
 */
public class Collector2 implements Mutex {
    public static final AtomicReferenceFieldUpdater<Collector2, Object> ownerUpdater =
            AtomicReferenceFieldUpdater.newUpdater(Collector2.class, Object.class, "owner");

    public volatile Object owner;
    private final Mutex mutex;

    public Collector2(boolean locked) {
        this.mutex = MutexKt.Mutex(locked);
    }

    @Override
    public boolean isLocked() {
        return mutex.isLocked();
    }

    @Override
    public boolean tryLock(Object owner) {
        if (!mutex.tryLock(owner)) {
            return false;
        }
        ownerUpdater.set(this, owner);
        return true;
    }

    @Override
    public Object lock(Object owner, Continuation<? super Unit> continuation) {
        if (tryLock(owner)) {
            return Unit.INSTANCE;
        }
        Object result = mutex.lock(owner, new LockContinuation(this, owner, continuation));
        if (result != kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            ownerUpdater.set(this, owner);
        }
        return result;
    }

    @Override
    public SelectClause2<Object, Mutex> getOnLock() {
        return mutex.getOnLock();
    }

    @Override
    public boolean holdsLock(Object owner) {
        return mutex.holdsLock(owner);
    }

    @Override
    public void unlock(Object owner) {
        ownerUpdater.set(this, null);
        mutex.unlock(owner);
    }

    /** Records the owner once a suspended lock is granted, then resumes the caller. */
    private static final class LockContinuation implements Continuation<Unit> {
        private final Collector2 mutex;
        private final Object owner;
        private final Continuation<? super Unit> delegate;

        LockContinuation(Collector2 mutex, Object owner, Continuation<? super Unit> delegate) {
            this.mutex = mutex;
            this.owner = owner;
            this.delegate = delegate;
        }

        @Override
        public kotlin.coroutines.CoroutineContext getContext() {
            return delegate.getContext();
        }

        @Override
        public void resumeWith(Object result) {
            if (!(result instanceof kotlin.Result.Failure)) {
                ownerUpdater.set(mutex, owner);
            }
            delegate.resumeWith(result);
        }
    }
}
