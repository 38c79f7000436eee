/*
 * Receives the channel reply carrying print data. A byte array is stored on the adapter and layout
 * is reported finished, while any other result or a channel failure is reported as an error.
 */
package unnamed;

import android.print.PrintDocumentInfo;

import io.flutter.plugin.common.MethodChannel;

public final class PrintDataResult implements MethodChannel.Result {
  public final CrashReporter adapter;

  public PrintDataResult(CrashReporter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void error(String errorCode, String errorMessage, Object errorDetails) {
    this.adapter.reportError(errorMessage);
  }

  @Override
  public final void notImplemented() {
    this.adapter.reportError("notImplemented");
  }

  @Override
  public final void success(Object result) {
    CrashReporter adapter = this.adapter;
    if (result instanceof byte[]) {
      adapter.data = (byte[]) result;
      PrintDocumentInfo printDocumentInfo =
          new PrintDocumentInfo.Builder(adapter.jobName).setContentType(0).build();
      adapter.layoutCallback.onLayoutFinished(printDocumentInfo, true);
    } else {
      adapter.reportError("Unknown data received");
    }
  }
}
