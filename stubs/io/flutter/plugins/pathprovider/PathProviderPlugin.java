// Stand-in for the path_provider_android plugin's io.flutter.plugins.pathprovider.PathProviderPlugin:
// sets up the Pigeon PathProviderApi channels on attach and answers them with the app's Android
// directories, as the plugin does.
package io.flutter.plugins.pathprovider;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

public class PathProviderPlugin implements FlutterPlugin, Messages.PathProviderApi {
    static final String TAG = "PathProviderPlugin";
    private Context context;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        try {
            Messages.PathProviderApi.setUp(binding.getBinaryMessenger(), this);
        } catch (Exception ex) {
            Log.e(TAG, "Received exception while setting up PathProviderPlugin", ex);
        }
        this.context = binding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        Messages.PathProviderApi.setUp(binding.getBinaryMessenger(), null);
    }

    @Override
    public String getTemporaryPath() {
        return context.getCacheDir().getPath();
    }

    @Override
    public String getApplicationSupportPath() {
        return context.getFilesDir().getPath();
    }

    @Override
    public String getApplicationDocumentsPath() {
        return context.getDir("flutter", Context.MODE_PRIVATE).getPath();
    }

    @Override
    public String getApplicationCachePath() {
        return context.getCacheDir().getPath();
    }

    @Override
    public String getExternalStoragePath() {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return null;
        }
        return dir.getAbsolutePath();
    }

    @Override
    public List<String> getExternalCachePaths() {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalCacheDirs()) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }

    @Override
    public List<String> getExternalStoragePaths(Messages.StorageDirectory directory) {
        List<String> paths = new ArrayList<>();
        for (File dir : context.getExternalFilesDirs(getStorageDirectoryString(directory))) {
            if (dir != null) {
                paths.add(dir.getAbsolutePath());
            }
        }
        return paths;
    }

    private String getStorageDirectoryString(Messages.StorageDirectory directory) {
        switch (directory) {
            case ROOT:
                return null;
            case MUSIC:
                return "music";
            case PODCASTS:
                return "podcasts";
            case RINGTONES:
                return "ringtones";
            case ALARMS:
                return "alarms";
            case NOTIFICATIONS:
                return "notifications";
            case PICTURES:
                return "pictures";
            case MOVIES:
                return "movies";
            case DOWNLOADS:
                return "downloads";
            case DCIM:
                return "dcim";
            case DOCUMENTS:
                return "documents";
            default:
                throw new RuntimeException("Unrecognized directory: " + directory);
        }
    }
}
