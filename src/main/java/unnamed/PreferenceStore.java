package unnamed;

import androidx.datastore.core.DataStore;

/** A data store of preferences; SdkHelpers.editStore edits it with an EditBlock. */
public interface PreferenceStore extends DataStore<MutablePreferences> {
}
