package unnamed;

/**
 * Short leftover name: waits for the lifecycle to start, then stops observing and asks the
 * registry to attach the saved-state handles again on the next recreation.
 */
public final class tm implements we0 {
    public final te0 lifecycle;
    public final y21 registry;

    public tm(te0 lifecycle, y21 registry) {
        this.lifecycle = lifecycle;
        this.registry = registry;
    }

    @Override
    public final void e(ye0 source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_START) {
            this.lifecycle.b(this);
            this.registry.d();
        }
    }
}
