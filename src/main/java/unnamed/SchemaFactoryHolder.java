package unnamed;

/** Where schemas get their message info; kind 2 reads it from the generated lite classes. */
public final class SchemaFactoryHolder {
    public final int kind;
    public final Object messageInfoFactory;

    public SchemaFactoryHolder(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                this.messageInfoFactory = new MessageInfoFactory();
                break;
            default:
                this.messageInfoFactory = null;
                break;
        }
    }
}
