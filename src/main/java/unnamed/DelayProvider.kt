package unnamed

import androidx.datastore.core.InterProcessCoordinator
import kotlinx.coroutines.flow.Flow

/**
 * The coordinator of one data file (CounterGate): a version counter, a lock and the update
 * notifications, under the names CounterGate gives them; each member of the real datastore
 * InterProcessCoordinator hands on to one of them.
 */
interface DelayProvider : InterProcessCoordinator {
    suspend fun current(): Int

    suspend fun increment(): Int

    suspend fun <T> withGuard(block: suspend () -> T): T

    suspend fun <T> withTryLock(block: suspend (Boolean) -> T): T

    fun scope(): Flow<Unit>

    override val updateNotifications: Flow<Unit>
        get() = scope()

    override suspend fun getVersion(): Int = current()

    override suspend fun incrementAndGetVersion(): Int = increment()

    override suspend fun <T> lock(block: suspend () -> T): T = withGuard(block)

    override suspend fun <T> tryLock(block: suspend (Boolean) -> T): T = withTryLock(block)
}
