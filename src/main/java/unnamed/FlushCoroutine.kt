/*
 * Seeds a shared holder from the provider and passes a DataStoreUpdater to each registered source,
 * then returns the holder's final value with its hash code and the provider's version.
 */
package unnamed

class FlushCoroutine(
    val provider: ResultProvider,
    val core: EglCore
) {
    suspend fun run(): FallbackResult {
        val collector = SdkHelpers.createDefault()
        val completionFlag = CompletionFlag()
        val ref = SerializableHolder<Any?>(0)
        ref.value = provider.load(true).value
        val updater = DataStoreUpdater(collector, completionFlag, ref, provider)
        core.sources?.forEach { source ->
            source(updater)
        }
        // Sources are dropped after one pass, so a later run starts with none.
        core.sources = null
        collector.lock()
        try {
            completionFlag.completed = true
        } finally {
            collector.unlock(null)
        }
        val current = ref.value
        return FallbackResult(
            current,
            current.hashCode(),
            provider.counterSource().getVersion()
        )
    }
}
