package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Totals of the HTTP calls NetworkMetricsParser records: how many calls and failures, their URLs,
 * total, longest and shortest duration of the successful ones, and histograms of the durations (ms)
 * and response sizes (bytes).
 */
public final class NetworkStats {
    public int requestCount;
    public int failedCount;
    public final List<String> requestUrls = new ArrayList<>();
    public long totalDurationMs;
    public long maxDurationMs;
    public long minDurationMs = Long.MAX_VALUE;
    public final Buckets durationBuckets = new Buckets(new int[]{100, 500, 1000, 5000});
    public final Buckets sizeBuckets = new Buckets(new int[]{1024, 10240, 102400, 1048576});

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("requestCount", requestCount);
        json.put("failedCount", failedCount);
        json.put("requestUrls", new JSONArray(requestUrls));
        json.put("totalDurationMs", totalDurationMs);
        json.put("maxDurationMs", maxDurationMs);
        json.put("minDurationMs", requestCount > failedCount ? minDurationMs : 0L);
        json.put("durationBuckets", durationBuckets.toJson());
        json.put("sizeBuckets", sizeBuckets.toJson());
        return json;
    }

    /** A histogram: counts[i] holds the values below bounds[i] (and not below bounds[i-1]); the last slot the rest. */
    public static final class Buckets {
        public final int[] bounds;
        public final int[] counts;

        public Buckets(int[] bounds) {
            this.bounds = bounds;
            this.counts = new int[bounds.length + 1];
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put("bounds", new JSONArray(bounds));
            json.put("counts", new JSONArray(counts));
            return json;
        }
    }
}
