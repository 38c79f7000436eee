/*
 * A shared do-nothing handle. dispose has no effect, there is no parent, childCancelled always
 * returns false, and toString returns its name.
 */
package unnamed;

public final class NonDisposableHandle
        implements Disposable, ChildLink
{
    public static final NonDisposableHandle INSTANCE;
    
    @Override
    public void dispose() {
    }
    
    @Override
    public SessionHandle getParent() {
        return null;
    }
    
    @Override
    public boolean childCancelled(final Throwable t) {
        return false;
    }
    
    @Override
    public String toString() {
        return "NonDisposableHandle";
    }
    
    static {
        INSTANCE = new NonDisposableHandle();
    }
}
