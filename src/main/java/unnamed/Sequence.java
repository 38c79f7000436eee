package unnamed;

/**
 * A lazily iterated sequence: Kotlin's Sequence under another name.
 */
public interface Sequence extends kotlin.sequences.Sequence {
}
