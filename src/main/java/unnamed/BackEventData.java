/*
 * Immutable value holding one back-gesture sample: swipe edge, progress, touch position and frame
 * time. Equality requires exactly this class and compares every field, and toString labels the
 * value NavigationEvent.
 */
package unnamed;

public final class BackEventData {
    public final float progress;
    public final long frameTimeMillis;
    public final float touchY;
    public final float touchX;
    public final int swipeEdge;

    public BackEventData(int swipeEdge, float progress, float touchX, float touchY, long frameTimeMillis) {
        this.swipeEdge = swipeEdge;
        this.progress = progress;
        this.touchX = touchX;
        this.touchY = touchY;
        this.frameTimeMillis = frameTimeMillis;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The runtime classes must match exactly; this check uses getClass rather than instanceof.
        Class<?> cls = obj.getClass();
        Class<?> cls2 = BackEventData.class;
        if (cls2 != cls) {
            return false;
        }
        BackEventData gestureEvent = (BackEventData) obj;
        // All five fields must match, and the floats are compared with == rather than
        // Float.compare.
        return this.touchX == gestureEvent.touchX && this.touchY == gestureEvent.touchY && this.progress == gestureEvent.progress && this.swipeEdge == gestureEvent.swipeEdge && this.frameTimeMillis == gestureEvent.frameTimeMillis;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the order touchX, touchY, progress, swipeEdge, frameTimeMillis. The
        // running sum is multiplied by 31 before each next hash is added, so with touchX hash a
        // and touchY hash b the first step gives a*31+b.
        return Long.hashCode(this.frameTimeMillis) + ((Integer.hashCode(this.swipeEdge) + ((Float.hashCode(this.progress) + ((Float.hashCode(this.touchY) + (Float.hashCode(this.touchX) * 31)) * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("NavigationEvent(touchX=");
        sb.append(this.touchX);
        sb.append(", touchY=");
        sb.append(this.touchY);
        sb.append(", progress=");
        sb.append(this.progress);
        sb.append(", swipeEdge=");
        sb.append(this.swipeEdge);
        sb.append(", frameTimeMillis=");
        return StringFormatter.appendLongAndClose(sb, this.frameTimeMillis, ')');
    }
}
