package unnamed;

import kotlinx.coroutines.Job;

/**
 * State of the screen-action event collection: the job that runs it, null until it is launched.
 * The crash handler cancels it before the session ends.
 */
public final class ScreenActionState {
    public volatile Job job;

    public ScreenActionState() {
    }
}
