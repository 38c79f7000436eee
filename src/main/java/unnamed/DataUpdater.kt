package unnamed

/** A data store's initializer API: runs one update of the stored data and returns the new data. */
interface DataUpdater {
    suspend fun update(transform: suspend (Any?) -> Any?): Any?
}
