package unnamed;

/**
 * State of the sampled bands of a view.
 */
public enum BandStatus {
    NO_BANDS
}
