/*
 * Resets a crash session's tag bookkeeping. reset moves the session's pending tag lists into its
 * data and, when pendingMap holds entries, clears pending groups and map and republishes all tags
 * to the session. It then syncs the sink under its lock, runs the clear and reset actions in that
 * order, and drops the coordinator's data.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantLock;

public final class SessionResetter {

    public final SessionSink management;
    public final LogcatHelper coordinator;
    public final SessionState extractor;
    public final MultiTask clearTagsAction;
    public final MultiTask resetStateAction;

    public SessionResetter(SessionSink management,
                           LogcatHelper coordinator,
                           SessionState extractor,
                           MultiTask resetStateAction) {
        this.management = management;
        this.coordinator = coordinator;
        this.extractor = extractor;
        // Bound reference to ClearTarget.clear()
        this.clearTagsAction = new MultiTask(0, ClearTarget.INSTANCE, ClearTarget.class, "clear", "clear()V", 0, 6);
        this.resetStateAction = resetStateAction;
    }

    public final void reset() {
        unnamed.CrashSession session = extractor.crashSession;
        SessionData data = (SessionData) session.data;

        // Pending lists are appended to the data lists, not swapped in, so existing tags are kept.
        data.secondTags.addAll((CopyOnWriteArrayList) session.pendingSecondTags);
        data.firstTags.addAll((CopyOnWriteArrayList) session.pendingFirstTags);
        data.thirdTags.addAll((CopyOnWriteArrayList) session.pendingThirdTags);

        // The republished list orders tags first, second, third, regardless of the order they were
        // merged above.
        if (!data.pendingMap.isEmpty()) {
            data.pendingGroups.clear();
            data.pendingMap.clear();
            ArrayList list = new ArrayList<>();
            list.addAll(data.firstTags);
            list.addAll(data.secondTags);
            list.addAll(data.thirdTags);
            session.updateTags(list);
        }

        ReentrantLock lock = management.lock;
        // The lock is released in finally, so a failing syncData still unlocks.
        lock.lock();
        try {
            management.syncData();
        } finally {
            lock.unlock();
        }

        clearTagsAction.invoke();
        resetStateAction.invoke();

        LogcatHelper holder = coordinator;
        // Done last, after both actions have run.
        holder.data = null;
    }
}
