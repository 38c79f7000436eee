// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.threads.NotificationThread:
// work done in the background, then handed to onPostExecute, then reported to whenComplete.
package me.carda.awesome_notifications.core.threads;

import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;

public abstract class NotificationThread<T> {
    public abstract T doInBackground() throws Exception;

    public abstract T onPostExecute(T received) throws AwesomeNotificationsException;

    public abstract void whenComplete(T returnedValue, AwesomeNotificationsException exception)
            throws AwesomeNotificationsException;
}
