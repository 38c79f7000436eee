package unnamed;

import java.util.Map;

public final class LinkedMapEntry implements Map.Entry {
    public LinkedMapEntry previousEntry;
    public LinkedMapEntry nextEntry;
    public final Object entryKey;
    public final Object entryValue;

    public LinkedMapEntry(Object entryKey, Object entryValue) {
        this.entryKey = entryKey;
        this.entryValue = entryValue;
    }

    public boolean equals(Object other) {
        boolean keysEqual;
        boolean result;
        sameEntry: {
            if (other != this) {
                if (!(other instanceof LinkedMapEntry)) {
                    return false;
                }

                LinkedMapEntry entry = (LinkedMapEntry) other;
                if (this.entryKey.equals(entry.entryKey)) {
                    keysEqual = true;
                } else {
                    keysEqual = false;
                }

                if (!keysEqual) {
                    return false;
                }

                if (this.entryValue.equals(entry.entryValue)) {
                    result = true;
                    break sameEntry;
                }

                return false;
            }

            result = true;
        }

        return result;
    }

    public Object getKey() {
        return this.entryKey;
    }

    public Object getValue() {
        return this.entryValue;
    }

    public int hashCode() {
        return this.entryKey.hashCode() ^ this.entryValue.hashCode();
    }

    public Object setValue(Object value) {
        throw new UnsupportedOperationException("An entry modification is not supported");
    }

    public String toString() {
        return this.entryKey + "=" + this.entryValue;
    }
}
