package unnamed;

/**
 * The windows known by key: whether a window is excluded from capture, and the state of its work
 * (visible while that state is active). Read by FrameLockFunction's visibility check.
 */
public interface WindowStateTable {
    boolean isExcluded(int windowKey);

    kotlinx.coroutines.Job getState(int windowKey);
}
