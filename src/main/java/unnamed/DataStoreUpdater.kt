package unnamed

class DataStoreUpdater(
    @JvmField val store: Collector2,
    @JvmField val state: CompletionFlag,
    @JvmField val holder: SerializableHolder<Any?>,
    @JvmField val dataFlow: ResultProvider
) {
    /**
     * Applies [block] to the current value while holding the lock, writes the result only when it
     * differs from the current value, and returns the value held afterwards.
     */
    suspend fun updateData(
        block: suspend (Any?) -> Any?
    ): Any? {
        store.lock()
        try {
            // Once state.completed is set, every call throws; the check runs after the lock is taken, and
            // finally still releases it.
            if (state.completed) {
                throw IllegalStateException("InitializerApi.updateData should not be called after initialization is complete.")
            }
            val input = holder.value
            val updated = block.invoke(input)
            // Changes are detected with equals, so a result equal to the current value skips both
            // the flow write and the holder update.
            if (updated != holder.value) {
                // dataFlow is written before holder.value, so if that call throws, holder.value keeps the
                // old value.
                dataFlow.writeData(updated)
                holder.value = updated
            }
            return holder.value
        } finally {
            store.unlock(null)
        }
    }
}
