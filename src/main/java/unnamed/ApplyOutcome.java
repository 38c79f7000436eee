package unnamed;

import java.util.List;
import java.util.Locale;

/**
 * What OcclusionConfigApplier does with an applied rule set: the rules go to the occlusion store,
 * and each change is reported as an occlusion event on the session sink.
 */
public final class ApplyOutcome {
    private ApplyOutcome() {
    }

    /** Keeps the rules that were bound, beside the config ones, in OcclusionStore. */
    public static void cacheRules(List<OcclusionRule> rules) {
        OcclusionStore.add(rules);
    }

    /** The source name an occlusion event carries, e.g. "api" for OcclusionSource.API. */
    public static String sourceKey(OcclusionSource source) {
        return source.name().toLowerCase(Locale.ROOT);
    }

    /**
     * Emits an occlusion event for the current session on the session sink. "*" stands for every
     * kind, target or screen. With OcclusionActiveBlocks.NONE the event lists no active blocks.
     */
    public static void emitEvent(OcclusionEventType type, String source, String kind, String target, String screenName,
            OcclusionActiveBlocks activeBlocks) {
        SessionTracker coordinator = AppHelper.getCoordinator();
        SessionSink sink = coordinator.getVisualState();
        sink.emit(new ParamBundle(coordinator.getSessionStore().current(), type, source, kind, target, screenName, EmptyItems.INSTANCE));
    }
}
