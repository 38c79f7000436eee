package unnamed;

import java.util.List;

/**
 * A gesture as it is written to the session timeline: its type, start and end time, position,
 * travel, speed and acceleration, its points (for a merged scroll, one per move) and the JSON of
 * the view it targeted (null when none was found). Equality and hash cover all fields.
 */
public final class GestureSnapshot {
    public final float startTime;
    public final float endTime;
    public final int x;
    public final int y;
    public final float deltaX;
    public final float deltaY;
    public final float speed;
    public final float acceleration;
    public final int type;
    public final List points;
    public final String target;

    public GestureSnapshot(float startTime, float endTime, int x, int y, float deltaX, float deltaY, float speed,
            float acceleration, int type, List points, String target) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.speed = speed;
        this.acceleration = acceleration;
        this.type = type;
        this.points = points;
        this.target = target;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof GestureSnapshot)) return false;
        GestureSnapshot that = (GestureSnapshot) object;
        return Float.compare(startTime, that.startTime) == 0 && Float.compare(endTime, that.endTime) == 0
                && x == that.x && y == that.y && Float.compare(deltaX, that.deltaX) == 0
                && Float.compare(deltaY, that.deltaY) == 0 && Float.compare(speed, that.speed) == 0
                && Float.compare(acceleration, that.acceleration) == 0 && type == that.type
                && Preconditions.areEqual(points, that.points) && Preconditions.areEqual(target, that.target);
    }

    @Override
    public final int hashCode() {
        int h = Float.hashCode(startTime);
        h = h * 31 + Float.hashCode(endTime);
        h = h * 31 + x;
        h = h * 31 + y;
        h = h * 31 + Float.hashCode(deltaX);
        h = h * 31 + Float.hashCode(deltaY);
        h = h * 31 + Float.hashCode(speed);
        h = h * 31 + Float.hashCode(acceleration);
        h = h * 31 + type;
        h = h * 31 + (points != null ? points.hashCode() : 0);
        return h * 31 + (target != null ? target.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "GestureSnapshot(startTime=" + startTime + ", endTime=" + endTime + ", x=" + x + ", y=" + y
                + ", deltaX=" + deltaX + ", deltaY=" + deltaY + ", speed=" + speed + ", acceleration="
                + acceleration + ", type=" + type + ", points=" + points + ", target=" + target + ")";
    }
}
