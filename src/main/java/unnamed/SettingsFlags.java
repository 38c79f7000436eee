package unnamed;

/**
 * Recording settings the session tracker holds: whether session data is written zipped
 * (data.zip over data.txt), whether the stats timer runs, whether a file log is written, whether
 * navigation capture boost is on, the data file index (negative: create the data file first), the
 * target resolution (short side, px), the capture interval (ms) and a mask of enabled parts.
 */
public final class SettingsFlags {
    public final boolean zipData;
    public final boolean statsTimerEnabled;
    public final boolean writeFileLog;
    public final boolean navigationBoostEnabled;
    public final int fileIndex;
    public final int targetResolution;
    public final int captureInterval;
    public final int enabledMask;

    public SettingsFlags(boolean zipData, boolean statsTimerEnabled, boolean writeFileLog, boolean navigationBoostEnabled,
            int fileIndex, int targetResolution, int captureInterval, int enabledMask) {
        this.zipData = zipData;
        this.statsTimerEnabled = statsTimerEnabled;
        this.writeFileLog = writeFileLog;
        this.navigationBoostEnabled = navigationBoostEnabled;
        this.fileIndex = fileIndex;
        this.targetResolution = targetResolution;
        this.captureInterval = captureInterval;
        this.enabledMask = enabledMask;
    }
}
