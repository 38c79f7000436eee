/*
 * Turns a raw response into a callback invocation, with the behaviour chosen by `kind`. For kind
 * 0, a possibly null map is read field by field into an OfferActionOutcome. That outcome holds a
 * success flag, the HTTP status and a reason string, and it is handed to the wrapped callback
 * before the unit value is returned. Every other kind delegates to a ResultCompat.Companion helper
 * with the callback and response.
 */
package unnamed;

import io.flutter.plugins.googlemaps.ResultCompat;

import java.util.Map;

public final class ResponseMapper implements Callback2 {

    public final int kind;

    public final Callback2 callback;

    public ResponseMapper(int kind, Callback2 callback) {
        super();
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public Object invoke(Object response) {
        switch (this.kind) {
            case 0: {
                Map map = (Map) response;
                OfferActionOutcome offerActionOutcome = null;
                if (map != null) {
                    Object httpValue = map.get("http");
                    Number number = httpValue instanceof Number ? (Number) httpValue : null;
                    // A missing or non-numeric "http" entry leaves the status null, which later
                    // makes the outcome unsuccessful.
                    Integer code = number != null ? Integer.valueOf(number.intValue()) : null;
                    Object object = map.get("reason");
                    String reason = object instanceof String ? (String) object : null;
                    object = map.get("code");
                    String errorCode = object instanceof String ? (String) object : null;
                    object = map.get("currentStatus");
                    String currentStatus = object instanceof String ? (String) object : null;
                    object = map.get("cancelledBy");
                    String cancelledBy = object instanceof String ? (String) object : null;
                    // The string "code" entry stands in for the reason only when "reason" is
                    // absent or not a string.
                    reason = reason != null ? reason : errorCode;
                    // An accept on an already cancelled offer is reported by who cancelled it.
                    if (ObjectUtil.areEqual(reason, "INVALID_STATE_FOR_ACCEPT") && StringOps.textEquals(currentStatus, "Cancelled")) {
                        // For example, reason "INVALID_STATE_FOR_ACCEPT" with status "Cancelled"
                        // and cancelledBy "system" becomes "OFFER_EXPIRED", while any other
                        // cancelledBy, including null, becomes "RIDER_CANCELLED".
                        boolean bySystem = ObjectUtil.areEqual(cancelledBy, "system");
                        if (bySystem) {
                            reason = "OFFER_EXPIRED";
                        } else {
                            reason = "RIDER_CANCELLED";
                        }
                    }
                    // Only statuses 200 through 299 count as success: 204 gives true, 302 and a
                    // null status give false.
                    boolean success = code != null && code.intValue() >= 200 && code.intValue() < 300;
                    offerActionOutcome = new OfferActionOutcome(success, code, reason);
                }
                // A null response map still invokes the callback, but with a null outcome.
                this.callback.invoke(offerActionOutcome);
                return UnitValue.INSTANCE;
            }
            default:
                return ((ResultCompat.Companion) null).a(this.callback, (ResultUtils) response);
        }
    }
}
