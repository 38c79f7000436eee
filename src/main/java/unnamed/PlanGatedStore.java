package unnamed;

import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

/**
 * The recording SDK's occlusion rules for screens, from three sources: the manual overrides, the
 * rules set through the API and those from the config. Overlays are primary types and the
 * text-field occlusion a secondary type; each keeps its own maps in a source.
 */
public final class PlanGatedStore {
    public static final List<ItemType> primaryTypes = Collections.singletonList(ItemType.OVERLAY);
    public static final List<ItemType> secondaryTypes = Collections.singletonList(ItemType.OCCLUDE_ALL_TEXT_FIELDS);

    public volatile ApiConfigState state = new ApiConfigState(new SourceStore(), new SourceStore(), new SourceStore());

    /**
     * The rules in force on a screen: value is its overlay, occlusion its text-field occlusion,
     * each null when no source sets one.
     */
    public Resolved resolveFor(ScreenName screen) {
        ApiConfigState current = this.state;
        return new Resolved(find(current, screen, ItemType.OVERLAY), find(current, screen, ItemType.OCCLUDE_ALL_TEXT_FIELDS));
    }

    /**
     * Manual overrides come before the API's rules, and those before the config's. Within a source
     * a rule for the screen comes before the global one.
     */
    private static Object find(ApiConfigState state, ScreenName screen, ItemType type) {
        SourceStore[] sources = {state.manual, state.api, state.config};
        boolean primary = primaryTypes.contains(type);
        for (SourceStore source : sources) {
            EnumMap<ItemType, Object> forScreen = primary ? source.primaryRulesByKey.get(screen) : source.secondaryRulesByKey.get(screen);
            Object rule = forScreen != null ? forScreen.get(type) : null;
            if (rule == null) {
                rule = primary ? source.primaryRules.get(type) : source.secondaryRules.get(type);
            }
            if (rule != null) {
                return rule;
            }
        }
        return null;
    }

    public static final class Resolved {
        public final Object value;
        public final Object occlusion;

        public Resolved(Object value, Object occlusion) {
            this.value = value;
            this.occlusion = occlusion;
        }
    }
}
