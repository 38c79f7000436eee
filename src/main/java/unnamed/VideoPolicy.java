package unnamed;

/**
 * Whether a session records video. disabledReason is null when video is recorded, else the code of
 * what turned it off: 8 the user's video opt-out, 10 the server's recording flag, 0 the verify
 * answer's data.videoRecording.
 */
public final class VideoPolicy {
    public final Integer disabledReason;

    public VideoPolicy(Integer disabledReason) {
        this.disabledReason = disabledReason;
    }
}
