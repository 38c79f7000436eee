// Stand-in for the printing plugin's net.nfet.flutter.printing.PrintingPlugin, on the "net.nfet.printing"
// channel, built on the project's print job (CrashReporter) and its callbacks: printPdf hands a document
// adapter to Android's PrintManager and waits for the job's end on a thread (DispatchRunnable 17);
// layoutPdf lays the document out through PdfPrintLayoutCallback and answers the PDF bytes; the
// adapter asks Dart's onLayout for the document, answered through PrintDataResult; rasterPdf renders
// pages on a thread (TaskRunnable 4) whose uncaught errors go to UncaughtErrorForwarder. The job's
// end, its pages and the raster's end go back to Dart as onCompleted, onPageRasterized and
// onPageRasterEnd.
package net.nfet.flutter.printing;

import android.content.Context;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import unnamed.Callback2;
import unnamed.CrashReporter;
import unnamed.DispatchRunnable;
import unnamed.OcclusionRulesRepository;
import unnamed.PdfPrintLayoutCallback;
import unnamed.PrintDataResult;
import unnamed.PrintResultListener;
import unnamed.TaskRunnable;
import unnamed.UncaughtErrorForwarder;

public class PrintingPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, PrintResultListener {
    private final Map<CrashReporter, Object> jobIndexes = new HashMap<>();
    private MethodChannel channel;
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "net.nfet.printing");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        CrashReporter job = new CrashReporter(context, this, call.argument("name"));
        jobIndexes.put(job, call.argument("job"));
        switch (call.method) {
            case "printPdf":
                job.printJob = context.getSystemService(PrintManager.class).print(job.jobName, new DocumentAdapter(job), null);
                new Thread(new DispatchRunnable(job, 17)).start();
                result.success(1);
                break;
            case "layoutPdf":
                DocumentAdapter adapter = new DocumentAdapter(job);
                Callback2 done = document -> {
                    if (document instanceof byte[]) {
                        result.success(document);
                    } else {
                        result.error("PDF_LAYOUT_ERROR", (String) document, null);
                    }
                    return null;
                };
                adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).build(),
                    new CancellationSignal(), new PdfPrintLayoutCallback(context, new OcclusionRulesRepository(done, 0), adapter), null);
                break;
            case "rasterPdf":
                Thread raster = new Thread(new TaskRunnable(job, call.argument("doc"), call.argument("pages"), call.argument("scale"), 4));
                raster.setUncaughtExceptionHandler(new UncaughtErrorForwarder(job));
                raster.start();
                result.success(1);
                break;
            default:
                jobIndexes.remove(job);
                result.notImplemented();
        }
    }

    private Map<String, Object> arguments(CrashReporter job) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("job", jobIndexes.get(job));
        return arguments;
    }

    @Override
    public void onResult(CrashReporter job, boolean completed, String error) {
        Map<String, Object> arguments = arguments(job);
        arguments.put("completed", completed);
        arguments.put("error", error);
        jobIndexes.remove(job);
        channel.invokeMethod("onCompleted", arguments);
    }

    @Override
    public void handle(CrashReporter job, String error) {
        Map<String, Object> arguments = arguments(job);
        arguments.put("error", error);
        jobIndexes.remove(job);
        channel.invokeMethod("onPageRasterEnd", arguments);
    }

    @Override
    public void onPageRasterized(CrashReporter job, byte[] image, int width, int height) {
        Map<String, Object> arguments = arguments(job);
        arguments.put("image", image);
        arguments.put("width", width);
        arguments.put("height", height);
        channel.invokeMethod("onPageRasterized", arguments);
    }

    /** The job's document: its layout asks Dart's onLayout for the bytes, which it then writes. */
    private final class DocumentAdapter extends PrintDocumentAdapter {
        private final CrashReporter job;

        DocumentAdapter(CrashReporter job) {
            this.job = job;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            job.layoutCallback = callback;
            PrintAttributes.MediaSize size = newAttributes.getMediaSize();
            Map<String, Object> arguments = arguments(job);
            arguments.put("width", size.getWidthMils() * 72.0 / 1000.0);
            arguments.put("height", size.getHeightMils() * 72.0 / 1000.0);
            channel.invokeMethod("onLayout", arguments, new PrintDataResult(job));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal, WriteResultCallback callback) {
            try (FileOutputStream output = new FileOutputStream(destination.getFileDescriptor())) {
                output.write(job.data);
                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
