package unnamed;

/** Kotlin's failed-cast step: throws the ClassCastException of a value that is not of the type cast to. */
public final class TypeCasts {
    private TypeCasts() {
    }

    public static void failCast(Object value) {
        throw new ClassCastException((value == null ? "null" : value.getClass().getName()) + " cannot be cast to the expected type");
    }
}
