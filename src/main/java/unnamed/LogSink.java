package unnamed;

import com.uxcam.screenaction.log.Verbose;

import kotlin.jvm.functions.Function0;

/**
 * Writes SDK log lines: each line at or above the settings level is stamped with the clock's time
 * and its level, and handed to the callback (for the session log, a Callback that appends it to
 * the log file).
 */
public final class LogSink {
    public final Verbose.LogLevel settings;
    public final Callback2 callback;
    public final Function0<Long> clock;

    public LogSink(Verbose.LogLevel settings, Callback2 callback, Function0<Long> clock) {
        this.settings = settings;
        this.callback = callback;
        this.clock = clock;
    }

    public final void write(String text, Verbose.LogLevel level) {
        if (level.priority < this.settings.priority) {
            return;
        }
        this.callback.invoke(this.clock.invoke() + " " + level.name() + " " + text);
    }
}
