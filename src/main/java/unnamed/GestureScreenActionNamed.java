/*
 * Value object pairing a gesture id with a content name; the name is passed to
 * Preconditions.checkNotNullParameter before any field is assigned.
 */
package unnamed;

public final class GestureScreenActionNamed extends ScreenUtils {
    public final long gestureId;
    public final String contentName;

    public GestureScreenActionNamed(long j, String str) {
        Preconditions.checkNotNullParameter(str, "contentName");
        this.gestureId = j;
        this.contentName = str;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GestureScreenActionNamed)) {
            return false;
        }
        GestureScreenActionNamed gestureScreenActionNamed = (GestureScreenActionNamed) obj;
        return this.gestureId == gestureScreenActionNamed.gestureId && Preconditions.areEqual(this.contentName, gestureScreenActionNamed.contentName);
    }

    /**
     * The hash is gestureId's Long hash times 31 plus the name's hash; for gestureId 0 that is
     * just the name's hash, because Long.hashCode(0) is 0.
     */
    public final int hashCode() {
        return this.contentName.hashCode() + (Long.hashCode(this.gestureId) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("GestureScreenActionNamed(gestureId=");
        sb.append(this.gestureId);
        sb.append(", contentName=");
        return StringFormatter.appendStringAndClose(sb, this.contentName, ')');
    }
}
