package unnamed;

/**
 * An event of the session timeline about one gesture, as the session sink records it: the gesture
 * itself (GestureRecordedEvent) or a later update of its screen action
 * (GestureScreenActionUpdatedEvent).
 */
public abstract class ScriptSourceFactory {
}
