package unnamed;

/**
 * An action of screen tagging (Proceeding, ...).
 */
public abstract class TaggingAction {
}
