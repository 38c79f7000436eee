package unnamed;

import org.json.JSONObject;

/** An upload authorization that holds the upload tokens (the data.s3 object of the verify response). */
public final class ResponseSuccess extends UploadResponse {
    public final JSONObject data;

    public ResponseSuccess(JSONObject data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResponseSuccess(data=" + data + ")";
    }
}
