package unnamed

import kotlinx.coroutines.delay

/**
 * Suspends until no overlay drawable of the manager has pending samples and no WebView lock is
 * still open, checking once per frame (16 ms). The caller bounds the wait.
 */
suspend fun FrameLockManager.awaitStatus(): LockStatus {
    while (hasBusyManager() || frameRecords.values.any { it.endedAtMs == 0L }) {
        delay(16L)
    }
    return LockStatus.RELEASED
}
