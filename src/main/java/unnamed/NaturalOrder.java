package unnamed;

import java.util.Comparator;

/** Compares values by their own natural order. */
public final class NaturalOrder implements Comparator<Comparable> {
    public static final NaturalOrder INSTANCE = new NaturalOrder();

    private NaturalOrder() {
    }

    @Override
    public final int compare(Comparable a, Comparable b) {
        return a.compareTo(b);
    }
}
