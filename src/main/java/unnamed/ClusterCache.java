/*
 * Groups the source's map items into clusters for whole zoom levels and keeps the results for up
 * to five levels in an LruCache. getClustersAt answers from the truncated zoom level and queues
 * work for the levels just above and below it when they are not cached. Building a level runs
 * under the write lock and, inside that, the source index's monitor. The remove methods take the
 * same monitor to change items and index together, then drop every cached level so stale clusters
 * are not served.
 */
package unnamed;

import android.util.LruCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ClusterCache extends Effect {
    public final LruCache cache;
    public final ExecutorService executor;
    public final ReentrantReadWriteLock lock;
    public final ClusterSource source;

    public ClusterCache(ClusterSource clusterSource) {
        this.source = clusterSource;
        this.cache = new LruCache(5);
        this.lock = new ReentrantReadWriteLock();
        this.executor = Executors.newCachedThreadPool();
    }

    public final Set getClustersAt(float f) {
        // The cast truncates toward zero, so zoom 7.9 answers from level 7 and queues levels 8 and
        // 6 when they are missing.
        int n = (int)f;
        Set set = this.getClustersAtZoom(n);
        int n2 = n + 1;
        LruCache lruClusterCache = this.cache;
        Object object = lruClusterCache.get(n2);
        Executor executor = this.executor;
        // precompute the neighbouring zoom levels in the background
        if (object == null) {
            executor.execute(new DelayedDispatchTask(this, n2));
        }
        int n3 = n - 1;
        // These presence checks skip the read lock and rely on LruCache synchronizing its own get
        // and put.
        if (lruClusterCache.get(n3) == null) {
            executor.execute(new DelayedDispatchTask(this, n3));
        }
        return set;
    }

    public final Set getClustersAtZoom(int n) {
        ReentrantReadWriteLock lock = this.lock;
        // The read lock is released before the write lock is taken because ReentrantReadWriteLock
        // cannot upgrade a held read lock, and trying would block forever.
        lock.readLock().lock();
        LruCache lruClusterCache = this.cache;
        Set set = (Set)lruClusterCache.get(n);
        lock.readLock().unlock();
        if (set == null) {
            lock.writeLock().lock();
            // This check runs again because another thread may have built and cached the level
            // between the two locks.
            set = (Set)lruClusterCache.get(n);
            if (set == null) {
                ClusterSource clusterSource = this.source;
                // The box side in world units halves with each zoom step; for example, worldSize
                // 256 at level 2 gives 256 / 4 / 256 = 0.25.
                double span = clusterSource.worldSize / Math.pow(2.0, (int)(float)n) / 256.0;
                HashSet visited = new HashSet<>();
                HashSet results = new HashSet<>();
                HashMap distances = new HashMap<>();
                HashMap clusters = new HashMap<>();
                // Holding the index's monitor keeps removeItem and removeItems from changing items
                // or the index while they are walked.
                synchronized (clusterSource.index) {
                    for (ClusterItem clusterItem : (LinkedHashSet<ClusterItem>)clusterSource.items) {
                        if (visited.contains(clusterItem)) continue;
                        double half = span / 2.0;
                        double x = clusterItem.point.x;
                        double y = clusterItem.point.y;
                        Bounds bounds = new Bounds(x - half, x + half, y - half, y + half);
                        SpatialIndex index = clusterSource.index;
                        ArrayList nearby = new ArrayList<>();
                        index.query(bounds, nearby);
                        // A single hit in the box means the item is not clustered and is added as
                        // itself, with distance 0 recorded.
                        if (nearby.size() == 1) {
                            results.add(clusterItem);
                            visited.add(clusterItem);
                            distances.put(clusterItem, 0.0);
                            continue;
                        }
                        Cluster cluster = new Cluster(clusterItem.item.getPosition());
                        results.add(cluster);
                        int size = nearby.size();
                        int k = 0;
                        while (k < size) {
                            Object element = nearby.get(k);
                            k++;
                            ClusterItem other = (ClusterItem)element;
                            Double existing = (Double)distances.get(other);
                            double dx = other.point.x - clusterItem.point.x;
                            double dy = other.point.y - clusterItem.point.y;
                            double distance = dy * dy + dx * dx;
                            // An item already claimed by another cluster moves only when this
                            // center is at least as close; on a tie it moves to the newer cluster.
                            if (existing != null) {
                                // the item stays in the cluster it is closest to
                                if (existing < distance) continue;
                                Cluster previous = (Cluster)clusters.get(other);
                                // Moving an item removes it from the cluster that held it, so each
                                // item sits in at most one cluster.
                                previous.items.remove(other.item);
                            }
                            distances.put(other, distance);
                            cluster.items.add(other.item);
                            clusters.put(other, cluster);
                        }
                        // Every box hit is marked visited, including items kept by an earlier,
                        // closer cluster.
                        visited.addAll(nearby);
                    }
                }
                // The set for this level stays cached until a remove method clears the cache or
                // LruCache evicts it.
                lruClusterCache.put(n, results);
                set = results;
            }
            lock.writeLock().unlock();
        }
        return set;
    }

    /**
     * The MapItem is wrapped so the removal matches by ClusterItem equality. The cache is cleared
     * only when something was removed, and outside the index monitor.
     */
    public final boolean removeItem(MapItem mapItem) {
        ClusterSource clusterSource = this.source;
        ClusterItem clusterItem = new ClusterItem(mapItem);
        boolean bl;
        synchronized (clusterSource.index) {
            bl = clusterSource.items.remove(clusterItem);
            if (bl) {
                clusterSource.index.remove(clusterItem);
            }
        }
        if (bl) {
            this.cache.evictAll();
        }
        return bl;
    }

    /**
     * Removes the whole batch under one hold of the index monitor and clears the cache once if any
     * item was found, however many there were.
     */
    public final boolean removeItems(Collection<? extends MapItem> collection) {
        ClusterSource clusterSource = this.source;
        boolean bl;
        synchronized (clusterSource.index) {
            bl = false;
            for (MapItem mapItem : collection) {
                ClusterItem clusterItem = new ClusterItem(mapItem);
                if (clusterSource.items.remove(clusterItem)) {
                    clusterSource.index.remove(clusterItem);
                    bl = true;
                }
            }
        }
        if (bl) {
            this.cache.evictAll();
        }
        return bl;
    }
}
