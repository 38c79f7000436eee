package unnamed;

/**
 * A payload handed on as it is: the event a transport schedules (TaskRunnable) or the object a
 * handler message carries to its target (CallbackHandler).
 */
public interface EventPayload {
}
