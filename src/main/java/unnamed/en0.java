package unnamed;

/**
 * The expanded style of a notification built by fn0. Kind 0 is the big-text style: f is the text
 * shown when the notification is expanded.
 */
public final class en0 {
    public final int kind;
    /** Big text. */
    public CharSequence f;

    public en0(int kind) {
        this.kind = kind;
    }
}
