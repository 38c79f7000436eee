/*
 * Builds a fixed service list once, during class initialisation, starting from a single
 * PlatformService that passes through IterableWrapper and LinesSequence and is collected into a
 * list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.ServiceConfigurationError;

public abstract class ProviderRegistry {
    public static final List services;

    static {
        Iterator iterator;
        try {
            iterator = Arrays.asList(new PlatformService[]{new PlatformService()}).iterator();
        } catch (Throwable error) {
            throw new ServiceConfigurationError(error.getMessage(), error);
        }

        IterableWrapper wrapper = new IterableWrapper(iterator, 2);
        services = kotlin.sequences.SequencesKt.toList(new LinesSequence(wrapper));
    }
}
