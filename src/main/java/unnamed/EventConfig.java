package unnamed;

/** The events settings of the screen action module: how many events a session may hold. */
public final class EventConfig {
    public final int limit;

    public EventConfig(int limit) {
        this.limit = limit;
    }
}
