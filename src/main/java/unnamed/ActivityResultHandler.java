package unnamed;

import io.flutter.plugin.common.PluginRegistry;

/**
 * An activity-result listener a plugin registers through its ActivityProvider.
 */
public interface ActivityResultHandler extends PluginRegistry.ActivityResultListener {
}
