package unnamed;

import java.io.File;

/** A recorded session waiting for upload: whether uploading is on for it, whether it is done, and its data file. */
public final class SessionRequest2 {
    public boolean enabled;
    public boolean completed;
    public File dataFile;
}
