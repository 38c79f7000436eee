/*
 * An Extras whose map starts with the entries of another Extras; the int constructor ignores its
 * value and copies from EmptyExtras.INSTANCE.
 */
package unnamed;

public final class CopiedExtras extends Extras {

    public CopiedExtras(int i) {
        this(EmptyExtras.INSTANCE);
    }

    public CopiedExtras(Extras initialExtras) {
        super();
        Preconditions.checkNotNullParameter(initialExtras, "initialExtras");
        map.putAll(initialExtras.map);
    }
}
