package unnamed;

import android.util.Base64;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads expiry times out of the upload forms of the verify answer. */
public final class JsonTimeUtils {
    private JsonTimeUtils() {
    }

    /**
     * The expiry (epoch ms) of a signed upload form: the "expiration" of its base64 "Policy"
     * document. Null when the form has no policy or the time cannot be read.
     */
    public static Long getExpiresAt(JSONObject body) {
        String policy = body.optString("Policy", body.optString("policy", ""));
        if (policy.length() == 0) {
            return null;
        }
        try {
            JSONObject document = new JSONObject(new String(Base64.decode(policy, Base64.DEFAULT), "UTF-8"));
            String expiration = document.optString("expiration", "");
            if (expiration.length() == 0) {
                return null;
            }
            return Long.valueOf(parseIsoTime(expiration).getTime());
        } catch (JSONException | ParseException | IllegalArgumentException | java.io.UnsupportedEncodingException e) {
            return null;
        }
    }

    private static Date parseIsoTime(String value) throws ParseException {
        String pattern = value.indexOf('.') >= 0 ? "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'" : "yyyy-MM-dd'T'HH:mm:ss'Z'";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.parse(value);
    }
}
