package com.brarerio.go;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (README): Robolectric creates MainApplication from the manifest and runs its
 * onCreate, then MainActivity is launched with its engine, plugin and channels; this prints what
 * came up. Run alone: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        for (NotificationChannel channel : app.getSystemService(NotificationManager.class).getNotificationChannels()) {
            System.out.println("Notification channel: " + channel.getId() + " \"" + channel.getName()
                    + "\" importance " + channel.getImportance());
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Activity resumed : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(Stage.RESUMED)) {
            System.out.println("Resumed activity: " + resumed.getClass().getName());
        }
        for (String channel : activity.getFlutterEngine().getDartExecutor().channels()) {
            System.out.println("Channel registered: " + channel);
        }
    }
}
