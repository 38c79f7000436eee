/*
 * Callbacks for a token request: sending a key and value with an outcome and a callback, and
 * reporting closure or failure with a message.
 */
package unnamed;

public interface TokenRequestCallbacks {
    void notifyClosed(String message);

    void sendRequest(String key, String value, OfferActionOutcome outcome, Callback callback);

    void notifyFailed(String message);
}
