package unnamed;

import java.io.File;

/** Takes over a session file that the cleaner would otherwise delete. */
public interface FileHandler {
    void handle(File file);
}
