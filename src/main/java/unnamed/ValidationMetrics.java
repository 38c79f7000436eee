/*
 * Keeps thread-safe counters for rejected events, dropped parameters and storage failures, and
 * reads them back in two forms. Callers either increment the AtomicIntegers directly or go through
 * countParameterDrop and recordFileWriteFailure. summarize condenses the nonzero groups into a
 * short readable line, and toJson reports every counter grouped by category. A shared instance can
 * be kept in the static AtomicReference, which starts empty and is never set in this class.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

public final class ValidationMetrics {
    public static final AtomicReference<ValidationMetrics> instance = new AtomicReference<>();
    // Event rejection counters
    public final AtomicInteger nullEventRejections = new AtomicInteger(0);
    public final AtomicInteger noSessionRejections = new AtomicInteger(0);
    public final AtomicInteger limitRejections = new AtomicInteger(0);
    public final AtomicInteger nameTooLargeRejections = new AtomicInteger(0);
    // Parameter validation counters
    public final AtomicInteger parameterLimitDrops = new AtomicInteger(0);
    public final AtomicInteger keyTooLargeDrops = new AtomicInteger(0);
    public final AtomicInteger valueTooLargeDrops = new AtomicInteger(0);
    /**
     * Counts events rather than parameters, and only toJson reports it; summarize does not.
     */
    public final AtomicInteger truncatedParamEvents = new AtomicInteger(0);
    // Storage counters
    public final AtomicInteger serializationFailures = new AtomicInteger(0);
    /**
     * storageFailures and fileWriteRetries show up in toJson only; summarize never mentions them.
     */
    public final AtomicInteger storageFailures = new AtomicInteger(0);
    public final AtomicInteger fileWriteFailures = new AtomicInteger(0);
    public final AtomicInteger fileWriteRetries = new AtomicInteger(0);
    // General counters
    public final AtomicInteger eventsAdded = new AtomicInteger(0);

    /**
     * Generate a brief summary of any validation issues
     * @return Summary string (empty if no issues)
     */
    public String summarize() {
        List<String> issues = new ArrayList<>();

        // Example: 2 null-event rejections plus 1 limit rejection give 3, so the summary begins
        // with "3 events rejected".
        int totalRejections = nullEventRejections.get() +
                noSessionRejections.get() +
                limitRejections.get() +
                nameTooLargeRejections.get();
        if (totalRejections > 0) {
            issues.add(totalRejections + " events rejected");
        }

        int totalParamDrops = parameterLimitDrops.get() +
                keyTooLargeDrops.get() +
                valueTooLargeDrops.get();
        if (totalParamDrops > 0) {
            issues.add(totalParamDrops + " parameters dropped");
        }

        if (serializationFailures.get() > 0) {
            issues.add(serializationFailures.get() + " serialization failures");
        }

        if (fileWriteFailures.get() > 0) {
            issues.add(fileWriteFailures.get() + " file write failures");
        }

        // Returning here makes a run with no issues yield an empty string, and joinToString is
        // never called with an empty list.
        if (issues.isEmpty()) {
            return "";
        }

        // Joins the nonzero groups with a comma and a space, for example "3 events rejected, 1
        // file write failures".
        return CollectionUtils.joinToString(issues, ", ", null, null, null, 62);
    }

    /**
     * Maps a drop reason to its counter. Any other string is ignored, and a null reason throws
     * NullPointerException from the string switch.
     */
    public void countParameterDrop(String reason) {
        switch (reason) {
            case "limit":
                parameterLimitDrops.incrementAndGet();
                break;
            case "key_too_large":
                keyTooLargeDrops.incrementAndGet();
                break;
            case "value_too_large":
                valueTooLargeDrops.incrementAndGet();
                break;
        }
    }

    /**
     * Get statistics of all validation counters
     * @return JSONObject with all validation statistics
     */
    public JSONObject toJson() throws JSONException {
        // Each group also carries a total of its own counters, so readers of the JSON do not have
        // to add them up.
        JSONObject stats = new JSONObject();

        // Event rejection stats
        JSONObject eventRejections = new JSONObject();
        eventRejections.put("null_event", nullEventRejections.get());
        eventRejections.put("no_session", noSessionRejections.get());
        eventRejections.put("limit_exceeded", limitRejections.get());
        eventRejections.put("name_too_large", nameTooLargeRejections.get());
        eventRejections.put("total",
                nullEventRejections.get() + noSessionRejections.get() +
                        limitRejections.get() + nameTooLargeRejections.get());
        stats.put("event_rejections", eventRejections);

        // Parameter validation stats
        JSONObject paramValidation = new JSONObject();
        paramValidation.put("limit_exceeded", parameterLimitDrops.get());
        paramValidation.put("key_too_large", keyTooLargeDrops.get());
        paramValidation.put("value_too_large", valueTooLargeDrops.get());
        paramValidation.put("total_dropped",
                parameterLimitDrops.get() + keyTooLargeDrops.get() + valueTooLargeDrops.get());
        paramValidation.put("events_with_truncated_params", truncatedParamEvents.get());
        stats.put("parameter_validation", paramValidation);

        // Storage stats
        JSONObject storage = new JSONObject();
        storage.put("serialization_failures", serializationFailures.get());
        storage.put("storage_failures", storageFailures.get());
        storage.put("file_write_failures", fileWriteFailures.get());
        storage.put("file_write_retries", fileWriteRetries.get());
        stats.put("storage", storage);

        // General stats
        stats.put("events_successfully_added", eventsAdded.get());

        return stats;
    }

    public void recordFileWriteFailure() {
        fileWriteFailures.incrementAndGet();
    }
}
