// Stand-in for the Flutter engine's io.flutter.embedding.engine.plugins.PluginRegistry: the engine's
// plugins, attached through their binding when added and detached when the engine goes.
package io.flutter.embedding.engine.plugins;

import java.util.ArrayList;
import java.util.List;

public final class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;
    private final List<FlutterPlugin> plugins = new ArrayList<>();

    public PluginRegistry(FlutterPlugin.FlutterPluginBinding binding) {
        this.binding = binding;
    }

    public void add(FlutterPlugin plugin) {
        if (!plugins.contains(plugin)) {
            plugins.add(plugin);
            plugin.onAttachedToEngine(binding);
        }
    }

    public boolean has(Class<? extends FlutterPlugin> pluginClass) {
        return get(pluginClass) != null;
    }

    public FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass) {
        for (FlutterPlugin plugin : plugins) {
            if (pluginClass.isInstance(plugin)) {
                return plugin;
            }
        }
        return null;
    }

    public void removeAll() {
        for (FlutterPlugin plugin : new ArrayList<>(plugins)) {
            plugins.remove(plugin);
            plugin.onDetachedFromEngine(binding);
        }
    }
}
