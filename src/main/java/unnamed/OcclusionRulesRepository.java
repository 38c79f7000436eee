package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A merged holder class; kind picks the role. With a delegate: kind 15 wraps a scheduled job's
 * callback, kind 20 carries the application handler that the ride-offer plugin's readiness and
 * openSetting methods read. Kind 7 holds a counter (value, an AtomicInteger).
 */
public final class OcclusionRulesRepository {
    public final int kind;
    public final Object delegate;
    public final Object value;
    /** The delegate, under the name the shape-path listener role reads it by (its owner). */
    public final Object owner;
    /** The recording SDK's occlusion config repository: the decision store and the state holder. */
    public final Object store;
    public final ScreenshotStateHolder stateHolder;

    public OcclusionRulesRepository(Object delegate, int kind) {
        this.kind = kind;
        this.delegate = delegate;
        this.owner = delegate;
        this.value = null;
        this.store = null;
        this.stateHolder = null;
    }

    public OcclusionRulesRepository(int kind) {
        this.kind = kind;
        this.delegate = null;
        this.owner = null;
        this.value = kind == 7 ? new AtomicInteger(0) : null;
        this.store = null;
        this.stateHolder = null;
    }

    public OcclusionRulesRepository(Object store, ScreenshotStateHolder stateHolder) {
        this.kind = -1;
        this.delegate = null;
        this.owner = null;
        this.value = null;
        this.store = store;
        this.stateHolder = stateHolder;
    }

    /** The print listener role: hands the failure message to the delegate callback. */
    public final void onError(String message) {
        ((Callback2) delegate).invoke(message);
    }

    /**
     * The print listener role: reads the written PDF and hands its bytes to the delegate callback;
     * a read failure goes to onError.
     */
    public final void onSuccess(File file) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(file.toPath());
        } catch (IOException e) {
            onError(e.getMessage());
            return;
        }
        ((Callback2) delegate).invoke(bytes);
    }
}
