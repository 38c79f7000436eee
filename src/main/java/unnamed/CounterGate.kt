package unnamed

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class CounterGate(s: String) : DelayProvider {
private val mutex = Mutex()
private val counter = OcclusionRulesRepository(7)
private val guard = flow { emit(Unit) }
override suspend fun current(): Int = (counter.value as AtomicInteger).get()
override suspend fun increment(): Int = (counter.value as AtomicInteger).incrementAndGet()

/**
 * Suspends until the mutex is free, so these blocks never overlap each other or a withTryLock
 * block that acquired it.
 */
override suspend fun <T> withGuard(block: suspend () -> T): T = mutex.withLock { block() }

// Runs the block whether or not the mutex was free; releases it only if it was acquired here.
override suspend fun <T> withTryLock(block: suspend (Boolean) -> T): T {
val locked = mutex.tryLock()
try {
return block(locked)
} finally {
if (locked) {
mutex.unlock()
}
}
}
override fun scope(): Flow<Unit> = guard
}
