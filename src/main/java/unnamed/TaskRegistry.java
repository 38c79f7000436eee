/*
 * Holds a DataStore serializer, a Function1 and a Supplier that are fixed at construction. It also
 * has a static session set and a lock object that all instances share.
 */
package unnamed;

import java.util.LinkedHashSet;

public final class TaskRegistry {
    /**
     * The set keeps insertion order and does no synchronization of its own.
     */
    public static final LinkedHashSet sessions = new LinkedHashSet<>();
    public static final Object lock = new Object();
    public final androidx.datastore.core.Serializer serializer;
    public final kotlin.jvm.functions.Function1 coordinatorFactory;
    public final Supplier fileProducer;

    public TaskRegistry(androidx.datastore.core.Serializer context, kotlin.jvm.functions.Function1 settings,
            Supplier performanceManager) {
        this.serializer = context;
        this.coordinatorFactory = settings;
        this.fileProducer = performanceManager;
    }

}
