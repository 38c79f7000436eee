package unnamed;

/** Kinds of serial descriptors that are neither structures nor primitives. Each prints as its own name. */
public abstract class ClassKind extends SdkHelpers {
    public ClassKind() {
        super(18);
    }

    public static final class ENUM extends ClassKind {
    }

    public static final class INLINE extends ClassKind {
    }

    public static final ClassKind ENUM = new ENUM();
    public static final ClassKind INLINE = new INLINE();
}
