package unnamed;

import java.io.File;
import java.util.concurrent.locks.ReentrantLock;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * The SDK debug log of one session: the log file and the sink that writes its lines. writerJob is
 * the write in progress on scope, if any; closed, closeJob and writerJob are read and set under
 * lock, so the log is closed once and a close waits for the pending write.
 */
public final class DebugLogWriter {
    public final File file;
    public final LogSink sink;
    public final ReentrantLock lock = new ReentrantLock();
    public final CoroutineScope scope = CoroutineScopeKt.CoroutineScope(Dispatchers.getIO());
    public boolean closed;
    public Job writerJob;
    public Job closeJob;

    public DebugLogWriter(File file, LogSink sink) {
        this.file = file;
        this.sink = sink;
    }
}
