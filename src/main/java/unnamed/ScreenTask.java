package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The coroutine body LambdaDispatcher launches on a session controller's async scope: kind 0 hands
 * the controller to the screen tracker.
 */
public final class ScreenTask implements Function2<Object, Object, Object> {
    public final ScreenTracker tracker;
    public final SessionController controller;
    public final Object completion;
    public final int kind;

    public ScreenTask(ScreenTracker tracker, SessionController controller, Object completion, int kind) {
        this.tracker = tracker;
        this.controller = controller;
        this.completion = completion;
        this.kind = kind;
    }

    @Override
    public Object invoke(Object scope, Object continuation) {
        tracker.track(controller);
        return Unit.INSTANCE;
    }
}
