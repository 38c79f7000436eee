package unnamed;

import androidx.preference.Preference;

/**
 * Supplies the summary text shown for a given Preference.
 */
public interface PreferenceSummaryProvider {
   CharSequence getSummary(Preference preference);
}
