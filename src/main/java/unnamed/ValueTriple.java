package unnamed;

/**
 * Three values together (Kotlin's Triple), e.g. a recovered video's session, encryption flag and file.
 */
public final class ValueTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ValueTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
