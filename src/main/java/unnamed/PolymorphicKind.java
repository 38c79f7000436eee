package unnamed;

/** Kinds of polymorphic serial descriptors: sealed and open. Each prints as its own name. */
public abstract class PolymorphicKind extends SdkHelpers {
    public PolymorphicKind() {
        super(18);
    }

    public static final class SEALED extends PolymorphicKind {
    }

    public static final class OPEN extends PolymorphicKind {
    }

    public static final PolymorphicKind SEALED = new SEALED();
    public static final PolymorphicKind OPEN = new OPEN();
}
