package unnamed;

/**
 * What a capture's redaction strategy is built from: the occlusion renderer, the compat helper,
 * the registry that picks capture pipelines, the plan-gated occlusion rules and the WebView
 * occlusion helper (null: none). FrameCaptureController keeps one and hands it to the lazy
 * producer of each capture.
 */
public final class CaptureStrategyFactory {
    public final OcclusionRenderer renderer;
    public final CompatHelper compatHelper;
    public final SensitiveViewRegistryImpl registry;
    public final PlanGatedStore planStore;
    public final OcclusionHelper occlusionHelper;

    public CaptureStrategyFactory(OcclusionRenderer renderer, CompatHelper compatHelper, SensitiveViewRegistryImpl registry, PlanGatedStore planStore, OcclusionHelper occlusionHelper) {
        this.renderer = renderer;
        this.compatHelper = compatHelper;
        this.registry = registry;
        this.planStore = planStore;
        this.occlusionHelper = occlusionHelper;
    }
}
