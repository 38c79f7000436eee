/*
 * Assigns the value into the mutable preferences under the given NamedValue key.
 */
package io.flutter.plugins.sharedpreferences

import unnamed.MutablePreferences
import unnamed.NamedValue

internal fun writeDouble(prefs: MutablePreferences, doubleKey: NamedValue, value: Double) {
  prefs[doubleKey] = value
}
