package unnamed;

import com.uxcam.screenaction.log.LogMessage;

/**
 * Kind 21: the section SessionUploadTask runs under the transport guard, pruning the event store
 * (target is the UploadStore); getValue gives the number of events removed.
 * Kind 26: the debug line logged as the screen video controller is started for a recording
 * (target is the ScreenActionRepository).
 */
public final class PruneLog implements ResultProvider3, LogMessage {
    public final Object target;
    public final int kind;

    public PruneLog(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        return ((UploadStore) this.target).cleanUp();
    }

    @Override
    public String build() {
        return "Starting screen video controller";
    }
}
