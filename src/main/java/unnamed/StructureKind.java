package unnamed;

/** Kinds of structured serial descriptors: class, list, map and object. Each prints as its own name. */
public abstract class StructureKind extends SdkHelpers {
    public StructureKind() {
        super(18);
    }

    public static final class CLASS extends StructureKind {
    }

    public static final class LIST extends StructureKind {
    }

    public static final class MAP extends StructureKind {
    }

    public static final class OBJECT extends StructureKind {
    }

    public static final StructureKind CLASS = new CLASS();
    public static final StructureKind LIST = new LIST();
    public static final StructureKind MAP = new MAP();
    public static final StructureKind OBJECT = new OBJECT();
}
