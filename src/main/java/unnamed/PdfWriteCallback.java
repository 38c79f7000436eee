package unnamed;

import android.print.PageRange;
import android.print.PrintDocumentAdapter;
import android.util.Log;

import java.io.File;

/**
 * Receives the end of the PDF write that PdfPrintLayoutCallback starts: hands the written file to
 * the layout callback's listener, or the failure, and then removes the temporary file.
 */
public final class PdfWriteCallback extends PrintDocumentAdapter.WriteResultCallback {

    public final PdfPrintLayoutCallback layoutCallback;
    public final File file;

    public PdfWriteCallback(PdfPrintLayoutCallback layoutCallback, File file) {
        this.layoutCallback = layoutCallback;
        this.file = file;
    }

    @Override
    public void onWriteFinished(PageRange[] pages) {
        super.onWriteFinished(pages);
        if (pages.length == 0) {
            layoutCallback.listener.onError("No page created");
        } else {
            layoutCallback.listener.onSuccess(file);
        }
        deleteFile();
    }

    @Override
    public void onWriteFailed(CharSequence error) {
        super.onWriteFailed(error);
        deleteFile();
        layoutCallback.listener.onError(error == null ? null : error.toString());
    }

    private void deleteFile() {
        if (!file.delete()) {
            Log.e("PDF", "Unable to delete temporary file");
        }
    }
}
