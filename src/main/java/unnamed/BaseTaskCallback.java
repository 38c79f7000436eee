package unnamed;

import android.os.Bundle;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The callback binder that a Play Core in-app update call hands to the Play Store service. Each
 * reply ends the call on the service's connection and is logged; subclasses add what the reply
 * means for the call's task.
 */
public abstract class BaseTaskCallback extends BundleCallbackImpl {
    public final PlayServiceClient client;
    public final PrefixVariant logger;
    public final TaskCompletionSource taskSource;

    public BaseTaskCallback(PlayServiceClient client, PrefixVariant logger, TaskCompletionSource taskSource) {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
        this.client = client;
        this.logger = logger;
        this.taskSource = taskSource;
    }

    /** Transaction 2: the reply to an update-info request. */
    @Override
    public void onBundleReply(Bundle bundle) {
        client.connector.removeTask(taskSource);
        logger.logInfo("onRequestInfo");
    }

    /** Transaction 3: the end of an update. */
    @Override
    public void onBundleNotify(Bundle bundle) {
        onResult(bundle);
    }

    public void onResult(Bundle bundle) {
        client.connector.removeTask(taskSource);
        logger.logInfo("onCompleteUpdate");
    }
}
