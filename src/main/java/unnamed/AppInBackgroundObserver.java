package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Observer of the process lifecycle (ProcessLifecycleOwner), added by registerObserver in
 * com.uxcam.start.ProcessLifecycleInitializer: the process coming to the foreground (ON_START)
 * and going to the background (ON_STOP) are queued on the session start serializer as visibility
 * changes, at the wall-clock time of the event.
 */
public final class AppInBackgroundObserver implements DefaultLifecycleObserver {
    public final Repository sessionRepository;

    public AppInBackgroundObserver(Repository sessionRepository) {
        this.sessionRepository = sessionRepository;
    }

    @Override
    public void onStart(LifecycleOwner owner) {
        sessionRepository.enqueueTransition(ProcessVisibility.FOREGROUND, WallClock.INSTANCE.invoke());
    }

    @Override
    public void onStop(LifecycleOwner owner) {
        sessionRepository.enqueueTransition(ProcessVisibility.BACKGROUND, WallClock.INSTANCE.invoke());
    }
}
