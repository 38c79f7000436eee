package unnamed;

import android.view.View;

import java.util.Comparator;

import kotlin.Pair;

/**
 * Orders (index, child) pairs with the highest z first, so the top-most child is tried first; the
 * sort is stable, so children with equal z keep their order.
 */
public final class ChildOrderComparator implements Comparator<Pair<Integer, View>> {
    public final int kind;

    public ChildOrderComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Pair<Integer, View> a, Pair<Integer, View> b) {
        return Float.compare(b.getSecond().getZ(), a.getSecond().getZ());
    }
}
