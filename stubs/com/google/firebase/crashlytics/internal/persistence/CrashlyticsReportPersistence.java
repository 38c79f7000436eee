// Stand-in for Crashlytics' com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence.
// a and b are R8's names for its two event-file filters: a passes every event file, b only the normal
// (not priority) ones; priority event files end with "_".
package com.google.firebase.crashlytics.internal.persistence;

import java.io.File;

public final class CrashlyticsReportPersistence {
    public static final String EVENT_FILE_NAME_PREFIX = "event";
    public static final String PRIORITY_EVENT_SUFFIX = "_";

    private CrashlyticsReportPersistence() {
    }

    public static boolean a(File dir, String name) {
        return name.startsWith(EVENT_FILE_NAME_PREFIX);
    }

    public static boolean b(File dir, String name) {
        return name.startsWith(EVENT_FILE_NAME_PREFIX) && !name.endsWith(PRIORITY_EVENT_SUFFIX);
    }
}
