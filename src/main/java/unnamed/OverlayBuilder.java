package unnamed;

import android.graphics.Color;

import com.uxcam.screenshot.model.UXCamOverlay;

import java.util.List;

/**
 * Settings of a UXCamOverlay rule. softwareBlur is the rule's "without gesture" flag and
 * standByStreaming its "exclude the mentioned screens" flag.
 */
public final class OverlayBuilder {
    public int color = Color.BLACK;
    public boolean softwareBlur;
    public List<String> occludeOnScreens;
    public boolean standByStreaming;

    public UXCamOverlay build() {
        return new UXCamOverlay(this);
    }
}
