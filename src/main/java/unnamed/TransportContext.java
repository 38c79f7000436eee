package unnamed;

import com.google.android.datatransport.Priority;

import java.util.Arrays;

/**
 * Where a transport's events go: the backend's name, its extras (e.g. the endpoint and API key)
 * and the priority the events are sent with.
 */
public final class TransportContext {
    public final String backendName;
    public final byte[] extras;
    public final Priority priority;

    public TransportContext(String backendName, byte[] extras, Priority priority) {
        this.backendName = backendName;
        this.extras = extras;
        this.priority = priority;
    }

    /**
     * A builder (BitmapScaler) with the default priority.
     */
    public static BitmapScaler builder() {
        BitmapScaler builder = new BitmapScaler();
        builder.priority = Priority.DEFAULT;
        return builder;
    }

    public TransportContext withPriority(Priority priority) {
        return new TransportContext(this.backendName, this.extras, priority);
    }

    /**
     * Equal when backend name, extras and priority are: the work scheduler keys its attempts by
     * context.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TransportContext)) {
            return false;
        }
        TransportContext other = (TransportContext) obj;
        return this.backendName.equals(other.backendName) && Arrays.equals(this.extras, other.extras) && this.priority.equals(other.priority);
    }

    @Override
    public int hashCode() {
        return ((this.backendName.hashCode() ^ 1000003) * 1000003 ^ Arrays.hashCode(this.extras)) * 1000003 ^ this.priority.hashCode();
    }
}
