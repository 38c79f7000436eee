package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ride-offer channels of the attached engines, by isolate id. runAll asks every attached
 * engine's Dart side to carry out an offer action ({bookingId, action}); the first reply flagged
 * "handled" goes to the callback, and null goes to it when no engine is attached or none handled
 * the action.
 */
public final class OfferActionDispatcher {
    /** The Dart method that carries out an accept or decline and replies with the server's answer. */
    public static final String METHOD = "executeOfferAction";

    public final LinkedHashMap<String, MethodChannelHolder> pending = new LinkedHashMap<>();

    public final void runAll(Map arguments, Callback2 callback) {
        List<MethodChannelHolder> holders;
        synchronized (this) {
            holders = new ArrayList<>(pending.values());
        }
        if (holders.isEmpty()) {
            callback.invoke(null);
            return;
        }
        OnceCallbackGuard guard = new OnceCallbackGuard(holders.size(), callback);
        for (MethodChannelHolder holder : holders) {
            holder.channel.invokeMethod(METHOD, arguments, new MethodChannelResultAdapter(guard));
        }
    }
}
