package unnamed;

/**
 * Kind 2: once a screen video controller's recording has ended with an error and a listener is
 * set, hands the error to the listener's error handler for the listener's session; the controller
 * then holds no listener, so the error is delivered once.
 */
public final class ActionRunnable implements Runnable {
    public final Object payload;
    public final int kind;

    public ActionRunnable(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 2: {
                ScreenVideoController controller = (ScreenVideoController) this.payload;
                UploadDecider failed;
                ActionHub listener;
                synchronized (controller.lock) {
                    failed = controller.failedRecording;
                    listener = controller.listener;
                    if (failed == null || failed.error == null || listener == null) {
                        return;
                    }
                    controller.listener = null;
                }
                ((ErrorHandler) listener.errorHandler).onError((CrashSession) listener.session, failed.error);
                return;
            }
            default:
                return;
        }
    }
}
