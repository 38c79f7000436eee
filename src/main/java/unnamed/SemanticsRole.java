package unnamed;

/** The kind of UI element a Compose semantics node stands for, as SemanticsRoleResolver reads it. */
public enum SemanticsRole {
    EDIT_TEXT,
    SWITCH,
    RADIO_BUTTON,
    BUTTON,
    SEEK_BAR,
    TEXT,
    IMAGE,
    UNKNOWN
}
