/*
 * Reacts to the outcome of uploading one cached file. On success it deletes the file, and then the
 * parent folder if that folder is left empty. On either outcome it drops the key from the shared
 * pending set in CacheStore.
 */
package unnamed;

import java.io.File;

public final class CacheFileDeleter implements FileTaskListener {
    public final File file;
    public final String cacheKey;

    public CacheFileDeleter(CacheStore cacheStore, File file, String cacheKey) {
        this.file = file;
        this.cacheKey = cacheKey;
    }

    @Override
    public final void onUploadFailure(FailureResult3 exceptionHolder) {
        CacheStore.pendingKeys.remove(cacheKey);
    }

    @Override
    public final void onUploadSuccess(SuccessResult acceptor) {
        if (file.delete()) {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                File[] files = parentFile.listFiles();
                if (files != null && files.length == 0) {
                    parentFile.delete();
                }
            }
        }
        // This runs whether or not the delete worked, so the key leaves the pending set after
        // every successful upload.
        CacheStore.pendingKeys.remove(cacheKey);
    }
}
