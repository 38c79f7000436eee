// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.send.DataTransportCrashlyticsReportSender.
// a(report) is R8's name for its transform: a report to the bytes that are sent (its JSON, UTF-8).
package com.google.firebase.crashlytics.internal.send;

import com.google.firebase.crashlytics.internal.model.CrashlyticsReport;

import java.nio.charset.StandardCharsets;

public final class DataTransportCrashlyticsReportSender {
    private DataTransportCrashlyticsReportSender() {
    }

    public static byte[] a(CrashlyticsReport report) {
        return report.toJson().toString().getBytes(StandardCharsets.UTF_8);
    }
}
