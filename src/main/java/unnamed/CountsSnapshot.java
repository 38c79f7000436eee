package unnamed;

/**
 * The stored-file counts of DirectoryStats (all files, data files, other files) at the time a
 * session identity is built.
 */
public final class CountsSnapshot {
    public final int totalFiles;
    public final int dataFileCount;
    public final int otherFileCount;

    public CountsSnapshot(int totalFiles, int dataFileCount, int otherFileCount) {
        this.totalFiles = totalFiles;
        this.dataFileCount = dataFileCount;
        this.otherFileCount = otherFileCount;
    }

    @Override
    public String toString() {
        return "CountsSnapshot(totalFiles=" + this.totalFiles + ", dataFileCount=" + this.dataFileCount
                + ", otherFileCount=" + this.otherFileCount + ")";
    }
}
