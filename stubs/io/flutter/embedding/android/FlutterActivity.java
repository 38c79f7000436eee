// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: makes an engine on
// create, hands it to configureFlutterEngine (which registers the app's plugins through the generated
// registrant), and destroys it with the activity. Nothing is drawn.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.Log;
import io.flutter.embedding.engine.FlutterEngine;

import java.lang.reflect.Method;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** As Flutter's GeneratedPluginRegister: adds the app's plugins through the generated registrant. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        try {
            Class<?> generatedPluginRegistrant = Class.forName("io.flutter.plugins.GeneratedPluginRegistrant");
            Method registrationMethod = generatedPluginRegistrant.getDeclaredMethod("registerWith", FlutterEngine.class);
            registrationMethod.invoke(null, flutterEngine);
        } catch (Exception e) {
            Log.e("GeneratedPluginRegister", "Tried to automatically register plugins with FlutterEngine ("
                + flutterEngine + ") but could not find or invoke the GeneratedPluginRegistrant.");
            Log.e("GeneratedPluginRegister", "Received exception while registering", e);
        }
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    protected void onDestroy() {
        if (flutterEngine != null) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        super.onDestroy();
    }
}
