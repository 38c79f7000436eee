// Stand-in for awesome_notifications' me.carda.awesome_notifications.AwesomeNotificationsPlugin, on the
// "awesome_notifications" channel, with the jobs whose handlers the project holds:
// - requestNotifications answers the permissions still missing through PermissionResultHandler; when
//   one is missing it opens that permission's settings page and, once an activity of the app resumes,
//   answers through PermissionHandlerAdapter of that page (0 notifications, 1 exact alarms, 2 full
//   screen intents, 3 do-not-disturb access);
// - createNewNotification and startForeground post a notification through a NotificationThread (the
//   foreground start runs off the main thread, as a service start does, and pushes its id on
//   ForegroundService.serviceStack, which ServiceStackCleanup pops if the notification fails);
// - a media-player notification gets a MediaSession whose custom actions go to NotificationActionHandler;
// - actions broadcast to its ActionReceiver run one by one on the DartBackgroundExecutor, each ended by
//   Dart's reply on the "awesome_notifications_background" channel through DartExecutorResult.
package me.carda.awesome_notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.carda.awesome_notifications.core.AwesomeNotifications;
import me.carda.awesome_notifications.core.builders.NotificationBuilder;
import me.carda.awesome_notifications.core.completion_handlers.ActivityCompletionHandler;
import me.carda.awesome_notifications.core.completion_handlers.NotificationThreadCompletionHandler;
import me.carda.awesome_notifications.core.enumerators.NotificationPermission;
import me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException;
import me.carda.awesome_notifications.core.exceptions.ExceptionFactory;
import me.carda.awesome_notifications.core.models.NotificationChannelModel;
import me.carda.awesome_notifications.core.models.NotificationModel;
import me.carda.awesome_notifications.core.services.ForegroundService;
import me.carda.awesome_notifications.core.threads.NotificationThread;

import unnamed.ActivityLifecycleAdapter;
import unnamed.DartExecutorResult;
import unnamed.NotificationActionHandler;
import unnamed.PermissionHandlerAdapter;
import unnamed.PermissionResultHandler;
import unnamed.ServiceStackCleanup;

public class AwesomeNotificationsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private static final String[] SETTINGS_PAGES = {Settings.ACTION_APP_NOTIFICATION_SETTINGS,
        Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
        Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS};
    /** The attached plugin, for the action receiver that Android makes. */
    private static AwesomeNotificationsPlugin attached;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** The custom-action handlers of the media-player notifications' sessions, by notification id. */
    public final Map<Integer, NotificationActionHandler> mediaSessions = new HashMap<>();
    private Context context;
    private MethodChannel channel;
    private DartBackgroundExecutor backgroundExecutor;
    private ActivityCompletionHandler pendingPermissions;
    private final ActivityLifecycleAdapter returnFromSettings = new ActivityLifecycleAdapter() {
        @Override
        public void onActivityResumed(Activity activity) {
            ActivityCompletionHandler completion = pendingPermissions;
            pendingPermissions = null;
            if (completion != null) {
                completion.handle();
            }
        }
    };

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        context = binding.getApplicationContext();
        channel = new MethodChannel(binding.getBinaryMessenger(), "awesome_notifications");
        channel.setMethodCallHandler(this);
        MethodChannel background = new MethodChannel(binding.getBinaryMessenger(), "awesome_notifications_background");
        backgroundExecutor = new DartBackgroundExecutor(intent -> background.invokeMethod("silentCallbackReference",
            toMap(intent.getExtras()), new DartExecutorResult(backgroundExecutor)));
        AwesomeNotifications.actionReceiverClass = ActionReceiver.class;
        ((Application) context).registerActivityLifecycleCallbacks(returnFromSettings);
        attached = this;
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        attached = null;
        ((Application) context).unregisterActivityLifecycleCallbacks(returnFromSettings);
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        switch (call.method) {
            case "requestNotifications":
                List<String> missing = new ArrayList<>();
                int page = -1;
                for (String permission : call.<List<String>>argument("permissionList")) {
                    int permissionPage = settingsPage(NotificationPermission.valueOf(permission));
                    if (permissionPage >= 0) {
                        missing.add(permission);
                        page = page < 0 ? permissionPage : page;
                    }
                }
                if (page < 0) {
                    new PermissionResultHandler(result).handle(missing);
                    return;
                }
                pendingPermissions = new PermissionHandlerAdapter(new PermissionResultHandler(result), page);
                context.startActivity(new Intent(SETTINGS_PAGES[page]).putExtra(Settings.EXTRA_APP_PACKAGE,
                    context.getPackageName()).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                break;
            case "createNewNotification":
                new NotificationSender(call.argument("content"), (success, exception) -> answer(result, exception)).execute();
                break;
            case "startForeground":
                Map<String, Object> content = call.argument("content");
                ServiceStackCleanup cleanup = new ServiceStackCleanup();
                cleanup.notificationId = (Integer) content.get("id");
                ForegroundService.serviceStack.add(cleanup.notificationId);
                NotificationSender sender = new NotificationSender(content, (success, exception) -> {
                    cleanup.handle(success, exception);
                    answer(result, exception);
                });
                new Thread(sender::execute).start();
                break;
            default:
                result.notImplemented();
        }
    }

    private void answer(MethodChannel.Result result, AwesomeNotificationsException exception) {
        handler.post(() -> {
            if (exception == null) {
                result.success(true);
            } else {
                result.error(exception.getCode(), exception.getMessage(), exception.getDetailedCode());
            }
        });
    }

    /** The settings page that grants the permission, or -1 when it is granted or Android has no such page. */
    private int settingsPage(NotificationPermission permission) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        switch (permission) {
            case PreciseAlarms:
                return context.getSystemService(AlarmManager.class).canScheduleExactAlarms() ? -1 : 1;
            case FullScreenIntent:
                return manager.canUseFullScreenIntent() ? -1 : 2;
            case OverrideDnD:
                return manager.isNotificationPolicyAccessGranted() ? -1 : 3;
            case CriticalAlert:
            case Provisional:
            case Car:
                return -1;
            default:
                return manager.areNotificationsEnabled() ? -1 : 0;
        }
    }

    private static Map<String, Object> toMap(Bundle extras) {
        Map<String, Object> map = new HashMap<>();
        for (String key : extras.keySet()) {
            map.put(key, extras.get(key));
        }
        return map;
    }

    /** Builds the notification of Dart's content in the background and posts it on its channel. */
    private final class NotificationSender extends NotificationThread<Notification> {
        private final NotificationModel model = new NotificationModel();
        private final String layout;
        private final String title;
        private final NotificationThreadCompletionHandler completion;

        NotificationSender(Map<String, Object> content, NotificationThreadCompletionHandler completion) {
            model.id = (Integer) content.get("id");
            model.channelKey = (String) content.get("channelKey");
            layout = (String) content.get("notificationLayout");
            title = (String) content.get("title");
            this.completion = completion;
        }

        @Override
        public Notification doInBackground() {
            return new Notification.Builder(context, model.channelKey).setContentTitle(title)
                .setSmallIcon(context.getApplicationInfo().icon).build();
        }

        @Override
        public Notification onPostExecute(Notification notification) throws AwesomeNotificationsException {
            NotificationManager manager = context.getSystemService(NotificationManager.class);
            if (manager.getNotificationChannel(model.channelKey) == null) {
                throw ExceptionFactory.getInstance().createNewAwesomeException("NotificationSender",
                    "INVALID_ARGUMENTS", "Channel '" + model.channelKey + "' does not exist", null);
            }
            if ("MediaPlayer".equals(layout)) {
                NotificationChannelModel channelModel = new NotificationChannelModel();
                channelModel.channelKey = model.channelKey;
                NotificationActionHandler actions = new NotificationActionHandler(new NotificationBuilder(), context,
                    new Intent(), model, channelModel);
                new MediaSession(context, "awesome_notifications").setCallback(actions.callbacks);
                mediaSessions.put(model.id, actions);
            }
            manager.notify(model.id, notification);
            return notification;
        }

        @Override
        public void whenComplete(Notification notification, AwesomeNotificationsException exception) {
            completion.handle(exception == null, exception);
        }
    }

    /** Receives the notification actions that are not the default one and runs them in Dart's background. */
    public static class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (attached != null) {
                attached.backgroundExecutor.enqueue(intent);
            }
        }
    }
}
