package unnamed;

import org.json.JSONObject;

/**
 * Resolves the S3 upload config for the SDK's uploads; one is shared by the log uploader
 * (CacheStore) and the upload registry (SessionTracker.getNetworkConfig), from
 * DefaultProviders.CONFIG_RESOLVER.
 */
public final class S3ConfigResolver {

    /** The "s3" section of the SDK's upload settings; null before the server has sent one. */
    public JSONObject getS3Config() {
        return SessionTracker.getInstance().getUploadSettings().s3Config;
    }
}
