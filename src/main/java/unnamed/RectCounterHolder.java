package unnamed;

/**
 * What CaptureFactory builds from: the handler carrying the capture overrides and the cached
 * capture settings (kind 0), the DOM capture pipeline (kinds 1 to 3) and the frame budget (kind 3).
 */
public final class RectCounterHolder {
    public final Object handler;
    public final Object processor;
    public final Object budget;

    public RectCounterHolder(Object handler, Object processor, Object budget) {
        this.handler = handler;
        this.processor = processor;
        this.budget = budget;
    }
}
