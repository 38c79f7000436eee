/*
 * A two-way lookup between transport priorities and small integers, filled once at class load. The
 * map gives each priority its number, and the sparse array is built from that map as its inverse.
 * Both lookups throw for anything that is not mapped.
 */
package unnamed;

import android.util.SparseArray;

import com.google.android.datatransport.Priority;

import java.util.HashMap;

public abstract class PriorityMapping {
    public static final SparseArray<Priority> priorityByValue;
    public static final HashMap<Priority, Integer> valueByPriority;

    static {
        HashMap<Priority, Integer> hashMap = new HashMap<>();
        valueByPriority = hashMap;
        hashMap.put(Priority.DEFAULT, 0);
        hashMap.put(Priority.VERY_LOW, 1);
        hashMap.put(Priority.HIGHEST, 2);
        priorityByValue = new SparseArray<>();
        // Building the inverse from the same map keeps the two directions consistent. The
        // HashMap's iteration order is arbitrary, and SparseArray.append still sorts the keys
        // correctly.
        for (Priority key : hashMap.keySet()) {
            priorityByValue.append(hashMap.get(key), key);
        }
    }

    public static int priorityToValue(Priority priority) {
        Integer value = valueByPriority.get(priority);
        if (value != null) {
            return value;
        }
        // Only DEFAULT, VERY_LOW and HIGHEST are mapped, so any other priority lands here.
        throw new IllegalStateException("PriorityMapping is missing known Priority value " + priority);
    }

    public static Priority valueToPriority(int i) {
        Priority priority = priorityByValue.get(i);
        if (priority != null) {
            return priority;
        }
        // Any value other than 0, 1 or 2 ends here.
        throw new IllegalArgumentException(StringFormatter.formatValue(i, "Unknown Priority for value "));
    }
}
