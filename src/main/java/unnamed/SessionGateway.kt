package unnamed

/**
 * The session start path SessionManager2 drives: start runs a start request through the checks and
 * the server verification; abortSession drops what the gateway holds for a session that could not
 * be started.
 */
interface SessionGateway {
    suspend fun start(origin: SessionStartReason): GatewayResult

    suspend fun abortSession()
}
