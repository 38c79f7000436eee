package unnamed;

import java.util.LinkedHashSet;

public final class TaskRegistry {
    /**
     * Static, so one set is shared by every instance. It keeps insertion order for iteration and
     * ignores duplicates.
     */
    public static final LinkedHashSet REGISTRY = new LinkedHashSet<>();
    public static final Object LOCK = new Object();
    public final SettingLoader context;
    public final FormPreferencesManager settings;
    public final FileStorageManager2 performanceManager;

    public TaskRegistry(SettingLoader context, FormPreferencesManager settings,
            FileStorageManager2 performanceManager) {
        this.context = context;
        this.settings = settings;
        this.performanceManager = performanceManager;
    }

}
