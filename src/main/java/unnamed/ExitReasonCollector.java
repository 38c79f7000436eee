/*
 * Reports recent abnormal exits of this app's own processes, read from the historical exit records
 * that ActivityManager keeps. Each ApplicationExitInfo is copied into an ExitRecord. The records
 * are filtered by a watermark stored in the "eto_exit_reasons" preferences, by a one-week age
 * limit and by reason and importance, then sorted with ExitReasonComparator and cut to three. The
 * watermark moves to the newest exit seen. Each remaining record is then matched back to its
 * ApplicationExitInfo and turned into a map of readable fields, with a trace snippet when the
 * reason is 6.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ExitReasonCollector {
    public static final AtomicBoolean collecting = new AtomicBoolean(false);
    public final Context context;
    public ExitReasonCollector(Context context) {
        this.context = context;
    }

    /**
     * Returns the shared empty list, without touching preferences, when the "activity" service is
     * missing or isn't an ActivityManager.
     */
    public final List collectExitReasons() {
        Context context = this.context;
        Object systemService = context.getSystemService("activity");
        ActivityManager manager = null;
        if (systemService instanceof ActivityManager) {
            manager = (ActivityManager) systemService;
        }
        if (manager == null) {
            return SharedEmptyList.INSTANCE;
        }
        Iterable historicalExitReasons = ExitInfoApi.historicalExitReasons(manager, context.getPackageName());
        Preconditions.checkNotNullExpressionValue(historicalExitReasons, "getHistoricalProcessExitReasons(...)");
        ArrayList records = new ArrayList(CollectionSizing.collectionSizeOrDefault(historicalExitReasons, 10));
        for (ApplicationExitInfo info : (Iterable<ApplicationExitInfo>) historicalExitReasons) {
            records.add(new ExitRecord(info.getReason(), info.getImportance(), info.getTimestamp(), info.getPss(), info.getRss(), info.getProcessName(), info.getDescription(), info.getStatus()));
        }
        SharedPreferences prefs = context.getSharedPreferences("eto_exit_reasons", 0);
        // A missing watermark reads as 0, so a first run considers every fetched exit, limited
        // only by the week check.
        long watermarkMs = prefs.getLong("watermark_ms", 0L);
        long nowMs = System.currentTimeMillis();
        Iterator it = records.iterator();
        Long maxOrNull;
        if (!it.hasNext()) {
            maxOrNull = null;
        } else {
            maxOrNull = ((ExitRecord) it.next()).timestampMs;
            while (it.hasNext()) {
                Long next = ((ExitRecord) it.next()).timestampMs;
                if (maxOrNull.compareTo(next) < 0) {
                    maxOrNull = next;
                }
            }
        }
        // Becomes 0 when there are no records, so the max below leaves the watermark where it was.
        long maxExitMs = maxOrNull != null ? maxOrNull.longValue() : 0L;
        // Only exits newer than the stored watermark and at most a week old are reported.
        ArrayList sinceWatermark = new ArrayList();
        Iterator it2 = records.iterator();
        while (it2.hasNext()) {
            Object element = it2.next();
            ExitRecord record = (ExitRecord) element;
            // Strictly newer only: an exit stamped exactly at the watermark is skipped.
            if (record.timestampMs > watermarkMs) {
                sinceWatermark.add(element);
            }
        }
        // Seven days in milliseconds.
        long weekMs = 604800000;
        ArrayList withinWeek = new ArrayList();
        Iterator it4 = sinceWatermark.iterator();
        while (it4.hasNext()) {
            Object element = it4.next();
            ExitRecord record = (ExitRecord) element;
            // A timestamp ahead of nowMs gives a negative age and is kept.
            if (nowMs - record.timestampMs <= weekMs) {
                withinWeek.add(element);
            }
        }
        ArrayList relevant = new ArrayList();
        Iterator it6 = withinWeek.iterator();
        while (it6.hasNext()) {
            Object element = it6.next();
            ExitRecord record = (ExitRecord) element;
            int reason = record.reason;
            int importance = record.importance;
            // Reasons 2 and 3 (SIGNALED and LOW_MEMORY in the names below) count only at
            // importance 125 or lower, which is FOREGROUND or FOREGROUND_SERVICE in the ladder
            // below. Reasons 5, 6, 7 and 9 count at any importance, and every other reason is
            // dropped. So reason 3 at importance 200 is skipped, while reason 5 at 400 is kept.
            if (reason != 2 && reason != 3 ? reason == 5 || reason == 6 || reason == 7 || reason == 9 : importance <= 125) {
                relevant.add(element);
            }
        }
        // Sorted with ExitReasonComparator(3), after which at most the first three records go on
        // to reporting.
        Iterable topExits = CollectionUtils.take(3, CollectionUtils.sortedWith(relevant, new ExitReasonComparator(3)));
        // The newest timestamp among all fetched records is used, including ones filtered out or
        // past the first three, so none of them is considered on a later run. It is written with
        // commit only when it differs from the stored value, and it is saved before any report is
        // built.
        long maxMs = Math.max(watermarkMs, maxExitMs);
        if (maxMs != prefs.getLong("watermark_ms", 0L)) {
            prefs.edit().putLong("watermark_ms", maxMs).commit();
        }
        ArrayList reports = new ArrayList(CollectionSizing.collectionSizeOrDefault(topExits, 10));
        nextRecord:
        for (ExitRecord record : (Iterable<ExitRecord>) topExits) {
            // Finds the ApplicationExitInfo this record came from by timestamp and reason, with
            // the first match winning, because the trace stream is read from that object.
            for (Object element : historicalExitReasons) {
                ApplicationExitInfo info = (ApplicationExitInfo) element;
                if (info.getTimestamp() == record.timestampMs && info.getReason() == record.reason) {
                    String traceSnippet;
                    // Only reason 6, ANR, reads a trace; other reasons report none.
                    if (record.reason == 6) {
                        Preconditions.checkNotNull(info);
                        // Any failure while reading the ANR trace leaves the trace empty.
                        Object traceResult;
                        try {
                            InputStream input = info.getTraceInputStream();
                            // No trace stream means a null snippet.
                            if (input == null) {
                                traceResult = null;
                            } else {
                                try {
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(input, TextCharsets.UTF_8));
                                    try {
                                        traceResult = LogScrubber.buildLogSnippet(new LinesSequence(new IterableWrapper(reader, 1)));
                                    } catch (Throwable readError) {
                                        // closeFinally closes the reader while keeping readError
                                        // as the error in flight; the rethrow then reaches the
                                        // outer catch.
                                        Preconditions.closeFinally(reader, readError);
                                        throw readError;
                                    }
                                    reader.close();
                                } catch (Throwable streamError) {
                                    Preconditions.closeFinally(input, streamError);
                                    throw streamError;
                                }
                                input.close();
                            }
                        } catch (Throwable th) {
                            traceResult = SdkHelpers.wrapFailure(th);
                        }
                        if (traceResult instanceof FailureResult2) {
                            traceResult = null;
                        }
                        traceSnippet = (String) traceResult;
                    } else {
                        traceSnippet = null;
                    }
                    String reasonName = "OTHER";
                    // The filter above admits only codes that have a case here, so "OTHER" is a
                    // fallback.
                    switch (record.reason) {
                        case 2:
                            reasonName = "SIGNALED";
                            break;
                        case 3:
                            reasonName = "LOW_MEMORY";
                            break;
                        case 5:
                            reasonName = "CRASH_NATIVE";
                            break;
                        case 6:
                            reasonName = "ANR";
                            break;
                        case 7:
                            reasonName = "INITIALIZATION_FAILURE";
                            break;
                        case 9:
                            reasonName = "EXCESSIVE_RESOURCE_USAGE";
                            break;
                    }
                    String importanceName = "GONE";
                    int importance = record.importance;
                    // Each bound is inclusive, so 125 is FOREGROUND_SERVICE, 230 is PERCEPTIBLE
                    // and 325 is CACHED; anything above 400 keeps "GONE".
                    if (importance <= 100) {
                        importanceName = "FOREGROUND";
                    } else if (importance <= 125) {
                        importanceName = "FOREGROUND_SERVICE";
                    } else if (importance <= 200) {
                        importanceName = "VISIBLE";
                    } else if (importance <= 230) {
                        importanceName = "PERCEPTIBLE";
                    } else if (importance <= 300) {
                        importanceName = "SERVICE";
                    } else if (importance <= 400) {
                        importanceName = "CACHED";
                    }
                    // Ten fields per report, keyed by these names in the map.
                    ObjectPair[] pairArr = new ObjectPair[10];
                    pairArr[0] = new ObjectPair("reason", reasonName);
                    pairArr[1] = new ObjectPair("importance", importanceName);
                    pairArr[2] = new ObjectPair("importanceCode", Integer.valueOf(record.importance));
                    pairArr[3] = new ObjectPair("timestampMs", Long.valueOf(record.timestampMs));
                    pairArr[4] = new ObjectPair("pssKb", Long.valueOf(record.pssKb));
                    pairArr[5] = new ObjectPair("rssKb", Long.valueOf(record.rssKb));
                    pairArr[6] = new ObjectPair("status", Integer.valueOf(record.status));
                    String processName = record.processName;
                    // Process name and description are scrubbed and then cut to 80 and 300
                    // characters; a null value stays null.
                    pairArr[7] = new ObjectPair("processName", processName != null ? StringUtils.take(80, LogScrubber.scrub(processName)) : null);
                    String description = record.description;
                    pairArr[8] = new ObjectPair("description", description != null ? StringUtils.take(300, LogScrubber.scrub(description)) : null);
                    pairArr[9] = new ObjectPair("trace", traceSnippet);
                    reports.add(MapUtils.mapOf(pairArr));
                    continue nextRecord;
                }
            }
            // Each record was built from this same iterable, so a match is expected; without one,
            // the whole call fails with NoSuchElementException.
            throw new NoSuchElementException("Collection contains no element matching the predicate.");
        }
        return reports;
    }
}
