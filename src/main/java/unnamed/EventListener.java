package unnamed;

/**
 * Callback that receives each AnalyticsUtils event passed to onEvent.
 */
public interface EventListener {
   void onEvent(AnalyticsUtils event);
}
