package unnamed;

public final class ConstantTag extends EventBase {
    /**
     * Five distinct markers with no state; they are told apart only by reference identity.
     */
    public static final ConstantTag FIRST = new ConstantTag();
    public static final ConstantTag SECOND = new ConstantTag();
    public static final ConstantTag THIRD = new ConstantTag();
    public static final ConstantTag FOURTH = new ConstantTag();
    public static final ConstantTag FIFTH = new ConstantTag();

    /** Why an upload session can't be claimed: cancelled, finished, or failed too often. */
    public static final ConstantTag CANCELLED = new ConstantTag();
    public static final ConstantTag FINISHED = new ConstantTag();
    public static final ConstantTag TOO_MANY_FAILURES = new ConstantTag();
}
