package unnamed;

import java.io.File;

import org.json.JSONObject;

/**
 * Resolves the S3 upload config for the SDK's uploads; one is shared by the log uploader
 * (CacheStore) and the upload registry (SessionTracker.getNetworkConfig), from
 * DefaultProviders.CONFIG_RESOLVER.
 */
public final class S3ConfigResolver {

    /** The upload forms stored on the record of the session whose folder holds the file; null while it has none. */
    public JSONObject getS3Config(File file) {
        return DefaultUploadServiceExecutor.storedForms(SessionRegistry.findRecord(file.getParentFile().getName()));
    }
}
