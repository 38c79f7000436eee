package unnamed;

/** An event that only signals the processor; it carries nothing. */
public interface LifecycleSignalEvent extends LifecycleProcessorEvent {
}
