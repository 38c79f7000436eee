package unnamed

class DataStoreUpdater(
    @JvmField val store: ql0,
    @JvmField val state: fz0,
    @JvmField val holder: hz0,
    @JvmField val dataFlow: cl
) {
    /**
     * Applies [block] to the current value while holding the lock, writes the result only when it
     * differs from the current value, and returns the value held afterwards.
     */
    suspend fun updateData(
        block: suspend (Any?) -> Any?
    ): Any? {
        val lock = store as sl0
        lock.d()
        try {
            // Once state.c is set, every call throws; the check runs after the lock is taken, and
            // finally still releases it.
            if (state.c) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val input = holder.c
            val updated = block.invoke(input)
            // Changes are detected with equals, so a result equal to the current value skips both
            // the flow write and the holder update.
            if (updated != holder.c) {
                // dataFlow is written before holder.c, so if that call throws, holder.c keeps the
                // old value.
                dataFlow.j(updated, false)
                holder.c = updated
            }
            return holder.c
        } finally {
            lock.f(null)
        }
    }
}
