/*
 * Stores a Long under the given key in the plugin's data store, building the key with
 * AnalyticsUtils.newNameValue and writing through SdkHelpers.invokeWithFlow.
 */
package io.flutter.plugins.sharedpreferences

import kotlinx.coroutines.coroutineScope
import unnamed.AnalyticsUtils
import unnamed.SdkHelpers

suspend fun SharedPreferencesPlugin.setInt(key: String, value: Long): Unit = coroutineScope {
    val intKey = AnalyticsUtils.newNameValue(key)
    val dataStore = getSharedPreferencesDataStore(context)
    SdkHelpers.invokeWithFlow(dataStore) { prefs ->
        writeInt(prefs, intKey, value)
      }
}
