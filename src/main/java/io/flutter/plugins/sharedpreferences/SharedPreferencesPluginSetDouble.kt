/*
 * Stores a Double under the given key in the plugin's data store, doing the write inside an
 * SdkHelpers.invokeWithFlow block over mutable preferences.
 */
package io.flutter.plugins.sharedpreferences

import kotlinx.coroutines.coroutineScope
import unnamed.NamedValue
import unnamed.SdkHelpers

suspend fun SharedPreferencesPlugin.setDouble(key: String, value: Double): Unit = coroutineScope {
    val doubleKey = NamedValue(key)
    val dataStore = getSharedPreferencesDataStore(context)
    SdkHelpers.invokeWithFlow(dataStore) { prefs ->
        writeDouble(prefs, doubleKey, value)
      }
}
