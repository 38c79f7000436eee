package unnamed;

import org.json.JSONObject;

/**
 * Upload policy from the server settings: mobile-data rules and the per-file-type upload config
 * (the "s3" section of the verify answer).
 */
public final class UploadSettings {
    public boolean textOnlyOnMobile;
    public boolean mobileDataLimitEnabled;
    public long mobileDataLimit;
    public JSONObject s3Config;

    public UploadSettings() {
    }
}
