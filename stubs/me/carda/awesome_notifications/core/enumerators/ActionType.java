// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.enumerators.ActionType.
package me.carda.awesome_notifications.core.enumerators;

public enum ActionType {
    Default,
    DisabledAction,
    KeepOnTop,
    SilentAction,
    SilentBackgroundAction,
    DismissAction;

    public String getSafeName() {
        return name();
    }

    /** The constant of that name, or null for null or an unknown name. */
    public static ActionType getSafeEnum(String name) {
        if (name == null) {
            return null;
        }
        for (ActionType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
