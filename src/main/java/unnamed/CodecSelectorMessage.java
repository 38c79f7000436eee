/*
 * Carries four flags about codec selection and renders them as one log line through
 * LogMessage.build. The flags are fixed at construction. The device API level is read from
 * Build.VERSION.SDK_INT each time build is called and appended at the end.
 */
package unnamed;

import android.os.Build;

import com.uxcam.screenaction.log.LogMessage;

public final class CodecSelectorMessage implements LogMessage {

    public final boolean isEmulator;
    public final boolean hasHwEncoder;
    public final boolean isMediaCodecDenied;
    public final boolean requiresGL;

    public CodecSelectorMessage(boolean isEmulator, boolean hasHwEncoder, boolean isMediaCodecDenied, boolean requiresGL) {
        this.isEmulator = isEmulator;
        this.hasHwEncoder = hasHwEncoder;
        this.isMediaCodecDenied = isMediaCodecDenied;
        this.requiresGL = requiresGL;
    }

    @Override
    public String build() {
        return "CodecSelector: isEmulator=" + isEmulator + " hasHwEncoder=" + hasHwEncoder + " isMediaCodecDenied=" + isMediaCodecDenied + " requiresGL=" + requiresGL + " apiLevel=" + Build.VERSION.SDK_INT;
    }
}
