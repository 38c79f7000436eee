package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The session's timeline as it is recorded: screen entries (kept sorted by timestamp, then
 * sequence), logged events, gestures, gesture target updates and occlusion events. Event ids come
 * from idCounter; id 0 belongs to defaultEvent, the "unknown" screen before any tag.
 */
public final class SessionSink {
    public static final SessionEvent2 defaultEvent = new SessionEvent2(0L, "unknown", 0L, false, null, null, false, Collections.emptyList());

    public final AtomicLong idCounter = new AtomicLong(1L);
    public final ReentrantLock lock = new ReentrantLock();
    public final State state = new State();
    public final EventIndex eventIndex = new EventIndex();
    public final List events = new ArrayList();
    public final List gestures = new ArrayList();
    public final List targets = new ArrayList();
    public final List occlusionEvents = new ArrayList();
    public volatile boolean finished;
    public volatile String finishName;

    /** The current screen of the session. */
    public static final class State {
        public volatile SessionEvent2 lastEvent = defaultEvent;
    }

    /** Screen entries ordered by timestamp, then sequence. */
    public static final class EventIndex {
        public final List entries = new ArrayList();
    }

    /** Adds a screen entry, which becomes the current screen. */
    public final void record(SessionEvent2 event) {
        this.lock.lock();
        try {
            List entries = this.eventIndex.entries;
            int i = entries.size();
            while (i > 0) {
                SessionEvent2 before = (SessionEvent2) entries.get(i - 1);
                if (before.timestamp < event.timestamp || (before.timestamp == event.timestamp && before.sequence <= event.sequence)) {
                    break;
                }
                i--;
            }
            entries.add(i, event);
            this.state.lastEvent = event;
        } finally {
            this.lock.unlock();
        }
    }

    /** Adds a logged custom event. */
    public final void record(EventLogged event) {
        this.lock.lock();
        try {
            this.events.add(event);
        } finally {
            this.lock.unlock();
        }
    }

    /** Adds a recorded gesture. */
    public final void b(GestureRecordedEvent event) {
        this.lock.lock();
        try {
            this.gestures.add(event);
        } finally {
            this.lock.unlock();
        }
    }

    /** The recorded gestures, oldest first, as a copy taken under the lock. */
    public final List<GestureRecordedEvent> getGestureRecords() {
        this.lock.lock();
        try {
            return new ArrayList<GestureRecordedEvent>(this.gestures);
        } finally {
            this.lock.unlock();
        }
    }

    /** The target updates, oldest first, as a copy taken under the lock. */
    public final List<GestureScreenActionUpdatedEvent> getTargetUpdates() {
        this.lock.lock();
        try {
            return new ArrayList<GestureScreenActionUpdatedEvent>(this.targets);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * The screen entry shown at the given session time (us): the last one whose timestamp is not
     * after it, or null when the time is before every entry.
     */
    public final SessionEvent2 entryAt(long time) {
        this.lock.lock();
        try {
            List entries = this.eventIndex.entries;
            for (int i = entries.size() - 1; i >= 0; i--) {
                SessionEvent2 entry = (SessionEvent2) entries.get(i);
                if (entry.timestamp <= time) {
                    return entry;
                }
            }
            return null;
        } finally {
            this.lock.unlock();
        }
    }

    /** Adds a target update for a gesture already recorded. */
    public final void addTarget(GestureScreenActionUpdatedEvent update) {
        this.lock.lock();
        try {
            this.targets.add(update);
        } finally {
            this.lock.unlock();
        }
    }

    /** Adds an occlusion event (applied or removed). */
    public final void emit(ParamBundle event) {
        this.lock.lock();
        try {
            this.occlusionEvents.add(event);
        } finally {
            this.lock.unlock();
        }
    }

    /**
     * Removes the screen entry with the given id. If it was the current screen, the latest
     * remaining entry (or defaultEvent) becomes current again.
     */
    public final void discard(long eventId) {
        this.lock.lock();
        try {
            List entries = this.eventIndex.entries;
            for (int i = entries.size() - 1; i >= 0; i--) {
                if (((SessionEvent2) entries.get(i)).sequence == eventId) {
                    entries.remove(i);
                    break;
                }
            }
            if (this.state.lastEvent.sequence == eventId) {
                SessionEvent2 latest = defaultEvent;
                for (Object entry : entries) {
                    SessionEvent2 candidate = (SessionEvent2) entry;
                    if (candidate.sequence >= latest.sequence) {
                        latest = candidate;
                    }
                }
                this.state.lastEvent = latest;
            }
        } finally {
            this.lock.unlock();
        }
    }

    /** The id of the current screen entry (0 before any screen). */
    public final long currentSequence() {
        return this.state.lastEvent.sequence;
    }

    public final String currentScreenName() {
        return this.state.lastEvent.name;
    }

    /** The id of the current screen entry, which screens and accepted tags carry as context id. */
    public final long getContextId() {
        return this.state.lastEvent.sequence;
    }

    /**
     * Clears the recorded timeline for the next session (SessionResetter.reset, which holds lock):
     * the screen entries, events, gestures, target updates and occlusion events, and the current
     * screen goes back to defaultEvent.
     */
    public final void syncData() {
        this.lock.lock();
        try {
            this.eventIndex.entries.clear();
            this.events.clear();
            this.gestures.clear();
            this.targets.clear();
            this.occlusionEvents.clear();
            this.state.lastEvent = defaultEvent;
            this.finished = false;
            this.finishName = null;
        } finally {
            this.lock.unlock();
        }
    }

    /** Marks the timeline as finished, with the name it ends on. */
    public final void finish(String name, boolean keepRecording) {
        this.finishName = name;
        this.finished = !keepRecording;
    }
}
