package unnamed;

import java.util.LinkedHashMap;

/** Holds its entries in insertion order. */
public final class InsertionOrderedMap extends ViewModel {

    /**
     * Putting an existing key again keeps its original iteration position.
     */
    public final LinkedHashMap entries = new LinkedHashMap();

}
