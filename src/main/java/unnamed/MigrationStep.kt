package unnamed

import androidx.datastore.core.DataMigration

/**
 * Runs a data store's migrations over its data, in order: each migration that wants to migrate
 * the data does so, and its cleanUp is queued in cleanups to run once the update is stored.
 */
class MigrationStep(
    private val steps: List<*>,
    private val cleanups: MutableList<suspend () -> Unit>
) : suspend (Any?) -> Any? {
    override suspend fun invoke(startingData: Any?): Any? {
        var data = startingData
        for (step in steps) {
            @Suppress("UNCHECKED_CAST")
            val migration = step as DataMigration<Any?>
            if (migration.shouldMigrate(data)) {
                cleanups.add { migration.cleanUp() }
                data = migration.migrate(data)
            }
        }
        return data
    }
}
