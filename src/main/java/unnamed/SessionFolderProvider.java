package unnamed;

/**
 * Gives the folder of the session the lifecycle manager is recording now (under the sessions
 * root, FileUtils.getPath), or null while no session is running.
 */
public final class SessionFolderProvider {
    public final LifecycleManager lifecycle;

    public SessionFolderProvider(LifecycleManager lifecycle) {
        this.lifecycle = lifecycle;
    }

    public String getRootFolder() {
        StatusSnapshot snapshot = lifecycle.getStatusSnapshot();
        return snapshot == null ? null : FileUtils.getPath(snapshot.sessionId);
    }
}
