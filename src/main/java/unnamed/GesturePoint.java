package unnamed;

/**
 * One move of a merged scroll as written in a gesture snapshot's points: its start and end time in
 * ms and its window-relative position. Equality and hash cover all fields.
 */
public final class GesturePoint {
    public final float time;
    public final float endTime;
    public final int x;
    public final int y;

    public GesturePoint(float time, float endTime, int x, int y) {
        this.time = time;
        this.endTime = endTime;
        this.x = x;
        this.y = y;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof GesturePoint)) {
            return false;
        }
        GesturePoint that = (GesturePoint) object;
        return Float.compare(time, that.time) == 0 && Float.compare(endTime, that.endTime) == 0
                && x == that.x && y == that.y;
    }

    @Override
    public int hashCode() {
        int result = Float.hashCode(time);
        result = result * 31 + Float.hashCode(endTime);
        result = result * 31 + x;
        return result * 31 + y;
    }

    @Override
    public String toString() {
        return "GesturePoint(time=" + time + ", endTime=" + endTime + ", x=" + x + ", y=" + y + ')';
    }
}
