package unnamed;

import java.util.List;

/**
 * The recorded lists of one session that EventUtils.filterCandidates weighs: the screen entries
 * (SessionEvent2) and the events logged, internal events, gestures, timed events and caught
 * exceptions.
 */
public final class TriggerRules {
    public final List sessionEvents;
    public final List eventLogs;
    public final List internalEvents;
    public final List gestureEvents;
    public final List timedEvents;
    public final List exceptionEvents;

    public TriggerRules(List sessionEvents, List eventLogs, List internalEvents, List gestureEvents, List timedEvents,
            List exceptionEvents) {
        this.sessionEvents = sessionEvents;
        this.eventLogs = eventLogs;
        this.internalEvents = internalEvents;
        this.gestureEvents = gestureEvents;
        this.timedEvents = timedEvents;
        this.exceptionEvents = exceptionEvents;
    }
}
