/*
 * A LogMessage whose text is built by UXCam from an event name and property map, with type
 * choosing which UXCam method builds it.
 */
package unnamed;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;

import java.util.Map;

public final class UXCamLogMessage implements LogMessage {
    public final int type;
    public final String eventName;
    public final Map properties;

    public UXCamLogMessage(int type,String eventName, Map properties){
        this.type = type;
        this.eventName = eventName;
        this.properties = properties;
    }

    @Override
    public final String build() {
        // Type 0 goes to UXCam.D; every other value, negatives included, goes to UXCam.E.
        switch (this.type){
            case 0:
                return UXCam.D(eventName,properties);
            default:
                return UXCam.E(eventName,properties);
        }
    }
}
