/*
 * Either records a pending request or, when not deferred, makes sure the target controller has a
 * first capture time and reports success.
 */
package unnamed;

public final class LazyGate {
    public final boolean deferred;
    public boolean pending;
    public final FrameCaptureController target;

    public LazyGate(FrameCaptureController frameCaptureController, boolean deferred) {
        this.target = frameCaptureController;
        this.deferred = deferred;
    }

    /**
     * A deferred gate only sets pending and returns false. Otherwise Long.MIN_VALUE marks an unset
     * time, which is filled once from the controller's clock and kept on later calls, and the
     * method returns true.
     */
    public final boolean tryResolve() {
        if (this.deferred) {
            this.pending = true;
            return false;
        }
        if (this.target.lastCaptureTime == Long.MIN_VALUE) {
            FrameCaptureController frameCaptureController = this.target;
            frameCaptureController.lastCaptureTime = ((Number) frameCaptureController.clock.invoke()).longValue();
        }
        return true;
    }
}
