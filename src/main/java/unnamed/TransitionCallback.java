package unnamed;

import java.util.ArrayList;

/**
 * Adds the fragment transactions it stands for to records, with whether each is a pop in
 * isRecordPop; answers whether it added any.
 */
public interface TransitionCallback {
    boolean execute(ArrayList records, ArrayList isRecordPop);
}
