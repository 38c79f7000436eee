package unnamed;

/**
 * Result of sampling a view region: not sampled yet, unchanged since the last verified sample, or changed.
 */
public enum SampleState {
    NOT_SAMPLED,
    UNCHANGED_VERIFIED,
    CHANGED
}
