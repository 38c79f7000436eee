/*
 * Assigns the Long value into the mutable preferences under intKey.
 */
package io.flutter.plugins.sharedpreferences

import unnamed.MutablePreferences
import unnamed.NamedValue

internal fun writeInt(prefs: MutablePreferences, intKey: NamedValue, value: Long) {
  prefs[intKey] = value
}
