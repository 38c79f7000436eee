/*
 * Turns a chosen notification action into an Intent and delivers it. onEvent reads the action's
 * flags and type from the bundle. It builds the intent through the NotificationBuilder from the
 * stored context, source intent, notification model and channel model, then copies the flags and
 * the key onto it. It starts an activity for Default actions and sends a broadcast for any other
 * type. Nothing is delivered when the action is disabled or its type is null.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import me.carda.awesome_notifications.core.AwesomeNotifications;
import me.carda.awesome_notifications.core.builders.NotificationBuilder;
import me.carda.awesome_notifications.core.enumerators.ActionType;
import me.carda.awesome_notifications.core.models.NotificationChannelModel;
import me.carda.awesome_notifications.core.models.NotificationModel;

public final class NotificationActionHandler extends BaseEventHost {

    public final Intent intent;
    public final NotificationBuilder builder;
    public final NotificationModel model;
    public final NotificationChannelModel channelModel;
    public final Context context;

    @Override
    public void onEvent(String selection, Bundle actionResolverEventData) {
        boolean isEnabled;
        isEnabled = actionResolverEventData.getBoolean("enabled");
        boolean autoDismissible = actionResolverEventData.getBoolean("autoDismissible");
        boolean isAuthenticationRequired = actionResolverEventData.getBoolean("isAuthenticationRequired");
        boolean showInCompactView = actionResolverEventData.getBoolean("showInCompactView");
        // The type can be null here. In that case the actionType extra falls back to the Default
        // name and nothing is delivered.
        ActionType actionType = ActionType.getSafeEnum(actionResolverEventData.getString("actionType"));
        // The intent action is built from the prefix ACTION_NOTIFICATION_ and the selected key.
        String intentAction = StringFormatter.concat("ACTION_NOTIFICATION_", selection);
        // Default actions target the app's main target class; every other type, including null,
        // targets AwesomeNotifications.actionReceiverClass.
        Class<?> targetClass = (actionType == ActionType.Default) ?
                builder.getMainTargetClass(context) :
                AwesomeNotifications.actionReceiverClass;
        Intent i = builder.buildNotificationIntentFromNotificationModel(
                context, intent, intentAction, model, channelModel, actionType, targetClass);

        if (actionType == ActionType.Default) {
            // FLAG_ACTIVITY_NEW_TASK is added because Android requires it when an activity is
            // started from a Context outside an Activity task.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        i.putExtra("autoDismissible", autoDismissible);
        i.putExtra("isAuthenticationRequired", isAuthenticationRequired);
        i.putExtra("showInCompactView", showInCompactView);
        i.putExtra("enabled", isEnabled);

        i.putExtra("key", selection);
        i.putExtra("actionType", actionType == null ? ActionType.Default.getSafeName() : actionType.getSafeName());
        if (actionType != null && isEnabled){
            if (actionType == ActionType.Default) {
                context.startActivity(i);
                return;
            }
            context.sendBroadcast(i);
        }
    }

    public NotificationActionHandler(
            NotificationBuilder notificationBuilder,
            Context context,
            Intent intent,
            NotificationModel model,
            NotificationChannelModel channelModel) {
        this.builder = notificationBuilder;
        this.context = context;
        this.intent = intent;
        this.model = model;
        this.channelModel = channelModel;
    }
}
