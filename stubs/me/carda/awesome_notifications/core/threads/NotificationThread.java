// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.threads.NotificationThread:
// work done in the background, then handed to onPostExecute, then reported to whenComplete. execute
// keeps the work off the main thread: called there, the background step runs on a worker and the rest
// is posted back (the project's WorkerRunnable 1); called elsewhere, all steps run in turn on that
// thread (WorkerRunnable 2).
package me.carda.awesome_notifications.core.threads;

import android.os.Handler;
import android.os.Looper;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;

import unnamed.ThreadPair;
import unnamed.WorkerRunnable;

public abstract class NotificationThread<T> {
    public abstract T doInBackground() throws Exception;

    public abstract T onPostExecute(T received) throws AwesomeNotificationsException;

    public abstract void whenComplete(T returnedValue, AwesomeNotificationsException exception)
            throws AwesomeNotificationsException;

    public void execute() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new WorkerRunnable(2, this, this).run();
            return;
        }
        new Thread(() -> {
            try {
                new Handler(Looper.getMainLooper()).post(new WorkerRunnable(1, new ThreadPair(this, this), doInBackground()));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).start();
    }
}
