/*
 * Passes the permission list from an awesome_notifications completion straight back to Flutter as
 * a successful MethodChannel result.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.util.List;

import me.carda.awesome_notifications.core.completion_handlers.PermissionCompletionHandler;

public final class PermissionResultHandler implements PermissionCompletionHandler {

    public final MethodChannel.Result result;

    public PermissionResultHandler(MethodChannel.Result result) {
        this.result = result;
    }

    @Override
    public final void handle(List permissions) {
        // A Flutter Result may be answered once only, so handle must run at most once.
        result.success(permissions);
    }

}
