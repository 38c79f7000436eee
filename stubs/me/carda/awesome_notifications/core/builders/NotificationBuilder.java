// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.builders.NotificationBuilder:
// the app's launch activity as the main target, and the intent an action of a notification sends.
package me.carda.awesome_notifications.core.builders;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import me.carda.awesome_notifications.core.enumerators.ActionType;
import me.carda.awesome_notifications.core.models.NotificationChannelModel;
import me.carda.awesome_notifications.core.models.NotificationModel;

public class NotificationBuilder {

    public Class<?> getMainTargetClass(Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launch == null ? null : launch.getComponent();
        if (component == null) {
            return null;
        }
        try {
            return Class.forName(component.getClassName());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    public Intent buildNotificationIntentFromNotificationModel(Context context, Intent originalIntent,
            String action, NotificationModel model, NotificationChannelModel channelModel,
            ActionType actionType, Class<?> targetClass) {
        Intent intent = targetClass != null ? new Intent(context, targetClass) : new Intent();
        intent.setAction(action);
        if (originalIntent != null && originalIntent.getExtras() != null) {
            intent.putExtras(originalIntent.getExtras());
        }
        if (model != null) {
            if (model.id != null) {
                intent.putExtra("id", model.id.intValue());
            }
            intent.putExtra("channelKey", model.channelKey);
        } else if (channelModel != null) {
            intent.putExtra("channelKey", channelModel.channelKey);
        }
        if (actionType != null) {
            intent.putExtra("actionType", actionType.getSafeName());
        }
        return intent;
    }
}
