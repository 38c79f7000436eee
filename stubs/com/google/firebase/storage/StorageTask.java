// Stand-in for Firebase Storage's com.google.firebase.storage.StorageTask (firebase-storage is not
// served). b(task) is R8's name for the lambda that runs the task's work once it is scheduled; the
// work is what the task was made with, and cancel stops it before it starts.
package com.google.firebase.storage;

public class StorageTask {
    private final Runnable work;
    private boolean canceled;
    private boolean complete;

    public StorageTask(Runnable work) {
        this.work = work;
    }

    public synchronized boolean cancel() {
        if (complete) {
            return false;
        }
        canceled = true;
        return true;
    }

    public synchronized boolean isCanceled() {
        return canceled;
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public static void b(StorageTask task) {
        synchronized (task) {
            if (task.canceled || task.complete) {
                return;
            }
        }
        task.work.run();
        synchronized (task) {
            task.complete = true;
        }
    }
}
