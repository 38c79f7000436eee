package unnamed

/**
 * An upload authorization that failed: a code, the message, whether it may be retried and whether
 * it came from a network failure (a debit). A failure that may not be retried is fatal.
 */
class ErrorResponse(
    @JvmField val code: Int = 0,
    errorCode: String,
    @JvmField val retryable: Boolean,
    @JvmField val debit: Boolean = false,
) : UploadResponse() {
    @JvmField val message: String = errorCode
    @JvmField val fatal: Boolean = !retryable

    override fun toString(): String =
        "ErrorResponse(code=$code, message=$message, retryable=$retryable, debit=$debit)"
}
