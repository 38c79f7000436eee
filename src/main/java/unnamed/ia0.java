package unnamed;

/**
 * Short leftover name: the marker a job's completion returns while it still waits for its children.
 * Instances are the host that an orientation helper (ViewUtils2) measures.
 */
public class ia0 {
    // Returned by a completing job that still waits for its children.
    public static final Object f = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };
}
