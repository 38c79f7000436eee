package unnamed;

/**
 * A host whose own back handling runs when no callback of its OnBackPressedDispatcher takes a back
 * press: the activity's fallback, run by the dispatcher's fallback callback (DispatchRunnable kind 3).
 */
public interface DispatchGate {
    /** The host's default back handling, for an activity its platform onBackPressed. */
    void onBackPressedFallback();

    /** Runs the host's default back handling. */
    static void drain(DispatchGate gate) {
        gate.onBackPressedFallback();
    }
}
