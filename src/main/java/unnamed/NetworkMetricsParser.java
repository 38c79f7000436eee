/*
 * Parses one network call record from JSON and adds it to the shared NetworkStats. The record
 * updates the request count, URL list, total duration, min and max duration, and the histogram
 * counts for duration and response size.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkMetricsParser
{
    public static final NetworkStats stats;
    
    static {
        stats = new NetworkStats();
    }
    
    public static void parseAndRecord(final String s) throws JSONException {
        // getInt, getString and getLong throw JSONException on missing keys. requestCount is
        // incremented before requestUrl is read, so a record missing requestUrl still counts.
        final JSONObject jsonObject = new JSONObject(s);
        final int int1 = jsonObject.getInt("httpStatusCode");
        final String string = jsonObject.getString("protocol");
        final NetworkStats stats = NetworkMetricsParser.stats;
        ++stats.requestCount;
        final String string2 = jsonObject.getString("requestUrl");
        stats.requestUrls.add(string2);
        // each loop finds the histogram bucket whose upper bound exceeds the value
        if (int1 == -1 && string.isEmpty()) {
            ++stats.failedCount;
            final long long1 = jsonObject.getLong("callDurationMs");
            stats.totalDurationMs += long1;
            int n;
            for (n = 0; n < ((int[])stats.durationBuckets.bounds).length && long1 >= ((int[])stats.durationBuckets.bounds)[n]; ++n) {}
            final int[] array = (int[])stats.durationBuckets.counts;
            ++array[n];
        }
        else {
            final long long2 = jsonObject.getLong("callDurationMs");
            stats.totalDurationMs += long2;
            if (long2 > stats.maxDurationMs) {
                stats.maxDurationMs = long2;
            }
            if (long2 < stats.minDurationMs) {
                stats.minDurationMs = long2;
            }
            int n2;
            for (n2 = 0; n2 < ((int[])stats.durationBuckets.bounds).length && long2 >= ((int[])stats.durationBuckets.bounds)[n2]; ++n2) {}
            final int[] array2 = (int[])stats.durationBuckets.counts;
            ++array2[n2];
        }
        final long long3 = jsonObject.getLong("responseSizeBytes");
        int n3;
        // The bucket index is the first bound above the value, or bounds.length when past the last
        // bound, so counts needs one more slot than bounds. For example, bounds {100, 500, 1000}
        // and a value of 700 give index 2.
        for (n3 = 0; n3 < ((int[])stats.sizeBuckets.bounds).length && long3 >= ((int[])stats.sizeBuckets.bounds)[n3]; ++n3) {}
        final int[] array3 = (int[])stats.sizeBuckets.counts;
        ++array3[n3];
        try {
            stats.toJson().toString();
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
}
