package unnamed;

import kotlin.Unit;

/**
 * A MediaPlaybackController command that silences the alarm and then hands one piece of feedback
 * work (the on-call beep) to the AlertFeedback. Kind 1 is the only kind enqueued.
 */
public final class SchedulerCommand implements Callback2 {
    public final MediaPlaybackController controller;
    public final AlertFeedback feedback;
    public final ValueProducer work;
    public final int kind;

    public SchedulerCommand(MediaPlaybackController controller, AlertFeedback feedback, ValueProducer work, int kind) {
        this.controller = controller;
        this.feedback = feedback;
        this.work = work;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object sequence) {
        controller.stopAndRelease(true);
        feedback.play(work);
        return Unit.INSTANCE;
    }
}
