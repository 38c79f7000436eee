/*
 * Drives an alarm player held by a MediaPlaybackController, choosing the action by kind. Kind 0
 * stops sound and vibration, 1 starts the looping alarm with vibration, and 2 stops playback
 * without a thread check. Any other kind stops playback or, when nothing is active, detaches the
 * listener. Each branch changes the controller's flags under stateLock, picks the state callback
 * there, and invokes it only after the lock is released, so the callback never runs while
 * stateLock is held.
 */
package unnamed;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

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
            case 0:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController = this.controller;
                mediaPlaybackController.executor.checkThread();
                synchronized (mediaPlaybackController.stateLock) {
                    // Read before stopping, so the state callback fires only when sound was
                    // available at the start of this stop.
                    boolean wasAvailable = mediaPlaybackController.available;
                    if (mediaPlaybackController.active) {
                        mediaPlaybackController.stopAndRelease(true);
                    }
                    // Vibration is stopped whether or not playback was active.
                    mediaPlaybackController.vibratorHolder.stop();
                    if (wasAvailable) {
                        activityRouteSupplier = mediaPlaybackController.state;
                    } else {
                        activityRouteSupplier = null;
                    }
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            case 1:
                final long frameToken = ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController2 = this.controller;
                mediaPlaybackController2.executor.checkThread();
                boolean wasAvailable2;
                boolean frameWasPending = false;
                synchronized (mediaPlaybackController2.stateLock) {
                    wasAvailable2 = mediaPlaybackController2.available;
                    if (mediaPlaybackController2.active) {
                        // A running alarm is stopped first before a new player is created, passing
                        // false where the stop branches pass true.
                        mediaPlaybackController2.stopAndRelease(false);
                    }
                    // The listener is boosted only on the first start after it was detached;
                    // attached stays true until the default branch clears it and calls reset.
                    if (!mediaPlaybackController2.attached) {
                        mediaPlaybackController2.listener.boost();
                        mediaPlaybackController2.attached = true;
                    }
                    // available records whether the new player started; vibration still starts and
                    // active still becomes true when the sound failed.
                    mediaPlaybackController2.available = playAlarmSound(mediaPlaybackController2);
                    mediaPlaybackController2.vibratorHolder.startAlarmVibration();
                    mediaPlaybackController2.active = true;
                }
                boolean availableNow = mediaPlaybackController2.available;
                if (availableNow) {
                    // After a successful start, any dispatched flag left over from before is
                    // cleared under lock.
                    synchronized (mediaPlaybackController2.lock) {
                        mediaPlaybackController2.dispatched.set(false);
                    }
                }
                if (!availableNow) {
                    boolean pending;
                    synchronized (mediaPlaybackController2.lock) {
                        // The pending frame is taken only when the controller's sequence still
                        // equals the token passed in; a stale token leaves paused and dispatched
                        // untouched.
                        if (mediaPlaybackController2.sequence != frameToken) {
                            pending = false;
                        } else {
                            mediaPlaybackController2.paused = false;
                            pending = mediaPlaybackController2.dispatched.getAndSet(false);
                        }
                    }
                    if (pending) {
                        frameWasPending = true;
                    }
                }
                // Example: sound was playing and the restart fails, so availability goes from true
                // to false and the state callback runs. A successful restart never runs it,
                // because a pending frame is only taken when the restart failed.
                if ((wasAvailable2 && !availableNow) || frameWasPending) {
                    activityRouteSupplier = mediaPlaybackController2.state;
                } else {
                    activityRouteSupplier = null;
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            case 2:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController3 = this.controller;
                // This branch skips the executor thread check and takes the state callback
                // whenever one is set, whether or not anything was active.
                synchronized (mediaPlaybackController3.stateLock) {
                    if (mediaPlaybackController3.active) {
                        mediaPlaybackController3.stopAndRelease(true);
                    }
                    activityRouteSupplier = mediaPlaybackController3.state;
                }
                if (activityRouteSupplier != null) {
                    activityRouteSupplier.invoke();
                }
                return UnitValue.INSTANCE;
            default:
                ((Long) obj).longValue();
                final MediaPlaybackController mediaPlaybackController4 = this.controller;
                mediaPlaybackController4.executor.checkThread();
                synchronized (mediaPlaybackController4.stateLock) {
                    if (mediaPlaybackController4.active) {
                        // When active, playback is stopped and the callback runs only if sound had
                        // been available. When inactive, an attached listener is detached and
                        // reset, and no callback runs.
                        boolean wasAvailable4 = mediaPlaybackController4.available;
                        mediaPlaybackController4.stopAndRelease(true);
                        if (wasAvailable4) {
                            activityRouteSupplier = mediaPlaybackController4.state;
                        } else {
                            activityRouteSupplier = null;
                        }
                    } else {
                        if (mediaPlaybackController4.attached) {
                            mediaPlaybackController4.attached = false;
                            mediaPlaybackController4.listener.reset();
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

    /**
     * Plays raw/ride_request on the alarm stream, looping, and keeps the player in the controller's
     * player holder. Returns whether the sound is playing; a failure is logged and leaves no player.
     */
    private static boolean playAlarmSound(MediaPlaybackController controller) {
        Context context = controller.listener.context;
        MediaPlayer player = new MediaPlayer();
        try {
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_ALARM)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build());
            player.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/raw/ride_request"));
            player.setLooping(true);
            player.prepare();
            // The holder is filled before start, so if start throws, the catch below clears it
            // again and releases the player.
            controller.playerHolder.player = player;
            player.start();
            return true;
        } catch (Throwable t) {
            // Every Throwable ends up here, not only IOException from setDataSource or prepare;
            // release frees the player's native resources because no holder keeps it.
            Log.e("RideAlarmPlayer", "Failed to play the ride-offer alarm sound", t);
            controller.playerHolder.player = null;
            player.release();
            return false;
        }
    }
}
