/*
 * Process-wide holder of shared services: lazily built values, volatile session strings and flags,
 * and two Context-based singletons created on demand. getOrCreateAudioHandler and
 * getOrCreateOverlay use double-checked locking on INSTANCE. They read the volatile field once
 * without the lock and again inside it, so concurrent first callers get the same object. The
 * static initializer builds INSTANCE and the lazy holders.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class ServiceRegistry {
  public static final LazyValue bookingRegistryLazy;
  public static volatile RideNotificationOverlay overlay;
  public static volatile MediaPlaybackController audioHandler;
  public static final RegistryState sharedState;
  public static final ExistingUploadHandler lock;
  public static final PrintListener pool;
  public static final LazyValue unlockSilencerLazy;
  public static final OfferUnlockSilencer unlockSilencer;
  public static volatile String sessionToken;
  public static volatile String screenType;
  public static final LazyValue expiryTimerLazy;
  public static final ServiceRegistry INSTANCE;
  public static volatile String languageCode;
  public static volatile boolean debugMode;
  public static final NonceGenerator pendingAccept = new NonceGenerator();

  public static DelayedTaskScheduler getExpiryTimer() {
    return (DelayedTaskScheduler) expiryTimerLazy.getValue();
  }

  public static BookingRegistry getBookingRegistry() {
    return (BookingRegistry) bookingRegistryLazy.getValue();
  }

  public final MediaPlaybackController getOrCreateAudioHandler(Context context) {
    Preconditions.requireNotNull(context, "context");
    // The fast path takes no lock. Because the field is volatile, a handler published by another
    // thread is seen fully built.
    MediaPlaybackController controller = audioHandler;
    if (controller != null) {
      return controller;
    }
    synchronized (this) {
      MediaPlaybackController existing = audioHandler;
      if (existing == null) {
        // Every part built below gets the application context, not the caller's context.
        Context appContext = context.getApplicationContext();
        Preconditions.checkNotNull(appContext);
        RideAlarmPlayer player = new RideAlarmPlayer(appContext);
        // "audio" is Context.AUDIO_SERVICE. A result that is not an AudioManager becomes null and
        // is passed on as null.
        Object systemService = appContext.getSystemService("audio");
        AudioManager audioManager =
            systemService instanceof AudioManager ? (AudioManager) systemService : null;
        // The assignment and return both happen inside the lock, so only one handler is ever
        // stored.
        return (MediaPlaybackController)
            (audioHandler =
                new MediaPlaybackController(
                    new ActionHub(appContext, 0),
                    player,
                    new ExistingUploadHandler(appContext, 7),
                    new AlertFeedback(
                        new HapticState(),
                        new PrintListener(4, false),
                        new MultiTask(
                            0,
                            player,
                            RideAlarmPlayer.class,
                            "vibrateCallPattern",
                            "vibrateCallPattern()V",
                            0,
                            3),
                        new IndexedCallback(audioManager, 17)),
                    (AlarmEffectWorker) AlarmEffectWorker.lazyDispatcher.getValue()));
      } else {
        return existing;
      }
    }
  }

  public final RideNotificationOverlay getOrCreateOverlay(Context context) {
    RideNotificationOverlay controller = overlay;
    if (controller != null) {
      return controller;
    }
    synchronized (this) {
      // This is the second check under the lock, in case another thread created the overlay after
      // the fast-path read.
      RideNotificationOverlay existing = overlay;
      if (existing != null) {
        return existing;
      }
      Context appContext = context.getApplicationContext();
      Preconditions.checkExpressionNotNull(appContext, "getApplicationContext(...)");
      overlay = new RideNotificationOverlay(appContext);
      return overlay;
    }
  }

  static {
    ServiceRegistry registry = new ServiceRegistry();
    INSTANCE = registry;
    bookingRegistryLazy = SdkHelpers.newLazyValue(new IndexedSupplier(16));
    sharedState = new RegistryState();
    lock = new ExistingUploadHandler(19);
    pool = new PrintListener(26, false);
    unlockSilencerLazy = SdkHelpers.newLazyValue(new IndexedSupplier(17));
    // Reading the value here builds the unlock silencer when the class loads, while the other lazy
    // values are built on their first get.
    unlockSilencer = (OfferUnlockSilencer) unlockSilencerLazy.getValue();
    expiryTimerLazy = SdkHelpers.newLazyValue(new IndexedSupplier(18));
  }
}
