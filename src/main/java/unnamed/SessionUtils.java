package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

/**
 * Extension helpers on [SessionStopper].
 */
public abstract class SessionUtils {
    /**
     * Shared scope on which awaitStop launches its stop task.
     */
    public static final AsyncScopeImpl ioScope =
            AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), DefaultConfigs.defaultSettings));

    /**
     * Fire-and-forget stop. Offers a stop request to the queue; if the queue refuses it,
     * the failure is logged and the request is launched again in the queue's scope.
     */
    public static void requestSessionStop(SessionHandle handle) {
        SessionStopDispatcher dispatcher = SessionStopDispatcher.INSTANCE;
        SessionEventType eventType = SessionEventType.SESSION_STOP;
        StopRequestQueue queue = StopRequestQueue.INSTANCE;
        // A Failure2 from offer means the queue refused the request. It is then launched
        // directly in the queue's scope.
        if (queue.offer(new StopRequest(handle)) instanceof Failure2) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            // Logs only when both verbose and debug are on. A logging failure is printed and does
            // not prevent the relaunch.
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal("Failed to enqueue session stop request: " + dispatcher,
                            Verbose.LogLevel.ERROR, tag);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            AnalyticsUtils.launchCoroutine(queue.scope, null, new EnqueueTask(queue, handle, null, 12), 3);
        }
    }

    /**
     * Ends the current session from the crash handler: the session stopper stops it as a CrashStop
     * (a crash when crashData is not empty), launched on scope, and the caller waits at most 1500 ms.
     * Returns true if the stop finished in time and succeeded.
     */
    public static boolean endSession(CoroutineContextProvider scope, String crashData) {
        SessionStopper stopper = (SessionStopper) new ScreenActionModuleProvider(SessionTracker.getInstance(), 1).invoke();
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean(false);
        Function2 stop = (receiver, continuation) -> {
            Continuation4 caller = (Continuation4) continuation;
            Object result;
            try {
                result = stopper.stopSession(new CrashStop(crashData), null, null, Coroutines.toKotlin(new Continuation4() {
                    @Override
                    public CoroutineContext getContext() {
                        return caller.getContext();
                    }

                    @Override
                    public void resumeWith(Object outcome) {
                        completed.set(Boolean.TRUE.equals(outcome));
                        latch.countDown();
                        caller.resumeWith(outcome);
                    }
                }));
            } catch (RuntimeException e) {
                latch.countDown();
                throw e;
            }
            if (result != CoroutineSingletons.COROUTINE_SUSPENDED) {
                completed.set(Boolean.TRUE.equals(result));
                latch.countDown();
            }
            return result;
        };
        AnalyticsUtils.launchCoroutine(scope, null, stop, 3);
        try {
            return latch.await(1500L, TimeUnit.MILLISECONDS) && completed.get();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
    }

    /**
     * Blocking stop. Launches the stop and waits **at most 1500 ms** for it to finish.
     * Returns `true` if the stop completed in time, `false` on timeout or interruption.
     */
    public static boolean awaitStop(SessionStopper stopper, String sessionId) {
        CountDownLatch latch = new CountDownLatch(1);
        AtomicBoolean completed = new AtomicBoolean(false);
        SuspendTask2 launchTask = new SuspendTask2(stopper, sessionId, completed, latch, null, 6);
        AsyncScopeImpl scope = SessionUtils.ioScope;
        AnalyticsUtils.launchCoroutine(scope, null, launchTask, 3);
        try {
            // Returns true only if the latch opens within 1500 ms and the task also set completed.
            // A countdown without completion still yields false.
            boolean done = latch.await(1500L, TimeUnit.MILLISECONDS);
            return done && completed.get();
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            return false;
        }
    }
}
