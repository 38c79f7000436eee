/*
 * Counts the files under the root folder and caches the counts so that repeated refresh calls
 * within 30 seconds do no disk work.
 */
package unnamed;

import java.io.File;

public final class DirectoryStats {
    public long lastScanTime;
    public int totalFiles;
    public int dataFileCount;
    public int otherFileCount;

    public DirectoryStats(EventUtils events) {
    }

    public final void refresh() {
        // Rescans at most once every 30 seconds. lastScanTime starts at zero, so the first call
        // always scans.
        if (System.currentTimeMillis() - this.lastScanTime > 30_000) {
            final String checkDirectory = FileUtils.getRootUrl(true);
            Preconditions.checkNotNullExpressionValue(checkDirectory, "getRootUrl(...)");
            final var sessionFolder = new File(checkDirectory);
            final var walkOrder = kotlin.io.FileWalkDirection.TOP_DOWN;
            final var fileTreeWalk = new FileWalkConfig(sessionFolder, walkOrder);
            final var children = new FileTreeIterator(fileTreeWalk);

            var dataCount = 0;
            var otherCount = 0;
            while (children.hasNext()) {
                final File child = (File) children.next();

                // The two checks are independent, so one file can be counted both as data and as
                // other.
                if (child.getName().startsWith("data")) {
                    ++dataCount;
                }

                if (FileUtils.isOtherFile(child.getName())) {
                    ++otherCount;
                }
            }

            this.dataFileCount = dataCount;
            this.otherFileCount = otherCount;
            // totalFiles comes from a separate debug-log search over the same folder, not from the
            // walk above.
            final var files = ScreenUtils.findDebugLogs(sessionFolder, null);
            this.totalFiles = files.size();
            // The timestamp is set only after a scan finishes, so the 30-second window starts from
            // when the scan completed.
            this.lastScanTime = System.currentTimeMillis();
        }
    }
}
