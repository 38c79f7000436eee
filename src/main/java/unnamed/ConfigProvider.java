package unnamed;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The occlusions in force, from three sources: the flags, the ones set by hand and the config.
 * hasOcclusion tells whether a source sets any.
 */
public final class ConfigProvider {
    public final AtomicReference<State> state = new AtomicReference<>(new State());

    public static boolean hasOcclusion(Collection<?> occlusions) {
        return occlusions != null && !occlusions.isEmpty();
    }

    public static final class State {
        public Collection<?> flags;
        public Collection<?> manual;
        public Collection<?> config;
    }
}
