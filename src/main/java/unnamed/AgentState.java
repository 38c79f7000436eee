package unnamed;

/**
 * What is known of the occlusion agent of one WebView: whether it has reported entries, whether
 * it has answered at all, and whether JavaScript is disabled in the WebView. Immutable; changes go
 * through PageLayoutCache.updateEntry with a SwitchFunction (JS_ENABLED, JS_DISABLED,
 * ANSWERED_EMPTY).
 */
public final class AgentState {
    public static final AgentState EMPTY = new AgentState(false, false, false);

    public final boolean hasEntries;
    public final boolean answered;
    public final boolean jsDisabled;

    public AgentState(boolean hasEntries, boolean answered, boolean jsDisabled) {
        this.hasEntries = hasEntries;
        this.answered = answered;
        this.jsDisabled = jsDisabled;
    }

    @Override
    public String toString() {
        return "AgentState(hasEntries=" + hasEntries + ", answered=" + answered + ", jsDisabled=" + jsDisabled + ")";
    }
}
