// Stand-in for FCM's proto message com.google.firebase.messaging.reporting.MessagingClientEventExtension:
// the delivery-metrics event of one message, serialized as JSON bytes.
package com.google.firebase.messaging.reporting;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class MessagingClientEventExtension {
    private final String messageId;
    private final String event;

    public MessagingClientEventExtension(String messageId, String event) {
        this.messageId = messageId;
        this.event = event;
    }

    public byte[] toByteArray() {
        try {
            JSONObject json = new JSONObject();
            json.put("messageId", messageId);
            json.put("event", event);
            return json.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
