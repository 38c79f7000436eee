package unnamed;

import java.util.concurrent.Executor;

/** Executors for Play services Task listeners; DIRECT runs the listener on the completing thread. */
public final class TaskExecutors {
    public static final Executor DIRECT = Runnable::run;

    private TaskExecutors() {
    }
}
