/*
 * Provides two static lookups. findOcclusion asks the shared overlay's lookup for an occlusion
 * under the given id, and on a miss retries once with the alias that the current session state
 * maps that id to. resolveSessionId tries three sources in turn on an event's data object: a
 * direct sessionId, the object key of the first upload part that yields an id, and finally a
 * cancelled-sessions URL. It returns null when none of them gives an id.
 */
package unnamed;

import com.uxcam.screenshot.model.UXCamOcclusion;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Looks up occlusions by id and extracts session ids from event JSON objects.
 */
public abstract class SessionIdResolver {
    public static final UXCamOcclusion findOcclusion(final String raw) {
        UXCamOcclusion occlusion = null;
        if (raw != null && !StringSplitter.isBlank(raw)) {
            // Creates the shared overlay on first use so the lookup below has a controller.
            if (RideNotificationOverlay.instance == null) {
                RideNotificationOverlay.instance = new RideNotificationOverlay();
            }

            RideNotificationOverlay controller = RideNotificationOverlay.instance;
            PrintListener printListener = controller.occlusionLookup;
            UXCamOcclusion occlusion1 = printListener.getOcclusion(raw);
            if (occlusion1 != null) {
                return occlusion1;
            }

            // Fall back to the id that the current session state maps the given one to
            String current = null;
            try {
                SdkComponent component = SdkComponent.DEFAULT;
                // Any Throwable while reading the alias, such as a failed cast or a null holder,
                // is swallowed and leaves current null, and the method then returns null.
                current = (String) ((SessionState) SessionManager2.getInstance().getStateHolder().value).idAliases.get(raw);
            } catch (Throwable th) {
            }

            try {
                if (current != null && !StringSplitter.isBlank(current)) {
                    // Exceptions from the second lookup are swallowed as well, leaving occlusion
                    // null.
                    occlusion = printListener.getOcclusion(current);
                }
            } catch (Exception e) {
            }
        }
        return occlusion;
    }

    public static final String resolveSessionId(final JSONObject event) {
        JSONObject data = event.optJSONObject("data");
        if (data != null) {
            // A non-null normalized sessionId is returned at once, and the upload parts are never
            // inspected.
            String id = AppContextHolder.normalizeId(data.opt("sessionId"));
            if (id == null) {
                JSONObject s3 = data.optJSONObject("s3");
                // Part names are tried in the order of UploadParts.NAMES. When there is no s3
                // object, the loop runs through every name without a match.
                ArrayList keys = UploadParts.NAMES;
                int size = keys.size();
                String found = null;
                // The session id is the third segment of an upload's object key
                for (int i = 0; i < size; i++) {
                    String key = (String) keys.get(i);
                    if (s3 == null) {
                        continue;
                    }
                    JSONObject part = s3.optJSONObject(key);
                    if (part != null) {
                        JSONObject body = part.optJSONObject("body");
                        if (body != null) {
                            String objectKey = body.optString("key");
                            if (objectKey != null) {
                                List segments = StringSplitter.split(objectKey, new char[]{'/'});
                                // More than three segments are required. A key split into [a, b,
                                // c, d] passes and yields c, while a three-segment key is skipped.
                                if (segments.size() > 3) {
                                    found = AppContextHolder.normalizeId(segments.get(2));
                                    if (found != null) {
                                        // If normalization rejects the segment, the loop moves on
                                        // to the next part name.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (found == null) {
                    String url = CaptureHelper.parseCancelledSessionUrl(event);
                    if (url != null) {
                        HttpUrl httpUrl = null;
                        try {
                            HttpUrlBuilder builder = new HttpUrlBuilder();
                            // A URL the builder rejects with IllegalArgumentException leaves
                            // httpUrl null, so the method returns null.
                            builder.parse(null, url);
                            httpUrl = builder.build();
                        } catch (IllegalArgumentException e) {
                        }
                        if (httpUrl != null) {
                            ArrayList list = httpUrl.pathSegments;
                            int index = list.indexOf("cancelled-sessions");
                            if (index < 0) {
                                return null;
                            }
                            // For path segments [v1, cancelled-sessions, x, y, id1], the index is
                            // 1 and position 4 is read. An event whose path lacks
                            // cancelled-sessions returns null before this lookup.
                            return AppContextHolder.normalizeId(ListUtils.getOrNull(index + 3, list));
                        }
                    }
                    return null;
                }
                return found;
            }
            return id;
        }
        return null;
    }
}
