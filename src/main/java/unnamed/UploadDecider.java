package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Merged class. Built from a network provider and file type resolver it is the file uploader's
 * network decider. Built from a video file, error, code and flag it is the result of a recording
 * that ended without a video. Kind 6 buffers screen tags made before their session started, under
 * its own lock.
 */
public final class UploadDecider {
    public final int kind;

    // File uploader decider.
    public Object platform;
    public Object fileTypeResolver;

    // Failed recording.
    public File videoFile;
    public Exception error;
    public int code;
    public boolean flag;

    // Kind 6: pending screen tags.
    public ReentrantLock holder;
    public List buffer;

    public UploadDecider(int kind) {
        this.kind = kind;
        if (kind == 6) {
            this.holder = new ReentrantLock();
            this.buffer = new ArrayList();
        }
    }

    public UploadDecider(NetworkProvider platform, FileTypeResolver fileTypeResolver) {
        this(0);
        this.platform = platform;
        this.fileTypeResolver = fileTypeResolver;
    }

    public UploadDecider(File videoFile, Exception error, int code, boolean flag) {
        this(1);
        this.videoFile = videoFile;
        this.error = error;
        this.code = code;
        this.flag = flag;
    }

    /** Kind 6: buffers a tag until its session starts. */
    public final void store(PendingTag tag) {
        ReentrantLock lock = this.holder;
        lock.lock();
        try {
            this.buffer.add(tag);
        } finally {
            lock.unlock();
        }
    }

    /** Kind 6: removes and returns, in the order stored, the tags buffered for this session id. */
    public final List takeMatching(String localSessionId) {
        ArrayList taken = new ArrayList();
        ReentrantLock lock = this.holder;
        lock.lock();
        try {
            Iterator iterator = this.buffer.iterator();
            while (iterator.hasNext()) {
                PendingTag tag = (PendingTag) iterator.next();
                if (Preconditions.areEqual(tag.localSessionId, localSessionId)) {
                    taken.add(tag);
                    iterator.remove();
                }
            }
        } finally {
            lock.unlock();
        }
        return taken;
    }
}
