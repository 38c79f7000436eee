package unnamed;

/** An event the processor converts and applies in place, without suspending. */
public interface LifecycleConvertibleEvent extends LifecycleProcessorEvent {
}
