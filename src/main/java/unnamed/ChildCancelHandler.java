/*
 * Removes a capture handle from an uploader's set of active handles when called with a Throwable,
 * which it ignores. Kind 0 stops there, while any other kind also decrements the uploader's active
 * counter so the count follows the set. The handle is read from a shared holder at call time, not
 * at construction, so the holder must be filled before the callback runs.
 */
package unnamed;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public final class ChildCancelHandler extends SuspendLambda implements Callback2 {
    public final int kind;
    public final SerializableHolder handleHolder;
    public final SessionUploader2 uploader;

    public ChildCancelHandler(SessionUploader2 sessionUploader2, SerializableHolder serializableHolder, int i) {
        super(1);
        this.kind = i;
        this.uploader = sessionUploader2;
        this.handleHolder = serializableHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Throwable th = (Throwable) obj;
                Set handles = (Set) this.uploader.activeHandles;
                Object handle = this.handleHolder.value;
                // An unset holder throws an uninitialized-property error naming "handle"; the
                // throw null after it is never reached.
                if (handle == null) {
                    Preconditions.throwUninitializedPropertyAccessException("handle");
                    throw null;
                }
                handles.remove((CaptureHandle) handle);
                return UnitValue.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                SessionUploader2 sessionUploader22 = this.uploader;
                Set handles2 = (Set) sessionUploader22.activeHandles;
                Object handle2 = this.handleHolder.value;
                if (handle2 == null) {
                    Preconditions.throwUninitializedPropertyAccessException("handle");
                    throw null;
                }
                handles2.remove((CaptureHandle) handle2);
                ((AtomicInteger) sessionUploader22.activeCount).decrementAndGet();
                return UnitValue.INSTANCE;
        }
    }
}
