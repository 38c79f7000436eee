package unnamed;

import android.content.Context;

/**
 * A small state holder; kind picks its role. Kind 4 is the alarm's "call beep sounding" flag.
 * Kind 26 is the registry's pool entry for the offer-action path: attach(context) keeps the
 * application context the first action was started with. Kind 13 holds the recording SDK's view
 * wrapper for the component graph. Kind 30 is the screenshot module's occlusion per screen name: its owner
 * is the map that getOcclusion reads.
 */
public final class PrintListener {
    public final int kind;
    public final Object owner;
    public volatile boolean flag;
    public volatile Context context;

    public PrintListener(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
        this.owner = null;
    }

    public PrintListener(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    /**
     * Kind 13: the creation context of the transport backends (a BitmapScaler): the application
     * context, the wall clock and the uptime clock.
     */
    public Object get() {
        return new BitmapScaler((Context) ((UxCamViewWrapper) this.owner).get(), new EventUtils(), new ClockSource(29));
    }

    /**
     * The flag turns true on the first attach; later calls keep the context already held.
     */
    public final synchronized void attach(Context context) {
        if (!flag) {
            this.context = context.getApplicationContext();
            flag = true;
        }
    }

    /** Kind 30: the occlusion set for the screen, or null when none is. */
    public final com.uxcam.screenshot.model.UXCamOcclusion getOcclusion(String screenName) {
        return (com.uxcam.screenshot.model.UXCamOcclusion) ((java.util.Map) this.owner).get(screenName);
    }
}
