package unnamed;

import android.animation.ValueAnimator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.animation.DecelerateInterpolator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Applies a render pass's marker changes on the main thread, a few per message so the map stays
 * responsive: on-screen removals first, then animations, on-screen creations, off-screen
 * creations and off-screen removals. The render thread queues work and waits until it is done.
 */
public final class MarkerUpdateQueue extends Handler implements MessageQueue.IdleHandler {
    public static final int BLANK = 0;

    public final MapMarkerHandler renderer;
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition busyCondition = lock.newCondition();
    public final LinkedList createMarkerTasks = new LinkedList();
    public final LinkedList onScreenCreateMarkerTasks = new LinkedList();
    public final LinkedList removeMarkerTasks = new LinkedList();
    public final LinkedList onScreenRemoveMarkerTasks = new LinkedList();
    public final LinkedList animationTasks = new LinkedList();
    public boolean listenerAdded;

    public MarkerUpdateQueue(MapMarkerHandler renderer) {
        super(Looper.getMainLooper());
        this.renderer = renderer;
    }

    public final void add(boolean priority, MarkerCreationTask task) {
        lock.lock();
        sendEmptyMessage(BLANK);
        if (priority) {
            onScreenCreateMarkerTasks.add(task);
        } else {
            createMarkerTasks.add(task);
        }
        lock.unlock();
    }

    public final void remove(Marker marker, boolean priority) {
        lock.lock();
        sendEmptyMessage(BLANK);
        if (priority) {
            onScreenRemoveMarkerTasks.add(marker);
        } else {
            removeMarkerTasks.add(marker);
        }
        lock.unlock();
    }

    /** Moves the marker from one position to another once its turn comes. */
    public final void animate(MarkerWithPosition marker, LatLng from, LatLng to) {
        lock.lock();
        animationTasks.add(new MarkerAnimator(renderer, marker, from, to));
        lock.unlock();
    }

    @Override
    public final void handleMessage(Message msg) {
        if (!listenerAdded) {
            Looper.myQueue().addIdleHandler(this);
            listenerAdded = true;
        }
        removeMessages(BLANK);
        lock.lock();
        try {
            for (int i = 0; i < 10; i++) {
                performNextTask();
            }
            if (!isBusy()) {
                listenerAdded = false;
                Looper.myQueue().removeIdleHandler(this);
                busyCondition.signalAll();
            } else {
                sendEmptyMessageDelayed(BLANK, 10);
            }
        } finally {
            lock.unlock();
        }
    }

    private void performNextTask() {
        if (!onScreenRemoveMarkerTasks.isEmpty()) {
            removeMarker((Marker) onScreenRemoveMarkerTasks.poll());
        } else if (!animationTasks.isEmpty()) {
            startAnimation((MarkerAnimator) animationTasks.poll());
        } else if (!onScreenCreateMarkerTasks.isEmpty()) {
            ((MarkerCreationTask) onScreenCreateMarkerTasks.poll()).perform(this);
        } else if (!createMarkerTasks.isEmpty()) {
            ((MarkerCreationTask) createMarkerTasks.poll()).perform(this);
        } else if (!removeMarkerTasks.isEmpty()) {
            removeMarker((Marker) removeMarkerTasks.poll());
        }
    }

    private void removeMarker(Marker marker) {
        MapMarkerHandler.getItemStore(renderer).remove(marker);
        MapMarkerHandler.clusterMarkerCacheOf(renderer).remove(marker);
        MapMarkerHandler.getClusterManager(renderer).markerManager.remove(marker);
    }

    private static void startAnimation(MarkerAnimator animation) {
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        animator.addUpdateListener(animation);
        animator.addListener(animation);
        animator.start();
    }

    public final boolean isBusy() {
        lock.lock();
        try {
            return !(createMarkerTasks.isEmpty() && onScreenCreateMarkerTasks.isEmpty()
                    && onScreenRemoveMarkerTasks.isEmpty() && removeMarkerTasks.isEmpty()
                    && animationTasks.isEmpty());
        } finally {
            lock.unlock();
        }
    }

    /** Blocks the calling (render) thread until every queued change has been applied. */
    public final void waitUntilFree() {
        while (isBusy()) {
            sendEmptyMessage(BLANK);
            lock.lock();
            try {
                if (isBusy()) {
                    busyCondition.await();
                }
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            } finally {
                lock.unlock();
            }
        }
    }

    @Override
    public final boolean queueIdle() {
        // The main thread is idle: take the chance to do more work.
        sendEmptyMessage(BLANK);
        return true;
    }
}
