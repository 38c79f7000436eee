package unnamed;

import com.google.android.gms.maps.model.LatLng;

/**
 * Spherical Mercator projection between LatLng and points in a square world of the given width.
 */
public final class PointProjection {
    public final double worldWidth;

    public PointProjection(double worldWidth) {
        this.worldWidth = worldWidth;
    }

    public final ClusterPoint toPoint(LatLng latLng) {
        double x = latLng.longitude / 360.0 + 0.5;
        double siny = Math.sin(Math.toRadians(latLng.latitude));
        double y = 0.5 * Math.log((1 + siny) / (1 - siny)) / -(2 * Math.PI) + 0.5;
        return new ClusterPoint(x * worldWidth, y * worldWidth);
    }

    public final LatLng toLatLng(ClusterPoint point) {
        double x = point.x / worldWidth - 0.5;
        double lng = x * 360.0;
        double y = 0.5 - (point.y / worldWidth);
        double lat = 90.0 - Math.toDegrees(Math.atan(Math.exp(-y * 2 * Math.PI)) * 2);
        return new LatLng(lat, lng);
    }
}
