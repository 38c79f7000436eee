package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The recorded content of a session before it is turned into JSON for upload
 * (BridgeHelper.buildUploadPayload): events, data and extra entries as JSON strings, the screens
 * (TimelineScreenPayload) and the occlusion rules (TimelineOcclusionPayload).
 */
public final class SessionUploadPayload {
    public final List eventJsons;
    public final ArrayList screenPayloads;
    public final List dataJsons;
    public final List extraJsons;
    public final List rules;

    public SessionUploadPayload(List eventJsons, ArrayList screenPayloads, List dataJsons, List extraJsons, List rules) {
        this.eventJsons = eventJsons;
        this.screenPayloads = screenPayloads;
        this.dataJsons = dataJsons;
        this.extraJsons = extraJsons;
        this.rules = rules;
    }
}
