package unnamed;

/**
 * Run under the transport runtime's guard when the work initializer (an EglCore of kind 14)
 * starts: every transport context that still has stored events is scheduled for upload with the
 * work scheduler, as a first attempt.
 */
public final class DrainRunnable implements ResultProvider3 {
    public final EglCore initializer;
    public final int kind;

    public DrainRunnable(EglCore initializer, int kind) {
        this.initializer = initializer;
        this.kind = kind;
    }

    @Override
    public Object getValue() {
        EglCore initializer = this.initializer;
        for (Object context : ((SerialExecutor) initializer.store).loadActiveContexts()) {
            ((ExistingUploadHandler) initializer.scheduler).schedule(context, 1, false);
        }
        return null;
    }
}
