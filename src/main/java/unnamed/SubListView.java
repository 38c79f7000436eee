/*
 * Window onto a range of another ListBase that translates indexes by a fixed offset instead of
 * copying elements; the range is checked against the source size before it is stored.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubListView extends ListBase implements RandomAccess {
    public final ListBase source;
    public final int offset;
    public final int size;

    public SubListView(ListBase listBase, int i, int i2) {
        super(0);
        this.source = listBase;
        ViewUtils2.checkRange(i, i2, listBase.getSize());
        this.offset = i;
        this.size = i2 - i;
    }

    @Override // unnamed.ListBase
    public final int getSize() {
        return this.size;
    }

    @Override // unnamed.ListBase, java.util.List
    public final Object get(int i) {
        // Bounds are checked against the view size, not the source: with offset 2 and size 5,
        // index 5 throws even when source index 7 exists.
        int i2 = this.size;
        if (i < 0 || i >= i2) {
            throw new IndexOutOfBoundsException(StringFormatter.formatIndexMessage("index: ", i, ", size: ", i2));
        }
        return this.source.get(this.offset + i);
    }

    @Override // unnamed.ListBase, java.util.List
    public final List subList(int i, int i2) {
        // Nested views point straight at the original source: a view at offset 2 asked for range 1
        // to 3 becomes source range 3 to 5.
        ViewUtils2.checkRange(i, i2, this.size);
        int i3 = this.offset;
        return new SubListView(this.source, i + i3, i2 + i3);
    }
}
