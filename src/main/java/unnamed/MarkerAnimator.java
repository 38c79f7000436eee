/*
 * Moves a map marker from a start to an end position while a ValueAnimator runs, and serves as
 * both its update listener and its end listener. Each update places the marker at a linear blend
 * of the two positions, weighted by the animated fraction. The end callback records the end
 * position in the shared marker state. When removeOnEnd is set, it also drops the marker from the
 * owner's item store, its cluster marker cache and the callback collection.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public final class MarkerAnimator extends AnimatorListenerAdapter implements ValueAnimator.AnimatorUpdateListener {

  public final MarkerWithPosition markerState;
  public MarkerCollection callback;
  public final MapMarkerHandler owner;

    public MarkerAnimator(MapMarkerHandler owner, MarkerWithPosition markerState, LatLng latLng, LatLng latLng2) {
        this.owner = owner;
        this.markerState = markerState;
        marker = markerState.marker;
        this.startPosition = latLng;
        this.endPosition = latLng2;
    }

    /**
     * When true, callback must be set before the animation ends, because it is dereferenced then.
     */
    public boolean removeOnEnd;

        @Override
        public final void onAnimationEnd(Animator animator) {
            if (removeOnEnd) {
                MapMarkerHandler renderer = owner;
                MapMarkerHandler.getItemStore(renderer).remove(marker);
                MapMarkerHandler.clusterMarkerCacheOf(renderer).remove(marker);
                callback.remove(marker);
            }
            markerState.position = endPosition;
        }
    public final Marker marker;

        @Override
        public final void onAnimationUpdate(ValueAnimator valueAnimator) {
            LatLng latLng = endPosition;
            if (latLng != null) {
                LatLng latLng2 = startPosition;
                if (latLng2 != null) {
                    Marker marker = this.marker;
                    if (marker != null) {
                        float animatedFraction = valueAnimator.getAnimatedFraction();
                        // Example: going from longitude 170 to -170 gives a raw delta of -340,
                        // which the wrap below turns into 20, so halfway through the marker sits
                        // at 180 rather than 0.
                        double lngDelta = latLng.longitude - latLng2.longitude;
                        // Take the shorter way across the antimeridian
                        if (Math.abs(lngDelta) > 180.0) {
                            lngDelta -= Math.signum(lngDelta) * 360.0;
                        }
                        LatLng latLng3 = new LatLng(((latLng.latitude - latLng2.latitude) * animatedFraction) + latLng2.latitude, (lngDelta * animatedFraction) + latLng2.longitude);
                        marker.setPosition(latLng3);
                    }
                }
            }
        }
    public final LatLng startPosition;
    public final LatLng endPosition;

}
