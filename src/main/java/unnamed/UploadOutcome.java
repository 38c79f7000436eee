package unnamed;

/** How the upload of one session ended, and whether its data and its video were processed. */
public final class UploadOutcome {
    public final EncodedFrame outcome;
    public final boolean imageProcessed;
    public final boolean videoProcessed;

    public UploadOutcome(EncodedFrame outcome, boolean imageProcessed, boolean videoProcessed) {
        this.outcome = outcome;
        this.imageProcessed = imageProcessed;
        this.videoProcessed = videoProcessed;
    }

    @Override
    public String toString() {
        return "UploadOutcome(outcome=" + outcome + ", imageProcessed=" + imageProcessed + ", videoProcessed="
                + videoProcessed + ")";
    }
}
