package unnamed;

import java.io.File;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Uploads the SDK's auxiliary files (debug logs) with the "sdklogs" section of their session's upload forms.
 * A file is sent once at a time: its path stays in pendingKeys until CacheFileDeleter hears the
 * outcome (and deletes the file after a success). DefaultUploadServiceExecutor holds the same key
 * while it sends the file itself.
 */
public final class CacheStore {
    public static final Set<String> pendingKeys = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    public final S3ConfigResolver resolver;
    public final BridgeHelper settings;

    public CacheStore(S3ConfigResolver resolver, BridgeHelper settings) {
        this.resolver = resolver;
        this.settings = settings;
    }

    public void upload(File file) {
        String key = file.getAbsolutePath();
        if (!pendingKeys.add(key)) {
            return;
        }
        JSONObject s3Config = this.resolver.getS3Config(file);
        UploadHandler handler = new S3Uploader(new HttpUploader()).findHandler(file);
        if (s3Config == null || handler == null) {
            pendingKeys.remove(key);
            return;
        }
        handler.upload(file, s3Config, new CacheFileDeleter(this, file, key));
    }
}
