package unnamed;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The capture pipeline that OcclusionManager builds once and keeps until clearAllCaches: the frame
 * capture controller, the occlusion rules and the capture strategies, the capture tasks running
 * now, and the scope they run in. clearAllCaches flags the running tasks as cancelled and cancels
 * the scope.
 */
public final class OcclusionPipeline {
    public final FrameCaptureController controller;
    public final OcclusionRulesRepository rulesRepository;
    public final CaptureStrategyFactory strategies;
    public final Set<CaptureTask> activeTasks = ConcurrentHashMap.newKeySet();
    public final TaskScope scope = AnalyticsUtils.newScopeWithJob(Preconditions.plus(new ExceptionHandler(), DefaultConfigs.defaultSettings));

    public OcclusionPipeline(FrameCaptureController controller, OcclusionRulesRepository rulesRepository, CaptureStrategyFactory strategies) {
        this.controller = controller;
        this.rulesRepository = rulesRepository;
        this.strategies = strategies;
    }
}
