/*
 * Wraps the ProcessStateHolder passed in and keeps it for its lifetime.
 */
package unnamed;

public final class ProviderHolder
{
    public final ProcessStateHolder delegate;
    
    public ProviderHolder(final ProcessStateHolder delegate) {
        this.delegate = delegate;
    }
}
