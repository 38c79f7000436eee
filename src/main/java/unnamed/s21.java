package unnamed;

/**
 * Short leftover name: the controller of a view model's saved-state handle. e is set once it is
 * attached to a lifecycle and a registry; it stays attached until the lifecycle is destroyed.
 */
public final class s21 implements we0 {
    public boolean e;
    public te0 lifecycle;
    public y21 registry;

    public final void a(te0 lifecycle, y21 registry) {
        this.e = true;
        this.lifecycle = lifecycle;
        this.registry = registry;
        lifecycle.a(this);
    }

    @Override
    public final void e(ye0 source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            this.e = false;
            source.getLifecycle().b(this);
        }
    }
}
