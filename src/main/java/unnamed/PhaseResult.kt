package unnamed

/*
 * The names the older session-start steps (SessionStartCoroutine) give to the phase outcomes that
 * SessionManager2 returns as PreconditionResult: completed is Started, cancelled (superseded before
 * the session ran) is ActivityNotRunning, failed is PreconditionResult2.
 */
typealias PhaseResult = PreconditionResult

typealias PhaseFailed = PreconditionResult2

@JvmField val PhaseCompleted: PreconditionResult = PreconditionResult.Started

@JvmField val PhaseCancelled: PreconditionResult = PreconditionResult.ActivityNotRunning
