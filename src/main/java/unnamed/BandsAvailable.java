package unnamed;

import java.util.List;

/** No band has a problem and these readings passed. */
public final class BandsAvailable extends BandCheckResult {
    public final List<BandReading> readings;

    public BandsAvailable(List<BandReading> readings) {
        this.readings = readings;
    }

    @Override
    public String toString() {
        return "BandsAvailable(readings=" + this.readings + ')';
    }
}
