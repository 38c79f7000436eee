package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One touch gesture as TouchGestureListener records it: its type (0/1 tap and down, 2-5 swipes,
 * 10 orientation, 11 a merged scroll, 12 a scroll move), its time in ms, its window-relative (x, y)
 * and screen (rawX, rawY) position and its wall-clock timestamp, plus what is learnt later: the
 * target view, the window state, and for a merged scroll its moves (children) with the distance,
 * speed and acceleration over them.
 */
public final class GestureEvent {
    public int type;
    public final float time;
    public final int x;
    public final int y;
    public final int rawX;
    public final int rawY;
    public final long timestamp;
    public float endTime;
    public float deltaX;
    public float deltaY;
    public float speed;
    public float acceleration;
    public String activityName;
    public ViewProperties target;
    public Boolean detail;
    public Object windowState;
    public List<GestureEvent> children = new ArrayList<GestureEvent>();

    public GestureEvent(int type, float time, int x, int y, int rawX, int rawY, long timestamp) {
        this.type = type;
        this.time = time;
        this.x = x;
        this.y = y;
        this.rawX = rawX;
        this.rawY = rawY;
        this.timestamp = timestamp;
        this.endTime = time;
    }

    public GestureEvent copy() {
        GestureEvent copy = new GestureEvent(type, time, x, y, rawX, rawY, timestamp);
        copy.endTime = endTime;
        copy.deltaX = deltaX;
        copy.deltaY = deltaY;
        copy.speed = speed;
        copy.acceleration = acceleration;
        copy.activityName = activityName;
        copy.target = target;
        copy.detail = detail;
        copy.windowState = windowState;
        copy.children = new ArrayList<GestureEvent>(children);
        return copy;
    }

    /**
     * Sets the end time, the distance from the first move to the last, the mean speed over that
     * time (px per ms) and the change of speed between the first and the last step over it.
     */
    public void updateFromChildren() {
        if (children.isEmpty()) {
            return;
        }
        GestureEvent first = children.get(0);
        GestureEvent last = children.get(children.size() - 1);
        endTime = last.time;
        deltaX = last.x - first.x;
        deltaY = last.y - first.y;
        float duration = last.time - first.time;
        speed = duration > 0f ? (float) Math.hypot(deltaX, deltaY) / duration : 0f;
        acceleration = 0f;
        if (children.size() >= 3 && duration > 0f) {
            float firstSpeed = stepSpeed(first, children.get(1));
            float lastSpeed = stepSpeed(children.get(children.size() - 2), last);
            acceleration = (lastSpeed - firstSpeed) / duration;
        }
    }

    private static float stepSpeed(GestureEvent from, GestureEvent to) {
        float elapsed = to.time - from.time;
        return elapsed > 0f ? (float) Math.hypot(to.x - from.x, to.y - from.y) / elapsed : 0f;
    }
}
