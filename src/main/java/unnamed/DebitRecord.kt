package unnamed

/**
 * What one upload of a session has used up and how it ended; the upload code records into it.
 * [retryAllowed] (set for the video path, which offloads chunking) makes the video counters the ones
 * charged. A session is charged at most one failure ([debited]) and one authorization refusal
 * ([forced]); the charge is stored on the session's upload record through ViewFinder.
 */
class DebitRecord(
    @JvmField val executor: UploadExecutor,
    @JvmField val localSessionId: String?,
    offloadChunking: Boolean,
) {
    @JvmField val retryAllowed: Boolean = offloadChunking
    @JvmField @Volatile var debited: Boolean = false
    @JvmField @Volatile var forced: Boolean = false

    /**
     * Stores the failure (and, when [refused], the authorization refusal) on the session's record;
     * true when it is stored or was already stored, false when
     * the record is missing or cancelled or could not be written.
     */
    @Synchronized
    fun persistDebit(refused: Boolean): Boolean {
        if (debited && (!refused || forced)) return true
        val applied = try {
            executor.mutateSession(localSessionId, ViewFinder(this, refused, 1)) == MutationResult.APPLIED
        } catch (exception: java.io.IOException) {
            false
        }
        if (applied) {
            debited = true
            if (refused) forced = true
        }
        return applied
    }
}
