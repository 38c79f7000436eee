package unnamed;

import android.graphics.Color;

/**
 * Settings of the occlusion renderer: whether AI text occlusion is on, how the keyboard overlay
 * is handled, the default blur radius in dp, and the color that occluded areas are filled with.
 */
public final class OcclusionConfig {
    public final boolean aiTextEnabled;
    public final KeyboardOverlayConfig keyboardOverlay;
    public final float blurRadiusDp;
    public final int occlusionColor = Color.BLACK;

    public OcclusionConfig(boolean aiTextEnabled, KeyboardOverlayConfig keyboardOverlay, int blurRadiusDp) {
        this.aiTextEnabled = aiTextEnabled;
        this.keyboardOverlay = keyboardOverlay;
        this.blurRadiusDp = blurRadiusDp;
    }
}
