package unnamed;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * The occlusion rules of one source (api, manual overrides or config): per item type, a global
 * rule and rules per screen. Primary types (PlanGatedStore.primaryTypes) and secondary types are
 * kept in separate maps.
 */
public final class SourceStore {
    public final EnumMap<ItemType, Object> primaryRules;
    public final HashMap<ScreenName, EnumMap<ItemType, Object>> primaryRulesByKey;
    public final EnumMap<ItemType, Object> secondaryRules;
    public final HashMap<ScreenName, EnumMap<ItemType, Object>> secondaryRulesByKey;

    public SourceStore() {
        this(new EnumMap<>(ItemType.class), new HashMap<>(), new EnumMap<>(ItemType.class), new HashMap<>());
    }

    public SourceStore(EnumMap<ItemType, Object> primaryRules, HashMap<ScreenName, EnumMap<ItemType, Object>> primaryRulesByKey, EnumMap<ItemType, Object> secondaryRules, HashMap<ScreenName, EnumMap<ItemType, Object>> secondaryRulesByKey) {
        this.primaryRules = primaryRules;
        this.primaryRulesByKey = primaryRulesByKey;
        this.secondaryRules = secondaryRules;
        this.secondaryRulesByKey = secondaryRulesByKey;
    }

    /**
     * A copy whose maps, the per-screen ones included, can be changed without changing this one.
     */
    public SourceStore copy() {
        return new SourceStore(new EnumMap<>(primaryRules), copyByScreen(primaryRulesByKey), new EnumMap<>(secondaryRules), copyByScreen(secondaryRulesByKey));
    }

    private static HashMap<ScreenName, EnumMap<ItemType, Object>> copyByScreen(HashMap<ScreenName, EnumMap<ItemType, Object>> rules) {
        HashMap<ScreenName, EnumMap<ItemType, Object>> copy = new HashMap<>();
        for (Map.Entry<ScreenName, EnumMap<ItemType, Object>> entry : rules.entrySet()) {
            copy.put(entry.getKey(), new EnumMap<>(entry.getValue()));
        }
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SourceStore)) {
            return false;
        }
        SourceStore other = (SourceStore) obj;
        return primaryRules.equals(other.primaryRules) && primaryRulesByKey.equals(other.primaryRulesByKey)
                && secondaryRules.equals(other.secondaryRules) && secondaryRulesByKey.equals(other.secondaryRulesByKey);
    }

    @Override
    public int hashCode() {
        return ((primaryRules.hashCode() * 31 + primaryRulesByKey.hashCode()) * 31 + secondaryRules.hashCode()) * 31 + secondaryRulesByKey.hashCode();
    }

    @Override
    public String toString() {
        return "SourceStore(primaryRules=" + primaryRules + ", primaryRulesByKey=" + primaryRulesByKey
                + ", secondaryRules=" + secondaryRules + ", secondaryRulesByKey=" + secondaryRulesByKey + ")";
    }
}
