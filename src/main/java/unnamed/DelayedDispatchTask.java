/*
 * Runnable with two modes fixed by its constructor: kind 1 waits a random delay and then asks a
 * ClusterCache for the clusters at the zoom level in code, while kind 0 holds a copied list and a
 * code.
 */
package unnamed;

import java.util.ArrayList;

public final class DelayedDispatchTask implements Runnable {
    public final Object payload;
    public final int code;
    public final int kind;

    public DelayedDispatchTask(ClusterCache clusterCache, int i) {
        this.kind = 1;
        this.payload = clusterCache;
        this.code = i;
    }

    public DelayedDispatchTask(ArrayList arrayList, int i, Throwable th) {
        this.kind = 0;
        // Copies the list so later changes to the caller's list don't reach run().
        this.payload = new ArrayList(arrayList);
        this.code = i;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                int size = ((ArrayList) this.payload).size();
                int i = this.code;
                if (i != 1) {
                    if (size > 0) {
                        ((ArrayList) this.payload).get(0).getClass();
                        throw new ClassCastException();
                    }
                } else if (size > 0) {
                    ((ArrayList) this.payload).get(0).getClass();
                    throw new ClassCastException();
                }
                break;
            default:
                try {
                    // The delay is 500 ms plus up to just under 500 ms more: a random value of
                    // 0.25 gives 625 ms. An interrupt only cuts the wait short, and the lookup
                    // still runs.
                    Thread.sleep((long) ((Math.random() * 500.0d) + 500.0d));
                } catch (InterruptedException unused) {
                }
                ((ClusterCache) this.payload).getClustersAtZoom(this.code);
                break;
        }
    }
}
