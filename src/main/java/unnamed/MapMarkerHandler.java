package unnamed;

import com.google.android.gms.maps.model.Marker;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Cluster renderer state: the click listeners, which item or cluster each marker stands for, and
 * the markers, clusters and zoom of the last finished render pass.
 */
public class MapMarkerHandler {
    /** Clusters smaller than this are drawn as their single items. */
    public int minClusterSize = 4;
    /** Farthest distance, in screen points, that a marker animates to or from a cluster. */
    public int maxDistance = 100;
    public boolean animate = true;

    public OnClusterItemClickListener clusterItemClickListener;
    public OnClusterItemInfoWindowClickListener clusterItemInfoWindowClickListener;
    public OnClusterClickListener clusterClickListener;

    public ClusterManager clusterManager;

    public final MarkerCache markerCache = new MarkerCache();
    public final MarkerCache clusterMarkerCache = new MarkerCache();

    public Set markers = Collections.newSetFromMap(new ConcurrentHashMap());
    public Set clusters;
    public float zoom;

    public static OnClusterItemClickListener getClusterListener(MapMarkerHandler handler) {
        return handler.clusterItemClickListener;
    }

    public static OnClusterItemInfoWindowClickListener getClickListener(MapMarkerHandler handler) {
        return handler.clusterItemInfoWindowClickListener;
    }

    public static ClusterManager getClusterManager(MapMarkerHandler handler) {
        return handler.clusterManager;
    }

    /** Markers of single items. */
    public static MarkerCache getItemStore(MapMarkerHandler handler) {
        return handler.markerCache;
    }

    /** Markers of clusters. */
    public static MarkerCache clusterMarkerCacheOf(MapMarkerHandler handler) {
        return handler.clusterMarkerCache;
    }

    /** A click on a cluster's marker goes to the cluster click listener, if one is set. */
    public static boolean handleMarkerClick(MapMarkerHandler handler, Marker marker) {
        OnClusterClickListener listener = handler.clusterClickListener;
        return listener != null && listener.onClusterClick((Clusterable) handler.clusterMarkerCache.markers.get(marker));
    }

    public static boolean shouldAnimate(MapMarkerHandler handler) {
        return handler.animate;
    }

    public static Set getClusters(MapMarkerHandler handler) {
        return handler.clusters;
    }

    public static void setClusters(MapMarkerHandler handler, Set clusters) {
        handler.clusters = clusters;
    }

    public static Set getMarkers(MapMarkerHandler handler) {
        return handler.markers;
    }

    public static void setMarkers(MapMarkerHandler handler, Set markers) {
        handler.markers = markers;
    }

    public static float getZoom(MapMarkerHandler handler) {
        return handler.zoom;
    }

    public static void setZoom(MapMarkerHandler handler, float zoom) {
        handler.zoom = zoom;
    }

    /** The point nearest to point within maxDistance, or null. */
    public static ClusterPoint findClosestCluster(MapMarkerHandler handler, List points, ClusterPoint point) {
        if (points == null || points.isEmpty()) {
            return null;
        }
        double minDistSquared = (double) handler.maxDistance * handler.maxDistance;
        ClusterPoint closest = null;
        for (Object item : points) {
            ClusterPoint candidate = (ClusterPoint) item;
            double dx = candidate.x - point.x;
            double dy = candidate.y - point.y;
            double dist = dx * dx + dy * dy;
            if (dist < minDistSquared) {
                closest = candidate;
                minDistSquared = dist;
            }
        }
        return closest;
    }

    /** Renders again only when the clusters changed. */
    public boolean shouldRender(Set oldClusters, Set clusters) {
        return !clusters.equals(oldClusters);
    }

    public boolean shouldRenderAsCluster(Clusterable cluster) {
        return cluster.getItemCount() >= minClusterSize;
    }
}
