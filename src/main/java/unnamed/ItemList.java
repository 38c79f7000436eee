/*
 * Wraps a list exactly as given; the reference is stored, not copied.
 */
package unnamed;

import java.util.List;

public final class ItemList
{
    public final List items;
    
    public ItemList(final List items) {
        this.items = items;
    }
}
