/*
 * One function class whose selector picks one of several single-argument behaviors, each exposed
 * as a shared constant. The behaviors cover file naming, fixed MIME strings, file-name filters,
 * key wrapping, bitmap no-ops, a string test and a scheduling callback. Callers pick a behavior by
 * passing the matching constant wherever a one-argument callback is expected.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class ReportAttachmentFunction extends LambdaBase implements Callback2 {
    public static final ReportAttachmentFunction FILE_NAME = new ReportAttachmentFunction(1, 0);
    public static final ReportAttachmentFunction PNG_MIME = new ReportAttachmentFunction(1, 1);
    public static final ReportAttachmentFunction ICON_FILTER = new ReportAttachmentFunction(1, 2);
    public static final ReportAttachmentFunction TEXT_MIME = new ReportAttachmentFunction(1, 3);
    public static final ReportAttachmentFunction DEBUG_LOG_FILTER = new ReportAttachmentFunction(1, 4);
    public static final ReportAttachmentFunction ZIP_MIME = new ReportAttachmentFunction(1, 5);
    public static final ReportAttachmentFunction KEY_WRAPPER = new ReportAttachmentFunction(1, 6);
    public static final ReportAttachmentFunction BITMAP_PASS_A = new ReportAttachmentFunction(1, 7);
    public static final ReportAttachmentFunction BITMAP_PASS_B = new ReportAttachmentFunction(1, 8);
    public static final ReportAttachmentFunction NOT_FILE_NAME = new ReportAttachmentFunction(1, 9);
    public static final ReportAttachmentFunction LONG_CALLBACK = new ReportAttachmentFunction(1, 10);

    public final int selector; // Selects which function this instance performs

    public ReportAttachmentFunction(int arity, int selector) {
        super(arity);
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object value) {
        // Selectors 0 to 9 pick the matching case, while 10 (LONG_CALLBACK) and any other value
        // take the default branch.
        switch (selector) {
            case 0:
                File file = (File) value;
                Checks.checkNotNullParameter(file, "file");
                return FileUtils.normalizeName(file.getName());
            case 1:
                // The MIME cases only null-check the file and return a fixed type whatever the
                // file is.
                Checks.checkNotNullParameter((File) value, "<anonymous parameter 0>");
                return "image/png";
            case 2:
                File file2 = (File) value;
                Checks.checkNotNullParameter(file2, "file");
                // Matches by prefix and is case-sensitive: "icon_small.png" gives true, but
                // "myicon.png" and "Icon.png" give false.
                return file2.getName().startsWith("icon");
            case 3:
                Checks.checkNotNullParameter((File) value, "<anonymous parameter 0>");
                return "text/plain";
            case 4:
                File file3 = (File) value;
                Checks.checkNotNullParameter(file3, "file");
                // Needs an exact, case-sensitive match of the whole file name.
                return Checks.areEqual(file3.getName(), "UXCamDebugLog.log");
            case 5:
                Checks.checkNotNullParameter((File) value, "<anonymous parameter 0>");
                return "application/zip";
            case 6:
                String key = (String) value;
                Checks.checkNotNullParameter(key, "key");
                return new JsonKeyHolder(key);
            case 7:
                Checks.checkNotNullParameter((Bitmap) value, "it");
                // Both bitmap passes only null-check the bitmap and return the unit value.
                return UnitValue.INSTANCE;
            case 8:
                Checks.checkNotNullParameter((Bitmap) value, "it");
                return UnitValue.INSTANCE;
            case 9:
                // Unlike the other cases, there is no null check here; it returns true for any
                // string other than exactly "file".
                return !Checks.areEqual((String) value, "file");
            default:
                // The value must be a Number, and longValue truncates fractions, so 2.9 becomes 2.
                long longValue = ((Number) value).longValue();
                AtomicReference atomicReference = SharedValueHolder.sharedReference;
                SharedValueHolder holder = RideOfferUtil.getSharedByteString();
                UptimeFilter filter = new UptimeFilter(longValue, 1);
                // If the shared holder is initialized, the filter runs at once on its current
                // value; otherwise it is queued on the holder to run later.
                if (holder.initialized.get()) {
                    filter.invoke(holder.value.get());
                } else {
                    holder.enqueue(filter);
                }
                return UnitValue.INSTANCE;
        }
    }
}
