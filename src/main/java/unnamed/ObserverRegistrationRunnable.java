package unnamed;

import androidx.lifecycle.ProcessLifecycleOwner;

/**
 * Posted to the main thread by registerObserver (com.uxcam.start.ProcessLifecycleInitializer)
 * when it is called from another thread. Kind 4: adds an AppInBackgroundObserver for the session
 * repository to the process lifecycle, which only takes observers on the main thread.
 */
public final class ObserverRegistrationRunnable implements Runnable {
    public final Object payload;
    public final int kind;

    public ObserverRegistrationRunnable(Object payload, int kind) {
        this.payload = payload;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 4:
                ProcessLifecycleOwner.get().getLifecycle().addObserver(new AppInBackgroundObserver((Repository) payload));
                return;
            default:
                return;
        }
    }
}
