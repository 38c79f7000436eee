package unnamed;

import java.util.ArrayList;

/**
 * The transition effect of a fragment operation set: its operations (TransitionInfo), the
 * transition helper that runs it, and the seek controller once the transition is seekable.
 */
public final class SeekTransition {
    public final ArrayList<TransitionInfo> transitionInfos;
    public final TransitionHelper helper;
    public Object controller;

    public SeekTransition(ArrayList<TransitionInfo> transitionInfos, TransitionHelper helper) {
        this.transitionInfos = transitionInfos;
        this.helper = helper;
    }
}
