/*
 * Once the print framework reports a finished layout, creates a temporary file in the app cache
 * directory and asks the wrapped PrintDocumentAdapter to write every page into it, passing a
 * PdfWriteCallback that holds this object and the file. If the file cannot be created or opened,
 * the exception message is reported through the listener's onError.
 */
package unnamed;

import android.content.Context;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Writes the laid-out print document to a temporary PDF file in the cache directory.
 */
public final class PdfPrintLayoutCallback extends PrintDocumentAdapter.LayoutResultCallback {

    public final Context context;
    public final OcclusionRulesRepository listener;
    public final PrintDocumentAdapter adapter;

    public PdfPrintLayoutCallback(Context ctx, OcclusionRulesRepository listener, PrintDocumentAdapter adapter) {
        this.context = ctx;
        this.listener = listener;
        this.adapter = adapter;
    }

    @Override
    public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
        File tempFile;

        try {
            // File.createTempFile adds a unique middle part between the prefix and suffix, so
            // repeated print jobs get separate files instead of overwriting one another.
            tempFile = File.createTempFile("printing", "pdf", context.getCacheDir());
        } catch (IOException e) {
            // Unable to create the temporary file
            listener.onError(e.getMessage());
            return;
        }

        try {
            adapter.onWrite(
                    new PageRange[]{PageRange.ALL_PAGES},
                    ParcelFileDescriptor.open(
                            tempFile,
                            ParcelFileDescriptor.MODE_READ_WRITE),
                    new CancellationSignal(),
                    new PdfWriteCallback(this, tempFile)
            );
        } catch (FileNotFoundException e) {
            // The file was created but could not be opened for writing, so it is removed before
            // the error is reported; a failed delete is only logged.
            boolean deleted = tempFile.delete();
            if (!deleted) {
                Log.e("PDF", "Unable to delete temporary file");
            }
            listener.onError(e.getMessage());
        }
    }
}
