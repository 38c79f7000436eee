package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.util.TimerTask;

/**
 * Run every second by the recorder's stats timer: reports the session being recorded, whether a
 * stop was asked for and the Java heap in use, to the recorder's file log when it has one, else to
 * the SDK debug log.
 */
public final class RecorderStatsTask extends TimerTask {
    public final ScreenRecorder recorder;

    public RecorderStatsTask(ScreenRecorder recorder) {
        this.recorder = recorder;
    }

    @Override
    public void run() {
        Runtime runtime = Runtime.getRuntime();
        long usedKb = (runtime.totalMemory() - runtime.freeMemory()) / 1024L;
        RecorderConfig context = this.recorder.sessionContext;
        String line = "[RECORDER_STATS] session=" + (context != null ? context.localSessionId : null)
                + " stopRequested=" + this.recorder.stopRequested + " heapUsedKb=" + usedKb;
        FileSink sink = this.recorder.fileSink;
        if (sink != null) {
            sink.write(line);
            return;
        }
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(line, Verbose.LogLevel.DEBUG, Verbose.LogTag.SCREEN_RECORDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
