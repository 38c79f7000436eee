package unnamed;

import java.util.List;

/**
 * The screen a frame is captured for: its id, the screen and the overlay screens above it, when
 * its occlusion started (null when none is pending) and from when it is ready, and the session
 * generation it belongs to.
 */
public final class ScreenCaptureSnapshot {
    public final long screenId;
    public final ScreenInfo screen;
    public final List<ScreenInfo> overlayScreens;
    public final long occlusionReadyAt;
    public final Long occlusionStartedAt;
    public final long generation;

    public ScreenCaptureSnapshot(long screenId, ScreenInfo screen, List<ScreenInfo> overlayScreens, long occlusionReadyAt, Long occlusionStartedAt, long generation) {
        this.screenId = screenId;
        this.screen = screen;
        this.overlayScreens = overlayScreens;
        this.occlusionReadyAt = occlusionReadyAt;
        this.occlusionStartedAt = occlusionStartedAt;
        this.generation = generation;
    }
}
