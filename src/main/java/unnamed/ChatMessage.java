/*
 * Holds one chat message's text, time and optional sender, and converts it into a platform
 * notification message or, for a list, into an array of Bundles. Both paths depend on the API
 * level: from 28 the sender is passed as a platform Person, and below that only as its name or a
 * nested bundle.
 */
package unnamed;

import android.app.Notification;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.Person;

import java.util.ArrayList;

public final class ChatMessage {
    public final CharSequence text;
    public final long timestamp;
    public final Person sender;
    /**
     * Always a fresh bundle, so toBundles always writes an "extras" entry.
     */
    public final Bundle extras = new Bundle();

    public ChatMessage(String text, long timestamp, Person sender) {
        this.text = text;
        this.timestamp = timestamp;
        this.sender = sender;
    }

    public final Notification.MessagingStyle.Message toFrameworkMessage() {
        // The older message constructor takes only a sender name, so the Person's other data is
        // dropped there.
        if (Build.VERSION.SDK_INT >= 28) {
            CharSequence messageText = this.text;
            long time = this.timestamp;
            Person person = this.sender;
            return new Notification.MessagingStyle.Message(messageText, time, person != null ? person.toAndroidPerson() : null);
        }
        CharSequence messageText = this.text;
        long time = this.timestamp;
        Person person = this.sender;
        CharSequence senderName;
        if (person != null) {
            senderName = person.getName();
        } else {
            senderName = null;
        }
        return new Notification.MessagingStyle.Message(messageText, time, senderName);
    }

    /**
     * Builds one bundle per message in list order; text is left out when null, and sender keys
     * only appear when a sender exists.
     */
    public static Bundle[] toBundles(ArrayList messageList) {
        Bundle[] result = new Bundle[messageList.size()];
        int size = messageList.size();
        for (int i = 0; i < size; i++) {
            ChatMessage message = (ChatMessage) messageList.get(i);
            Person sender = message.sender;
            Bundle bundle = new Bundle();

            CharSequence text = message.text;
            if (text != null) {
                bundle.putCharSequence("text", text);
            }
            bundle.putLong("time", message.timestamp);
            if (sender != null) {
                CharSequence senderName = sender.getName();
                bundle.putCharSequence("sender", senderName);
                if (Build.VERSION.SDK_INT >= 28) {
                    bundle.putParcelable("sender_person", sender.toAndroidPerson());
                } else {
                    Bundle personBundle = sender.toBundle();
                    bundle.putBundle("person", personBundle);
                }
            }
            Bundle extras = message.extras;
            if (extras != null) {
                bundle.putBundle("extras", extras);
            }

            result[i] = bundle;
        }
        return result;
    }
}
