package unnamed

/**
 * The update step of SdkHelpers.editStore: transform gets a copy of the current preferences, and
 * the copy, once transformed, becomes the stored value.
 */
class EditBlock(private val transform: suspend (Any?) -> Unit) : suspend (MutablePreferences?) -> MutablePreferences? {
    override suspend fun invoke(current: MutablePreferences?): MutablePreferences? {
        val prefs = MutablePreferences()
        if (current != null) {
            prefs.preferencesMap.putAll(current.preferencesMap)
        }
        transform(prefs)
        return prefs
    }
}
