/*
 * Supplier whose index picks between two actions on a ResultProvider: reading the coordinator of
 * its current FileConnection, or opening a new FileConnection for the registry's file. Opening
 * resolves the file to a canonical path and records it in the shared TaskRegistry.sessions set
 * under TaskRegistry.lock, so a second open of a path already in the set fails with
 * IllegalStateException. Failures leave invoke as the original throwable.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.Set;

public final class DataStoreFileProvider extends LambdaBase implements Supplier {
    /**
     * 0 reads the current coordinator; any other value opens a new connection.
     */
    public final int index;
    public final ResultProvider holder;

    public DataStoreFileProvider(ResultProvider holder, int index) {
        super(0);
        this.index = index;
        this.holder = holder;
    }

    @Override
    public final Object invoke() {
        // Any throwable, including the IOException from canonicalisation, leaves unwrapped even
        // though invoke declares no checked exceptions.
        try {
            switch (index) {
                case 0:
                    return currentCoordinator(holder);
                default:
                    return openConnection(holder);
            }
        } catch (Throwable error) {
            throw sneakyThrow(error);
        }
    }

    private static Object currentCoordinator(ResultProvider provider) {
        return ((FileConnection) provider.connection.getValue()).coordinator;
    }

    private static FileConnection openConnection(ResultProvider provider) throws IOException {
        TaskRegistry taskRegistry = provider.registry;

        File file;
        CharSequence charSequence;

        file = (File) taskRegistry.fileProducer.invoke();
        // Canonicalising resolves relative parts and symbolic links so two spellings of one file
        // give the same key; it can throw IOException.
        File canonicalFile = file.getCanonicalFile();
        // Holding the lock makes the contains check and the add one step, so two threads opening
        // the same path cannot both pass.
        synchronized (TaskRegistry.lock) {
            String absolutePath = canonicalFile.getAbsolutePath();
            Set activeFiles = TaskRegistry.sessions;
            // A path already in the shared set means another instance holds this file, so opening
            // fails instead of giving two owners one file.
            if (activeFiles.contains(absolutePath)) {
                charSequence = "There are multiple DataStores active for the same file: " +
                        absolutePath +
                        ". You should either maintain your DataStore as a singleton" +
                        " or confirm that there is no two DataStore's active on the same file" +
                        " (by confirming that the scope is cancelled).";
                throw new IllegalStateException(charSequence.toString());
            }

            Checks.requireValue(absolutePath, "path");
            activeFiles.add(absolutePath);
        }

        // The registry's factory builds the coordinator from the canonical file, and the same
        // canonical file goes to the connection and to MultiCaseFunction with case 0.
        return new FileConnection(canonicalFile, taskRegistry.serializer, (androidx.datastore.core.InterProcessCoordinator) taskRegistry.coordinatorFactory.invoke(canonicalFile), new MultiCaseFunction(canonicalFile, 0));
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as-is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
