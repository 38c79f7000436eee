package unnamed;

import kotlin.Unit;

/**
 * The pool of a frame copy whose bitmap stays owned by someone else: giving the bitmap back does
 * nothing, so the owner's own pool recycles it later.
 */
public final class DetachedReturnToPool implements Callback2 {
    public static final DetachedReturnToPool instance = new DetachedReturnToPool();

    private DetachedReturnToPool() {
    }

    @Override
    public Object invoke(Object bitmap) {
        return Unit.INSTANCE;
    }
}
