/*
 * One list class with two modes chosen by the constructor. kind 0 exposes a regex Matcher's
 * groups, taken from the first field of a BitmapScaler, as strings. kind 1 is a read-through view
 * over another List, and each overridden method switches on kind.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.regex.Matcher;

public final class MatchResultList extends AbstractListBase {
    public final int kind;
    public final Object source;

    /**
     * kind 0: size is groupCount() + 1, so index 0 holds the whole match; for example, a pattern
     * with two groups gives size 3.
     */
    public MatchResultList(BitmapScaler source) {
        super(0);
        kind = 0;
        this.source = source;
    }

    @Override
    public ListIterator listIterator(int index) {
        return switch (kind) {
            // kind 1 iterators are ListViewIterator instances over this list, starting at the
            // requested index.
            case 1 -> new ListViewIterator(MatchResultList.this, index);
            default -> super.listIterator(index);
        };
    }

    @Override
    public ListIterator listIterator() {
        return switch (kind) {
            case 1 -> new ListViewIterator(MatchResultList.this, 0);
            default -> super.listIterator();
        };
    }

    /**
     * kind 1: size and elements are read from the delegate on each call, so the view follows the
     * delegate's current contents.
     */
    public MatchResultList(List list) {
        super(0);
        kind = 1;
        Preconditions.checkNotNullParameter(list, "delegate");
        source = list;
    }

    @Override
    public final int getSize() {
        return switch (kind) {
            case 1 -> ((List) source).size();
            default -> ((Matcher) ((BitmapScaler) source).first).groupCount() + 1;
        };
    }

    @Override
    public boolean contains(Object obj) {
        return switch (kind) {
            case 1 -> super.contains(obj);
            // Only strings can appear in kind 0, so any other type is reported absent without
            // searching.
            default -> obj instanceof String ? super.contains((String) obj) : false;
        };
    }

    @Override
    public final Object get(int i) {
        return switch (kind) {
            // The index is checked against this list's size before the call is delegated.
            case 1 -> ((List) source).get(CollectionUtils.checkElementIndex(i, this));
            default -> {
                // A group that did not take part in the match yields an empty string instead of
                // null, so kind 0 never returns null.
                String group = ((Matcher) ((BitmapScaler) source).first).group(i);
                yield group == null ? "" : group;
            }
        };
    }

    @Override
    public int indexOf(Object obj) {
        return switch (kind) {
            case 1 -> super.indexOf(obj);
            default -> obj instanceof String ? super.indexOf((String) obj) : -1;
        };
    }

    @Override
    public Iterator iterator() {
        return switch (kind) {
            case 1 -> new ListViewIterator(MatchResultList.this, 0);
            default -> super.iterator();
        };
    }

    @Override
    public int lastIndexOf(Object obj) {
        return switch (kind) {
            case 1 -> super.lastIndexOf(obj);
            default -> obj instanceof String ? super.lastIndexOf((String) obj) : -1;
        };
    }
}
