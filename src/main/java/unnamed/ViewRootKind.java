package unnamed;

/** Where a window root stands for a capture: the activity's own window, a window over it, or one to leave out. */
public enum ViewRootKind {
    BASE,
    OVERLAY,
    IGNORED
}
