package unnamed;

import java.util.List;

/**
 * One thread as a crash or ANR report shows it: its name, its state and its stack trace lines.
 */
public final class ThreadSnapshot {
    public final String name;
    public final Thread.State state;
    public final List<String> frames;

    public ThreadSnapshot(String name, Thread.State state, List<String> frames) {
        this.name = name;
        this.state = state;
        this.frames = frames;
    }
}
