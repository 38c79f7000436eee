package unnamed;

/**
 * The same thing as {@link Sequence}, under another name.
 */
public interface LazySequence extends Sequence {
}
