/*
 * Holds one long value and a selector and serves two roles: it builds a log message around the
 * value, or it passes an image header's two ints along with the value to FlutterJNI.b.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import io.flutter.embedding.engine.FlutterJNI;
import io.flutter.embedding.engine.image.FlutterImageDecoder;

public final class EncodingLogMessage implements FlutterImageDecoder.HeaderListener, LogMessage {
    public final int selector;
    public final long value;

    public EncodingLogMessage(long l, int n) {
        this.selector = n;
        this.value = l;
    }

    @Override
    public final String build() {
        String string2;
        int n = this.selector;
        // Selector 1 reads the value as a retry delay in ms. Selectors 2 and 3 give the same
        // sink-exception text, and any other selector gives the finished-encoding size; selector 0
        // with 2048 reads "Video encoding finished - file size: 2048 bytes".
        if (n != 1) {
            if (n != 2) {
                if (n != 3) {
                    string2 = "Video encoding finished - file size: " + this.value + " bytes";
                } else {
                    string2 = "Sink had exception but file size is valid (" + this.value + " bytes), reporting as failed";
                }
            } else {
                string2 = "Sink had exception but file size is valid (" + this.value + " bytes), reporting as failed";
            }
        } else {
            string2 = "Retrying data file write in " + this.value + "ms...";
        }
        return string2;
    }

    @Override
    public final void onImageHeader(int n, int n2) {
        FlutterJNI.b(n, n2, this.value);
    }
}
