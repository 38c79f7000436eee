/*
 * Box subtype carrying a public mutable index; the constructor forwards the BoxType unchanged.
 */
package unnamed;

public abstract class AbstractIndexedBase extends Box {
    public int index;

    public AbstractIndexedBase(BoxType boxType) {
        super(boxType);
    }
}
