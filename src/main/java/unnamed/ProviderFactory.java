package unnamed;

import android.content.Context;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_DbNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_PackageNameFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStoreModule_SchemaVersionFactory;
import com.google.android.datatransport.runtime.scheduling.persistence.SchemaManager_Factory;

/**
 * Factories of the transport event store's inputs, from the application context's provider.
 * Kind 0 gives the package name; kind 1 a new schema manager (the SQLiteOpenHelper of the events
 * database, with the runtime's database name and schema version).
 */
public final class ProviderFactory implements Marker2 {
    public final UxCamViewWrapper contextProvider;
    public final int kind;

    public ProviderFactory(UxCamViewWrapper contextProvider, int kind) {
        this.contextProvider = contextProvider;
        this.kind = kind;
    }

    @Override
    public Object get() {
        Context context = (Context) this.contextProvider.get();
        switch (this.kind) {
            case 0:
                return EventStoreModule_PackageNameFactory.packageName(context);
            default:
                return SchemaManager_Factory.newInstance(context, EventStoreModule_DbNameFactory.dbName(), EventStoreModule_SchemaVersionFactory.schemaVersion());
        }
    }
}
