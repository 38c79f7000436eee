package unnamed;

/**
 * One screen action as the debug log names it: the kind of action and the name of its target.
 */
public final class ScreenActionEvent {
    public final String actionType;
    public final String targetName;

    public ScreenActionEvent(String actionType, String targetName) {
        this.actionType = actionType;
        this.targetName = targetName;
    }
}
