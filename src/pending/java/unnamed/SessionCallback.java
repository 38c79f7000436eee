package unnamed;

/**
 * kind picks which controller transition runs, and obj must be a non-null Long. State changes
 * happen under stateLock, while listener is called only after the lock is released.
 */
public final class SessionCallback implements Callback2 {
    public final int kind;
    public final MediaPlaybackController controller;

    public SessionCallback(MediaPlaybackController mediaPlaybackController, int i) {
        this.kind = i;
        this.controller = mediaPlaybackController;
    }

    @Override
    public final Object invoke(Object obj) {
        ActivityRouteSupplier activityRouteSupplier;
        switch (this.kind) {
            // Stop: releases if active and halts the frame clock. It notifies only if the
            // controller was available beforehand.
            case 0:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController = this.controller;
                mediaPlaybackController.threadChecker.checkThread();
                synchronized (mediaPlaybackController.stateLock) {
                    boolean wasAvailable = mediaPlaybackController.available;
                    if (mediaPlaybackController.active) {
                        mediaPlaybackController.stopAndRelease(true);
                    }
                    mediaPlaybackController.frameClock.stop();
                    if (wasAvailable) {
                        activityRouteSupplier = mediaPlaybackController.listener;
                    } else {
                        activityRouteSupplier = null;
                    }
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            case 1:
                // Start: an active session is stopped with false first. The frame source is
                // attached only once, and availability is queried again.
                final long frameToken = ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController2 = this.controller;
                mediaPlaybackController2.threadChecker.checkThread();
                boolean wasAvailable2;
                boolean frameWasPending = false;
                synchronized (mediaPlaybackController2.stateLock) {
                    wasAvailable2 = mediaPlaybackController2.available;
                    if (mediaPlaybackController2.active) {
                        mediaPlaybackController2.stopAndRelease(false);
                    }
                    if (!mediaPlaybackController2.attached) {
                        mediaPlaybackController2.frameSource.attach();
                        mediaPlaybackController2.attached = true;
                    }
                    mediaPlaybackController2.available = mediaPlaybackController2.availabilityProvider.isAvailable();
                    mediaPlaybackController2.frameClock.start();
                    mediaPlaybackController2.active = true;
                }
                boolean availableNow = mediaPlaybackController2.available;
                // Once available, any pending frame flag is cleared without notifying.
                if (availableNow) {
                    synchronized (mediaPlaybackController2.frameLock) {
                        mediaPlaybackController2.framePending.set(false);
                    }
                }
                if (!availableNow) {
                    boolean pending;
                    synchronized (mediaPlaybackController2.frameLock) {
                        // Only a frame token equal to the stored one consumes the pending flag;
                        // otherwise the flag stays as it is.
                        if (mediaPlaybackController2.frameToken != frameToken) {
                            pending = false;
                        } else {
                            mediaPlaybackController2.waitingForFrame = false;
                            pending = mediaPlaybackController2.framePending.getAndSet(false);
                        }
                    }
                    if (pending) {
                        frameWasPending = true;
                    }
                }
                // Notifies when this start lost availability or a matching pending frame was
                // consumed.
                if ((wasAvailable2 && !availableNow) || frameWasPending) {
                    activityRouteSupplier = mediaPlaybackController2.listener;
                } else {
                    activityRouteSupplier = null;
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            // No thread check here. The listener is called whenever it is set, whatever the
            // availability.
            case 2:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController3 = this.controller;
                synchronized (mediaPlaybackController3.stateLock) {
                    if (mediaPlaybackController3.active) {
                        mediaPlaybackController3.stopAndRelease(true);
                    }
                    activityRouteSupplier = mediaPlaybackController3.listener;
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            // An active session is stopped and reports only if it was available. An inactive one
            // detaches the frame source, with attached guarding against a second detach.
            default:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController4 = this.controller;
                mediaPlaybackController4.threadChecker.checkThread();
                synchronized (mediaPlaybackController4.stateLock) {
                    if (mediaPlaybackController4.active) {
                        boolean wasAvailable4 = mediaPlaybackController4.available;
                        mediaPlaybackController4.stopAndRelease(true);
                        if (wasAvailable4) {
                            activityRouteSupplier = mediaPlaybackController4.listener;
                        } else {
                            activityRouteSupplier = null;
                        }
                    } else {
                        if (mediaPlaybackController4.attached) {
                            mediaPlaybackController4.attached = false;
                            mediaPlaybackController4.frameSource.detach();
                        }
                        activityRouteSupplier = null;
                    }
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
        }
    }
}
