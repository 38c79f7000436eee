package unnamed;

/**
 * Common supertype of ElapsedEvent and the ConstantTag markers; it carries no state of its own.
 */
public abstract class EventBase {
}
