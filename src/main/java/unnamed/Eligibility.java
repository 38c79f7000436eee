package unnamed;

/**
 * Whether the current window can be captured as a cross-platform scene: ReadyResult with the
 * scene's bounds, or Ineligible with the reason.
 */
public interface Eligibility {
}
