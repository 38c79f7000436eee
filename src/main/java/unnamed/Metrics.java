/*
 * Holds data and video file sizes as doubles, with equality, hashing and text that all use both
 * values.
 */
package unnamed;

public final class Metrics {
    public double dataFileSize;
    public double videoFileSize;

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof Metrics)) {
            return false;
        }
        Metrics metrics = (Metrics) object;

        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Double.hashCode.
        if (Double.compare(dataFileSize, metrics.dataFileSize) != 0) {
            return false;
        }
        return Double.compare(videoFileSize, metrics.videoFileSize) == 0;
    }

    @Override
    public final int hashCode() {
        // The leading Long.hashCode(0L) term is always 0, so only the two sizes change the hash.
        return Double.hashCode(videoFileSize) + (Double.hashCode(dataFileSize) + (Long.hashCode(0L) * 31))
                * 31;
    }

    @Override
    public final String toString() {
        return "Metrics(verificationResponseTime=" + 0 + ", dataFileSize=" + dataFileSize
                + ", videoFileSize=" + videoFileSize + ")";
    }
}
