package unnamed

/**
 * The current session's id, its start value (null when it never got a config) and the lifecycle
 * state it is in.
 */
data class StatusSnapshot(
    @JvmField val sessionId: String,
    @JvmField val startedAt: Long?,
    @JvmField val state: LifecycleState2,
)
