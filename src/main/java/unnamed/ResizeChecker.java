/*
 * Reports a change when the shared overlay's current resize state differs from the token's, or
 * when the geometry differs from the token's; the overlay singleton is created on first use.
 */
package unnamed;

public final class ResizeChecker {
   public final boolean isResizeChanged(ResizeResult token, Geometry geometry) {
      Preconditions.checkNotNullParameter(token, "token");
      Preconditions.checkNotNullParameter(geometry, "geometry");
      if (RideNotificationOverlay.instance == null) {
         RideNotificationOverlay.instance = new RideNotificationOverlay();
      }

      RideNotificationOverlay overlay = RideNotificationOverlay.instance;
      Preconditions.checkNotNull(overlay);
      return overlay.getResizeStateSource().getResizeState() != token.resizeState || !geometry.equals(token.geometry);
   }
}
