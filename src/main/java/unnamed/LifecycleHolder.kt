package unnamed

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex

/**
 * CancelGateway's record for one session: its cancel state, the mutex that serializes cancels for
 * the session, the flow that publishes the state, and when the state became terminal (null while
 * it is not). CancelGateway.updateState replaces the record but carries the mutex and flow over.
 */
data class LifecycleHolder(
    val state: CancelState = CancelState.IDLE,
    val mutex: Mutex = Mutex(),
    val stateFlow: MutableStateFlow<CancelState> = MutableStateFlow(state),
    val terminalAt: Long? = null,
)
