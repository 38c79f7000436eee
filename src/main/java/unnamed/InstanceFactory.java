package unnamed;

/** Makes new, mutable messages of a default instance's type. */
public final class InstanceFactory {
    public final Message2 newInstance(Object defaultInstance) {
        return ((Message2) defaultInstance).newMutableInstance();
    }
}
