/*
 * Value holder for a fixed log-level setup: a soft and a hard byte limit, plus an ordered list of
 * number-to-LogLevel pairs running from DEBUG up to ERROR. Every instance gets the same defaults.
 * equals, hashCode and toString all cover exactly these three fields, so any two instances compare
 * equal.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose.LogLevel;
import org.jetbrains.annotations.NotNull;

import java.util.List;

public final class DynamicLogLevelConfig {

    public final long softLimitBytes;

    /**
     * Set 200,000 above the soft limit, which makes the hard limit 1.2 times the soft one.
     */
    public final long hardLimitBytes;

    @NotNull
    public final List thresholds;

    public DynamicLogLevelConfig() {
        // Pairs are listed with keys rising 0, 100, 110, 120, and the levels rise with them from
        // DEBUG to ERROR.
        List thresholds = ListUtilsKt.listOf(new ObjectPair[]{
                new ObjectPair(0, LogLevel.DEBUG),
                new ObjectPair(100, LogLevel.INFO),
                new ObjectPair(110, LogLevel.WARNING),
                new ObjectPair(120, LogLevel.ERROR)
        });
        this.softLimitBytes = 1_000_000L;
        this.hardLimitBytes = 1_200_000L;
        this.thresholds = thresholds;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DynamicLogLevelConfig)) return false;
        DynamicLogLevelConfig that = (DynamicLogLevelConfig) other;
        if (this.softLimitBytes != that.softLimitBytes) return false;
        if (this.hardLimitBytes != that.hardLimitBytes) return false;
        if (!Preconditions.areEqual(this.thresholds, that.thresholds)) return false;
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes the same three fields that equals compares, so equal instances always produce
        // equal hashes.
        int result = Long.hashCode(this.softLimitBytes);
        result = result * 31;
        result = Preconditions.combineHash(result, this.hardLimitBytes);
        return result + this.thresholds.hashCode();
    }

    @NotNull
    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("DynamicLogLevelConfig(softLimitBytes=");
        sb.append(this.softLimitBytes);
        sb.append(", hardLimitBytes=");
        sb.append(this.hardLimitBytes);
        sb.append(", thresholds=");
        return Builders.appendValue(sb, this.thresholds, ')');
    }
}
