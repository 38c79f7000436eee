package unnamed;

import com.uxcam.datamodel.UXConfig;

/**
 * A start asked for by the app with its configuration (startWithConfiguration).
 */
public final class ManualStart extends SessionRequest {
    public final UXConfig config;

    public ManualStart(UXConfig config) {
        Preconditions.checkNotNullParameter(config, "config");
        this.config = config;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ManualStart && config.equals(((ManualStart) other).config));
    }

    @Override
    public int hashCode() {
        return config.hashCode();
    }

    @Override
    public String toString() {
        return "ManualStart(config=" + config + ")";
    }
}
