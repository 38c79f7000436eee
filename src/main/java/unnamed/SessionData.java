package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The session's tag data (CrashSession.data): the three tag lists, the tag groups and map still
 * pending, and the fragment data listeners.
 */
public final class SessionData {
    public final CopyOnWriteArrayList firstTags = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList secondTags = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList thirdTags = new CopyOnWriteArrayList();
    public final ArrayList pendingGroups = new ArrayList();
    public final LinkedHashMap pendingMap = new LinkedHashMap();
    /** The fragment data associates (UXCamFragmentDataAssociate) of the session. */
    public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
}
