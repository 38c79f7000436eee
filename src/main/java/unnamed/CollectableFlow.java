package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * A flow that observers collect as any flow, or that a merged suspend lambda (SuspendTask)
 * collects from its own state machine through c, which takes the collector together with the
 * lambda as its continuation, the way compiled suspend code calls collect.
 */
public final class CollectableFlow<T> implements Flow<T> {
    public final Flow<T> flow;
    public final Source c;

    public CollectableFlow(Flow<T> flow) {
        Preconditions.checkNotNullParameter(flow, "flow");
        this.flow = flow;
        this.c = new Source(flow);
    }

    @Override
    public Object collect(FlowCollector<? super T> collector, Continuation<? super Unit> continuation) {
        return this.flow.collect(collector, continuation);
    }

    public static final class Source {
        public final Flow<?> flow;

        Source(Flow<?> flow) {
            this.flow = flow;
        }

        /**
         * Collects the flow into collector (a FlowCollector) on continuation (the caller's
         * Continuation); COROUTINE_SUSPENDED while the collection waits for the next value. The
         * parameters are plain Objects so that Kotlin callers see an ordinary function here.
         */
        @SuppressWarnings({"unchecked", "rawtypes"})
        public Object collect(Object collector, Object continuation) {
            return ((Flow) this.flow).collect((FlowCollector) collector, (Continuation) continuation);
        }
    }
}
