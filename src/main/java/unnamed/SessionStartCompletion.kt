package unnamed

/**
 * The completion of one serialized session start, queued back into the Repository: the call's
 * sequence number, its request, its flags and what the starter returned.
 */
class SessionStartCompletion(
    @JvmField val callSequence: Long,
    @JvmField val request: SessionStartRequest,
    @JvmField val invalidateSpoofedSession: Boolean,
    @JvmField val fetchImmediately: Boolean,
    @JvmField val result: DispatchResult,
) {
    override fun toString(): String =
        "SessionStartCompletion(callSequence=$callSequence, request=$request, result=$result)"
}
