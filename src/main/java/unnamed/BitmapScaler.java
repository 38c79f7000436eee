package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.LinkedHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Matcher;

/**
 * Merged class. Built with a byte budget it is the capture bitmap pool: acquireBitmap hands out a
 * pooled bitmap of the asked size (cleared) or a new one, and recycler (ErrorCallback kind 6) takes
 * bitmaps back into the pool's BitmapCache, within the budget. Built from a context and dispatcher
 * it is the image cache with its cached entries. Built from a matcher and its input it is one
 * regex match (first: the matcher, second: the input). Built from the connectivity helper it is the
 * upload dependencies: the HTTP client provider, the settings and the upload service once made
 * (cachedService), used with the SDK's context.
 */
public final class BitmapScaler extends CaptureHelper {
    // Bitmap pool.
    public Object cache;
    public Object context;
    public Object dispatcher;

    // Image cache.
    public Object cachedEntries;
    public Object lastEntry;

    // Regex match.
    public Object first;
    public Object second;

    // Upload dependencies.
    public Object network;
    public Object settings;
    public Object clientProvider;
    public Object cachedService;

    // Capture gate: identity hash codes of the activities now resumed.
    public Object resumedActivities;
    // Capture gate: the window focus last recorded per activity identity hash code.
    public Object windowFocus;

    // Transport: the creation context of the backends, and the builder of a TransportContext.
    public Object appContext;
    public Object wallClock;
    public Object monotonicClock;
    public String backendName;
    public byte[] extras;
    public com.google.android.datatransport.Priority priority;

    public BitmapScaler(long budgetBytes, CaptureHelper dispatcher, Context context) {
        super(-1);
        this.cache = new BitmapCache(budgetBytes, dispatcher);
        this.dispatcher = dispatcher;
        this.context = context;
        this.recycler = new ErrorCallback(this, 6);
    }

    public BitmapScaler(Context context, CaptureHelper dispatcher) {
        super(-1);
        this.context = context;
        this.dispatcher = dispatcher;
        this.cachedEntries = new LinkedHashMap();
    }

    public BitmapScaler(ConnectivityUtils network, BridgeHelper settings, Object cachedService) {
        super(-1);
        this.network = network;
        this.settings = settings;
        this.cachedService = cachedService;
        this.clientProvider = new DefaultHttpClientProvider();
        this.context = AppContextHolder.context;
    }

    public BitmapScaler(Matcher matcher, String input) {
        super(-1);
        this.first = matcher;
        this.second = input;
    }

    public BitmapScaler(Context appContext, TimeSource wallClock, TimeSource monotonicClock) {
        super(-1);
        this.appContext = appContext;
        this.wallClock = wallClock;
        this.monotonicClock = monotonicClock;
    }

    public BitmapScaler() {
        super(-1);
    }

    /**
     * The TransportContext with the backend name, extras and priority set on this builder.
     */
    public TransportContext build() {
        return new TransportContext(this.backendName, this.extras, this.priority);
    }

    /**
     * A pooled ARGB_8888 bitmap of this size, cleared, when the pool holds one; otherwise a new one.
     * Asking for a size 10% or more off the last one drops pooled bitmaps of other sizes.
     */
    @Override
    public Bitmap acquireBitmap(ResizeInfo size) {
        int width = Math.max(1, size.getWidth());
        int height = Math.max(1, size.getHeight());
        BitmapCache pool = (BitmapCache) this.cache;
        if (pool != null) {
            ReentrantLock lock = pool.lock;
            lock.lock();
            try {
                pool.resize(width, height);
                Bitmap pooled = pool.bitmaps.remove(width + ":" + height + ":" + Bitmap.Config.ARGB_8888);
                if (pooled != null && !pooled.isRecycled()) {
                    pool.currentSizeBytes -= pooled.getAllocationByteCount();
                    pooled.eraseColor(Color.TRANSPARENT);
                    return pooled;
                }
            } finally {
                lock.unlock();
            }
        }
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
