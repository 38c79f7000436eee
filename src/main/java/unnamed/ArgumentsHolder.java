package unnamed;

/** The arguments of one entry, handed over in an array. */
public final class ArgumentsHolder {
}
