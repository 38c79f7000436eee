package unnamed;

import androidx.datastore.core.InterProcessCoordinator;
import androidx.datastore.core.Serializer;

import java.io.File;

import kotlin.jvm.functions.Function0;

/**
 * An open connection to a store's file: the serializer of its data, the coordinator shared with
 * other processes, and the action that releases the file when the connection closes.
 */
public final class FileConnection {
    public final File file;
    public final Serializer serializer;
    public final InterProcessCoordinator coordinator;
    public final Function0 onClose;

    public FileConnection(File file, Serializer serializer, InterProcessCoordinator coordinator, Function0 onClose) {
        this.file = file;
        this.serializer = serializer;
        this.coordinator = coordinator;
        this.onClose = onClose;
    }
}
