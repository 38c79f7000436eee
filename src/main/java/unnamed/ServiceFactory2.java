/*
 * Builds one of two session services from the parent SessionManager2 when invoked. Variant 0
 * assembles a SessionController from newly built collaborators, and any other variant builds a
 * SessionStopper. Each invoke constructs new collaborators, but the coordinator's cache holder is
 * created only when it is absent. The numeric arguments passed to constructors are used as they
 * stand.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class ServiceFactory2 extends LambdaBase implements Supplier {
  public final int variant;
  public final SessionManager2 parent;

  public ServiceFactory2(SessionManager2 parent, int variant) {
    super(0);
    this.variant = variant;
    this.parent = parent;
  }

  @Override
  public final Object invoke() {
    switch (this.variant) {
      case 0: {
        SessionManager2 outer = this.parent;
        Context ctx = outer.getContext();
        // Context and root URL are checked before any collaborator is built.
        Preconditions.checkNotNull(ctx);
        ScreenStateHolder holder = outer.getConfigHolder();
        EventUtils eventUtils = outer.eventUtils;
        String root = FileUtils.getRootUrl(true);
        Preconditions.checkNotNullValue(root, "getRootUrl(...)");
        SessionDataFactory provider = new SessionDataFactory(ctx, holder, eventUtils, root);
        VerificationManager callbacks = new VerificationManager(ctx, holder, eventUtils, null, provider, 56);
        SessionTracker tracker = SessionTracker.instance;
        ScreenActionRepository adapter = AppHelper.getCoordinator().getTimelineProvider();
        LifecycleManager lifecycle = outer.getStateMachine();
        ActionHub writer = new ActionHub(ctx, adapter, lifecycle);
        DataUsageTracker usageTracker = new DataUsageTracker(ctx, 0);
        SharedPreferences preferences = usageTracker.preferences;
        // Removes two stored key entries from the usage tracker's preferences; when the
        // preferences object is null, the removal is skipped.
        if (preferences != null) {
          preferences.edit().remove("UXCam_AppKeys").remove("UXCam_AppKeys_iv").apply();
        }
        OfflineSessionStore options = new OfflineSessionStore(usageTracker);
        Context sessionContext = outer.getContext();
        ConfigState2 configState = outer.getSdkState();
        SessionTracker coordinator = AppHelper.getCoordinator();
        BridgeHelper cacheHolder = coordinator.cacheHolder;
        // Created lazily and written back to the coordinator, so later invocations reuse the same
        // instance.
        if (cacheHolder == null) {
          cacheHolder = new BridgeHelper(18);
          coordinator.cacheHolder = cacheHolder;
        }

        Collector2 collector = outer.collector;
        ProcessLifecycleObserver lifecycleObserver = outer.getActivityTracker();
        AsyncScopeImpl screenActionSource = outer.screenActionSource;
        return new SessionController(sessionContext, callbacks, writer, configState, holder, provider, options, cacheHolder, collector, lifecycle, lifecycleObserver, screenActionSource);
      }
      default: {
        SessionManager2 outer = this.parent;
        Context ctx = outer.getContext();
        // The stop path throws IllegalArgumentException instead of building a SessionStopper
        // without a context.
        if (ctx == null) {
          throw new IllegalArgumentException("SessionStopGateway requires non-null context");
        }
        Collector2 collector = outer.collector;
        LifecycleManager lifecycle = outer.getStateMachine();
        return new SessionStopper(ctx, collector, lifecycle);
      }
    }
  }
}
