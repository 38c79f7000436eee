/*
 * Adapts a FragmentTransitionManager to ValueProvider; get always returns the instance passed to
 * the constructor.
 */
package unnamed;

public final class ProviderWrapper implements ValueProvider {

  public final FragmentTransitionManager provider;

  public ProviderWrapper(FragmentTransitionManager provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        return this.provider;
    }

}
