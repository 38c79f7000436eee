package unnamed;

/** Hands the caller's upload flag to the stop steps, which set it to say whether the session's upload goes ahead. */
public final class UploadFlagHolder {
    public final BooleanHolder uploadFlag;

    public UploadFlagHolder(BooleanHolder uploadFlag) {
        this.uploadFlag = uploadFlag;
    }
}
