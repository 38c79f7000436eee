package unnamed;

/** An event queued on a LifecycleEventProcessor's channel (BackgroundTaskCoroutine kind 16). */
public interface LifecycleProcessorEvent {
}
