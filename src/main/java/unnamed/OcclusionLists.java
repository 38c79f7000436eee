/*
 * Pairs a view list with an XML view list, each converted through CollectionUtils.toList; EMPTY
 * holds two empty lists.
 */
package unnamed;

import java.util.List;

public final class OcclusionLists {
    public final List viewList;
    public final List xmlViewList;

    public static final OcclusionLists EMPTY = new OcclusionLists(EmptyItems.EMPTY, EmptyItems.EMPTY);

    public OcclusionLists(List list, List xmlViews) {
        this.viewList = CollectionUtils.toList(list);
        this.xmlViewList = CollectionUtils.toList(xmlViews);
    }

    /**
     * True only when both lists are empty.
     */
    public final boolean isEmpty() {
        return this.viewList.isEmpty() && this.xmlViewList.isEmpty();
    }
}
