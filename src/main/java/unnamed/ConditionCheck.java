package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A Check over a Boolean function. kind says what the function reports: 0 the last session is
 * active, 1 the overlay has drawn, 2 all counted work is complete, 3 uploads are pending (so
 * kind 3 holds when the function answers false).
 */
public final class ConditionCheck implements Check {
    public final Function0 source;
    public final int kind;

    public ConditionCheck(Function0 source, int kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final boolean isSatisfied() {
        boolean value = ((Boolean) this.source.invoke()).booleanValue();
        return this.kind == 3 ? !value : value;
    }

    @Override
    public final String getTag() {
        switch (this.kind) {
            case 0:
                return "session_not_active";
            case 1:
                return "overlay_not_drawn";
            case 2:
                return "work_not_complete";
            default:
                return "uploads_pending";
        }
    }
}
