/*
 * Closes the resources held by the wrapped ResourceOwner each time release is called.
 */
package unnamed;

public final class ResourceReleaser {
    public final ResourceOwner delegate;

    public ResourceReleaser(ResourceOwner resourceOwner) {
        this.delegate = resourceOwner;
    }

    public final void release() {
        delegate.resources.close();
    }
}
