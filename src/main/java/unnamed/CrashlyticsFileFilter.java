/*
 * Filters file names by one of five rules picked by kind. Kinds 0 and 1 hand the check to
 * CrashlyticsReportPersistence.a and .b, kinds 2 and 3 match temporary upload-manifest and
 * session-recovery files, and any other kind matches names ending in .usid.
 */
package unnamed;

import com.google.firebase.crashlytics.internal.persistence.CrashlyticsReportPersistence;

import java.io.File;
import java.io.FilenameFilter;

public final class CrashlyticsFileFilter implements FilenameFilter {
    public final int kind;

    public CrashlyticsFileFilter(int i2) {
        this.kind = i2;
    }

    @Override
    public final boolean accept(File file, String str) {
        switch (this.kind) {
            case 0:
                return CrashlyticsReportPersistence.a(file, str);
            case 1:
                return CrashlyticsReportPersistence.b(file, str);
            case 2:
                return str.startsWith("upload_manifest.json") && str.endsWith(".tmp");
            case 3:
                return str.startsWith("session_recovery.json") && str.endsWith(".tmp");
            default:
                return str.endsWith(".usid");
        }
    }
}
