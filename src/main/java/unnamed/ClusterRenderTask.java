/*
 * Rebuilds a map's cluster markers for a new set of clusters, animating between old and new
 * clusters when the renderer allows. run first asks the renderer whether anything needs rendering.
 * If so, it queues a MarkerCreationTask per new cluster, waits for the queue, then removes or
 * animates away the old markers that were not reproduced, and waits again. Finally it stores the
 * new markers, clusters and zoom on the renderer. The converter, onComplete, projection and zoom
 * fields must be set before run, and onComplete runs on both the early-return path and the full
 * path.
 */
package unnamed;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public final class ClusterRenderTask implements Runnable {
    /**
     * Clusters to display after this pass; they are stored on the renderer as its current clusters
     * at the end of run.
     */
    public final Set items;
    /**
     * Converts between LatLng and screen ClusterPoint values, both to find a nearby cluster and to
     * turn that point back into an animation position.
     */
    public PointProjection converter;
    public DispatchRunnable onComplete;
    public final MapMarkerHandler clusterManager;
    public Projection projection;
    /**
     * Target zoom for this pass; it is compared with the renderer's stored zoom to tell zooming in
     * from zooming out.
     */
    public float zoom;

    public ClusterRenderTask(MapMarkerHandler clusterManager, Set set) {
        this.clusterManager = clusterManager;
        this.items = set;
    }

    @Override
    public final void run() {
        MapMarkerHandler renderer = this.clusterManager;
        Set currentClusters = MapMarkerHandler.getClusters(renderer);
        // Null sets are replaced by empty sets and real ones are wrapped read-only, so
        // shouldRender never receives null and cannot modify the renderer's sets.
        Set oldClusters = currentClusters != null ? Collections.unmodifiableSet(currentClusters) : Collections.EMPTY_SET;
        Set items = this.items;
        if (!renderer.shouldRender(oldClusters, items != null ? Collections.unmodifiableSet(items) : Collections.EMPTY_SET)) {
            this.onComplete.run();
            return;
        }
        // Batches marker creation and removal. The first argument given to add and remove here is
        // whether the marker's position is inside the visible bounds.
        MarkerUpdateQueue markerQueue = new MarkerUpdateQueue(renderer);
        MapMarkerHandler queueRenderer = (MapMarkerHandler) markerQueue.renderer;
        float zoom = this.zoom;
        // Example: a stored zoom of 10 and a target of 12 give zoomingIn true and a delta of 2. A
        // target of 8 gives a delta of -4, which is not above -3, so the zoom-out animation below
        // is skipped.
        boolean zoomingIn = zoom > MapMarkerHandler.getZoom(renderer);
        float zoomDelta = zoom - MapMarkerHandler.getZoom(renderer);
        Set markersToRemove = MapMarkerHandler.getMarkers(renderer);
        LatLngBounds latLngBounds;
        try {
            // If the visible region cannot be read, the bounds fall back to the single point 0,0,
            // so only a position at exactly 0,0 counts as on screen.
            latLngBounds = this.projection.getVisibleRegion().latLngBounds;
        } catch (Exception e) {
            e.printStackTrace();
            latLngBounds = LatLngBounds.builder().include(new LatLng(0.0d, 0.0d)).build();
        }
        // Points of the clusters already on screen; only collected when animating
        ArrayList existingClusterPoints;
        // Only clusters that render as clusters are collected, so new markers animate out of a
        // nearby old cluster and never from an old single item.
        if (MapMarkerHandler.getClusters(renderer) != null && MapMarkerHandler.shouldAnimate(renderer)) {
            existingClusterPoints = new ArrayList();
            for (Clusterable cluster : (Set<Clusterable>) MapMarkerHandler.getClusters(renderer)) {
                if (renderer.shouldRenderAsCluster(cluster) && latLngBounds.contains(cluster.getPosition())) {
                    existingClusterPoints.add(this.converter.toPoint(cluster.getPosition()));
                }
            }
        } else {
            existingClusterPoints = null;
        }
        // Each MarkerCreationTask is handed this set. It is backed by a ConcurrentHashMap so the
        // tasks can add to it while the queue runs them.
        Set newMarkers = Collections.newSetFromMap(new ConcurrentHashMap());
        for (Clusterable cluster : (Set<Clusterable>) items) {
            boolean onScreen = latLngBounds.contains(cluster.getPosition());
            // When zooming in with animation on, a visible new cluster starts from the closest old
            // cluster point; if none is found, it is created in place.
            if (zoomingIn && onScreen && MapMarkerHandler.shouldAnimate(renderer)) {
                ClusterPoint closestPoint = MapMarkerHandler.findClosestCluster(renderer, existingClusterPoints, this.converter.toPoint(cluster.getPosition()));
                if (closestPoint != null) {
                    LatLng animateFrom = this.converter.toLatLng(closestPoint);
                    markerQueue.add(true, new MarkerCreationTask(renderer, cluster, newMarkers, animateFrom));
                } else {
                    markerQueue.add(true, new MarkerCreationTask(renderer, cluster, newMarkers, null));
                }
            } else {
                markerQueue.add(onScreen, new MarkerCreationTask(renderer, cluster, newMarkers, null));
            }
        }
        // Waits for the creation work so that newMarkers is complete before it is subtracted.
        // markersToRemove is the renderer's own marker set, so removeAll edits it in place until
        // newMarkers replaces it below.
        markerQueue.waitUntilFree();
        markersToRemove.removeAll(newMarkers);
        ArrayList newClusterPoints;
        // The new cluster points are the targets that leaving markers animate into when zooming
        // out.
        if (MapMarkerHandler.shouldAnimate(renderer)) {
            newClusterPoints = new ArrayList();
            for (Clusterable cluster : (Set<Clusterable>) items) {
                if (renderer.shouldRenderAsCluster(cluster) && latLngBounds.contains(cluster.getPosition())) {
                    newClusterPoints.add(this.converter.toPoint(cluster.getPosition()));
                }
            }
        } else {
            newClusterPoints = null;
        }
        for (MarkerWithPosition markerWithPosition : (Set<MarkerWithPosition>) markersToRemove) {
            LatLng latLng = markerWithPosition.position;
            Marker marker = markerWithPosition.marker;
            boolean onScreen = latLngBounds.contains(latLng);
            // A leaving marker is animated into a nearby new cluster only when zooming out by less
            // than 3 levels, it is on screen and animation is on. Otherwise it is simply removed,
            // passing its on-screen flag.
            if (!zoomingIn && zoomDelta > -3.0F && onScreen && MapMarkerHandler.shouldAnimate(renderer)) {
                ClusterPoint closestPoint = MapMarkerHandler.findClosestCluster(renderer, newClusterPoints, this.converter.toPoint(markerWithPosition.position));
                if (closestPoint != null) {
                    LatLng animateTo = this.converter.toLatLng(closestPoint);
                    LatLng from = markerWithPosition.position;
                    // The animation list belongs to the queue, so the animator is added while
                    // holding the queue's lock, and the lock is released before the loop
                    // continues.
                    ReentrantLock reentrantLock = markerQueue.lock;
                    reentrantLock.lock();
                    MarkerAnimator animation = new MarkerAnimator(queueRenderer, markerWithPosition, from, animateTo);
                    animation.callback = MapMarkerHandler.getClusterManager(queueRenderer).markerManager;
                    animation.removeOnEnd = true;
                    markerQueue.animationTasks.add(animation);
                    reentrantLock.unlock();
                    continue;
                }
                // No target cluster was found, so the marker is removed and passed to remove as on
                // screen.
                markerQueue.remove(marker, true);
                continue;
            }
            markerQueue.remove(marker, onScreen);
        }
        // Waits for the removal and animation work before the renderer's state is replaced.
        markerQueue.waitUntilFree();
        // State is stored only after both waits, so the next pass starts from this pass's markers,
        // clusters and zoom.
        MapMarkerHandler.setMarkers(renderer, newMarkers);
        MapMarkerHandler.setClusters(renderer, items);
        MapMarkerHandler.setZoom(renderer, zoom);
        this.onComplete.run();
    }
}
