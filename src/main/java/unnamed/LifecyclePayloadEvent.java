package unnamed;

/** An event whose payload the processor handles, possibly suspending. */
public interface LifecyclePayloadEvent extends LifecycleProcessorEvent {
}
