/*
 * Method-channel result that ends the Dart background execution for every outcome: success, error
 * and notImplemented each call finishDartBackgroundExecution and ignore their arguments, so the
 * executor finishes whether or not the Dart side handled the call.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import me.carda.awesome_notifications.DartBackgroundExecutor;

public final class DartExecutorResult implements MethodChannel.Result {
    public final DartBackgroundExecutor executor;

    public DartExecutorResult(DartBackgroundExecutor executorService) {
        this.executor = executorService;
    }

    @Override
    public final void success(Object obj) {
        this.executor.finishDartBackgroundExecution();
    }

    @Override
    public final void error(String str, String str2, Object obj) {
        this.executor.finishDartBackgroundExecution();
    }

    @Override
    public final void notImplemented() {
        this.executor.finishDartBackgroundExecution();
    }
}
