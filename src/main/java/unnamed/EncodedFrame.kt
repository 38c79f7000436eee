package unnamed

/**
 * How one upload step of a session ended: success or the error message, whether the failure is
 * fatal, whether the upload is retried, whether the session file is kept and the claim released,
 * an optional retry delay that replaces the usual one, and whether the step was skipped.
 */
class EncodedFrame(
    @JvmField val success: Boolean = false,
    @JvmField val errorMessage: String?,
    @JvmField val fatal: Boolean = false,
    @JvmField val shouldRetry: Boolean = true,
    @JvmField val shouldPreserveSessionFile: Boolean = true,
    @JvmField val shouldReleaseClaim: Boolean = false,
    @JvmField val retryDelayOverrideMs: Long? = null,
    @JvmField val skipped: Boolean = false,
) : UploadResult() {
    override fun toString(): String =
        "EncodedFrame(success=$success, errorMessage=$errorMessage, fatal=$fatal, shouldRetry=$shouldRetry, " +
            "shouldPreserveSessionFile=$shouldPreserveSessionFile, shouldReleaseClaim=$shouldReleaseClaim, " +
            "retryDelayOverrideMs=$retryDelayOverrideMs, skipped=$skipped)"
}
