package unnamed;

import android.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * HTTP header fields in order: names at even indexes, each followed by its value. Names compare
 * ignoring case.
 */
public final class Headers implements Iterable<Pair> {
    public final String[] namesAndValues;

    public Headers(String[] namesAndValues) {
        this.namesAndValues = namesAndValues;
    }

    public int size() {
        return namesAndValues.length / 2;
    }

    public String name(int index) {
        return namesAndValues[index * 2];
    }

    public String value(int index) {
        return namesAndValues[index * 2 + 1];
    }

    /** The last value of the named header, or null. */
    public String get(String name) {
        for (int i = namesAndValues.length - 2; i >= 0; i -= 2) {
            if (name.equalsIgnoreCase(namesAndValues[i])) {
                return namesAndValues[i + 1];
            }
        }
        return null;
    }

    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < size(); i++) {
            if (name.equalsIgnoreCase(name(i))) {
                result.add(value(i));
            }
        }
        return Collections.unmodifiableList(result);
    }

    /** The header names, without repeats, ordered ignoring case. */
    public Set<String> names() {
        TreeSet<String> result = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < size(); i++) {
            result.add(name(i));
        }
        return Collections.unmodifiableSet(result);
    }

    @Override
    public Iterator<Pair> iterator() {
        List<Pair> pairs = new ArrayList<>(size());
        for (int i = 0; i < size(); i++) {
            pairs.add(new Pair(name(i), value(i)));
        }
        return pairs.iterator();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            sb.append(name(i)).append(": ").append(value(i)).append('\n');
        }
        return sb.toString();
    }
}
