package unnamed;

import java.util.concurrent.locks.ReentrantLock;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/**
 * Serializes session starts. Start requests (TouchTargetLookup), their completions and process
 * visibility changes (ProcessLifecycleObserver) go into one queue, which one thread works through
 * in order, so only one start runs at a time. A start that the starter defers until a signal is
 * tried again when the process next comes to the foreground, or when the lifecycle state (queued
 * by a FlowCollector of kind 4) is idle or stopped again while in the foreground.
 */
public final class Repository {
    public final LifecycleManager sessionState;
    public final ScreenActionModuleProvider sessionProvider;
    public final SessionStartCoroutine2 starter;
    public final ReentrantLock lock = new ReentrantLock();
    /** The queued start request not yet taken; guarded by lock. */
    public PendingSessionRequest pendingSession;
    public final RequestQueue requests = new RequestQueue();
    private long callSequence;
    private SessionStartRequest deferredRequest;
    private ProcessVisibility visibility = ProcessVisibility.UNKNOWN;

    public Repository(LifecycleManager sessionState, ScreenActionModuleProvider sessionProvider, SessionStartCoroutine2 starter) {
        this.sessionState = sessionState;
        this.sessionProvider = sessionProvider;
        this.starter = starter;
    }

    /** Queues a process visibility change, which may release a deferred start. */
    public final void enqueueTransition(ProcessVisibility visibility, long changedAtMs) {
        Object result = enqueueSynchronized(new VisibilityTransition(visibility, changedAtMs));
        if (result instanceof Failure2) {
            throw new IllegalStateException("Visibility change not queued", ((Failure2) result).cause);
        }
    }

    /** Queues an item under lock; gives Unit, or Failure2 when the queue refused it. */
    public final Object enqueueSynchronized(Object item) {
        lock.lock();
        try {
            return requests.offer(item);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Works through every queued item, in order; the queue's thread calls it for each offer. It
     * runs on that thread and never suspends, so callSequence and continuation go unused.
     */
    public static Object invokeSuspendStep(Repository repository, long callSequence, Continuation3 continuation) {
        Object item;
        while ((item = repository.requests.items.poll()) != null) {
            repository.process(item);
        }
        return Unit.INSTANCE;
    }

    private void process(Object item) {
        if (item instanceof PendingSessionRequest) {
            SessionStartRequest request;
            lock.lock();
            try {
                if (pendingSession == item) {
                    pendingSession = null;
                }
                request = ((PendingSessionRequest) item).request;
            } finally {
                lock.unlock();
            }
            long sequence = ++callSequence;
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                        (scope, cont) -> SessionStartCoroutine3Kt.runSessionStart(this, request, sequence, false, false, cont));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        } else if (item instanceof SessionStartCompletion) {
            SessionStartCompletion completion = (SessionStartCompletion) item;
            if (completion.result == DispatchResult.DEFERRED_UNTIL_SIGNAL) {
                deferredRequest = completion.request;
            } else if (completion.callSequence == callSequence) {
                deferredRequest = null;
            }
        } else if (item instanceof VisibilityTransition) {
            visibility = ((VisibilityTransition) item).visibility;
            SessionStartRequest deferred = deferredRequest;
            if (visibility == ProcessVisibility.FOREGROUND && deferred != null) {
                deferredRequest = null;
                lock.lock();
                try {
                    if (pendingSession == null) {
                        PendingSessionRequest pending = new PendingSessionRequest();
                        pending.request = deferred;
                        pendingSession = pending;
                        if (requests.offer(pending) instanceof Failure2) {
                            pendingSession = null;
                        }
                    }
                } finally {
                    lock.unlock();
                }
            }
        } else if (item instanceof IdleState || item instanceof StoppedState) {
            // The lifecycle is free again, which releases a deferred start as a foreground change does.
            process(new VisibilityTransition(visibility, System.currentTimeMillis()));
        }
    }

    /** A process visibility change and when it happened (wall clock, ms). */
    public static final class VisibilityTransition {
        public final ProcessVisibility visibility;
        public final long changedAtMs;

        public VisibilityTransition(ProcessVisibility visibility, long changedAtMs) {
            this.visibility = visibility;
            this.changedAtMs = changedAtMs;
        }
    }

    /** The queue, worked through on one thread of its own. */
    public final class RequestQueue extends SerialWorkQueue<Object> {
        RequestQueue() {
            super("session-start-serializer");
        }

        @Override
        protected void drain() {
            invokeSuspendStep(Repository.this, 0L, null);
        }
    }
}
