package unnamed;

/** An event the processor handles at once, without suspending. */
public interface LifecycleDirectEvent extends LifecycleProcessorEvent {
}
