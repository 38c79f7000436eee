package unnamed;

/** A bridge message after its prefix is checked: main frame or sub-frame, the sub-frame's source id, and the parsed message. */
public final class ScriptFlags {
    public final boolean isMain;
    public final Object sourceId;
    public final Object payload;

    public ScriptFlags(boolean isMain, String sourceId, SessionPair payload) {
        this.isMain = isMain;
        this.sourceId = sourceId;
        this.payload = payload;
    }
}
