/*
 * Immutable record of one touch gesture: gesture code, time in seconds, touch coordinates,
 * orientation, responsive and rage flags, a trail list and optional screen-action JSON. equals,
 * hashCode and toString each cover all nine fields, so instances can serve as map keys or set
 * members as long as the trail list is not mutated afterwards.
 */
package unnamed;

import java.util.ArrayList;

public final class TimelineGesturePayload {
    public final int gesture;
    public final int orientation;
    public final boolean rage;
    public final boolean responsive;
    /**
     * May be null; equals and hashCode handle null explicitly.
     */
    public final String screenActionJson;
    public final float timeSeconds;
    /**
     * Must be non-null, because equals and hashCode call its methods directly; the constructor
     * stores the given list itself, so later changes to it show here.
     */
    public final ArrayList trail;
    public final int touchX;
    public final int touchY;

    public TimelineGesturePayload(int gesture, float timeSeconds, int touchX, int touchY, int orientation, boolean responsive, boolean rage, ArrayList trail, String screenActionJson) {
        this.gesture = gesture;
        this.timeSeconds = timeSeconds;
        this.touchX = touchX;
        this.touchY = touchY;
        this.orientation = orientation;
        this.responsive = responsive;
        this.rage = rage;
        this.trail = trail;
        this.screenActionJson = screenActionJson;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof TimelineGesturePayload) {
                TimelineGesturePayload timelineGesturePayload = (TimelineGesturePayload) obj;
                // timeSeconds uses Float.compare, so two NaN times count as equal while 0.0 and
                // -0.0 do not, unlike ==.
                if (this.gesture == timelineGesturePayload.gesture && Float.compare(this.timeSeconds, timelineGesturePayload.timeSeconds) == 0 && this.touchX == timelineGesturePayload.touchX && this.touchY == timelineGesturePayload.touchY && this.orientation == timelineGesturePayload.orientation && this.responsive == timelineGesturePayload.responsive && this.rage == timelineGesturePayload.rage && this.trail.equals(timelineGesturePayload.trail) && Preconditions.equalsNullable(this.screenActionJson, timelineGesturePayload.screenActionJson)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int combineHash;
        // Folds the fields in the order equals lists them, multiplying by 31 between steps, then
        // adds the nullable JSON hash (0 for null) last.
        int hash = (this.trail.hashCode() + ViewUtils2.combineHash(ViewUtils2.combineHash(FileUtils.mixInt(this.orientation, FileUtils.mixInt(this.touchY, FileUtils.mixInt(this.touchX, (Float.hashCode(this.timeSeconds) + (Integer.hashCode(this.gesture) * 31)) * 31))), this.responsive), this.rage)) * 31;
        String str = this.screenActionJson;
        if (str == null) {
            combineHash = 0;
        } else {
            combineHash = str.hashCode();
        }
        return hash + combineHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("TimelineGesturePayload(gesture=");
        sb.append(this.gesture);
        sb.append(", timeSeconds=");
        sb.append(this.timeSeconds);
        // toString labels touchX and touchY as x and y.
        sb.append(", x=");
        sb.append(this.touchX);
        sb.append(", y=");
        sb.append(this.touchY);
        sb.append(", orientation=");
        sb.append(this.orientation);
        sb.append(", responsive=");
        sb.append(this.responsive);
        sb.append(", rage=");
        sb.append(this.rage);
        sb.append(", trail=");
        sb.append(this.trail);
        sb.append(", screenActionJson=");
        return StringFormatter.format(sb, this.screenActionJson, ')');
    }
}
