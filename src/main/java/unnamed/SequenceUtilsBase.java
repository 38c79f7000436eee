package unnamed;

/** Base of the sequence helper classes (ViewParentUtils); declares nothing of its own. */
public abstract class SequenceUtilsBase {
}
