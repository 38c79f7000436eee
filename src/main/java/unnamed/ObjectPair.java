/*
 * Serializable immutable pair of two nullable values, with equality and hashing over both in
 * order.
 */
package unnamed;

import java.io.Serializable;

public final class ObjectPair implements Serializable {
    public final Object first;
    public final Object second;

    public ObjectPair(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ObjectPair)) {
            return false;
        }
        ObjectPair pair = (ObjectPair) other;
        if (Preconditions.areEqual(this.first, pair.first) && Preconditions.areEqual(this.second, pair.second)) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object obj = this.first;
        int i = 0;
        int hashCode = obj == null ? 0 : obj.hashCode();
        Object obj2 = this.second;
        if (obj2 != null) {
            i = obj2.hashCode();
        }
        // A null part hashes as 0 and the first part is weighted by 31: hashes 2 and 5 give 67,
        // while (null, 5) gives 5.
        return i + (hashCode * 31);
    }

    @Override
    public final String toString() {
        // Prints as (first, second), with a null part shown as null.
        return "(" + this.first + ", " + this.second + ')';
    }
}
