/*
 * Formats a log line for one occlusion when build is called: kind 0 uses UXCam.e and any other
 * kind uses UXCam.k.
 */
package unnamed;

import com.uxcam.UXCam;
import com.uxcam.screenaction.log.LogMessage;
import com.uxcam.screenshot.model.UXCamOcclusion;

public final class OcclusionLogMessage implements LogMessage {
   public final int kind;
   public final UXCamOcclusion occlusion;

   public OcclusionLogMessage(UXCamOcclusion occlusion, int kind) {
      this.kind = kind;
      this.occlusion = occlusion;
   }

   @Override
   public final String build() {
      switch(kind) {
      case 0:
         return UXCam.e(this.occlusion);
      default:
         return UXCam.k(this.occlusion);
      }
   }
}
