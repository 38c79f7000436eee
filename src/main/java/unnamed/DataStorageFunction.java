/*
 * Adapts two static JavaDataStorage operations to the Callback2 interface. invoke dispatches on
 * selector: 0 passes the argument as a StorageInput to JavaDataStorage.b, and any other value
 * passes it as a Context to JavaDataStorage.a. An argument of the wrong type throws
 * ClassCastException.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.datastorage.JavaDataStorage;

public final class DataStorageFunction implements Callback2 {
    /** Selects which storage operation {@link #invoke} performs. */
    public final int selector;
    public final JavaDataStorage storage;

    public DataStorageFunction(JavaDataStorage javaDataStorage, int selector) {
        this.selector = selector;
        this.storage = javaDataStorage;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return JavaDataStorage.b(this.storage, (StorageInput) obj);
            default:
                return JavaDataStorage.a(this.storage, (Context) obj);
        }
    }
}
