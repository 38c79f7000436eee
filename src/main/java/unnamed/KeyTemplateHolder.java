package unnamed;

/** The template that new keys of a keyset are made from. */
public final class KeyTemplateHolder {
    public final KeyTemplate template;

    public KeyTemplateHolder(KeyTemplate template) {
        this.template = template;
    }
}
