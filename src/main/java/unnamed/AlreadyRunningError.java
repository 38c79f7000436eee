/*
 * Stateless singleton SessionEvent. Equality is not overridden, so code should use INSTANCE rather
 * than build new copies.
 */
package unnamed;

public final class AlreadyRunningError extends SessionEvent {
    
    public static final AlreadyRunningError INSTANCE = new AlreadyRunningError();
    
    @Override
    public final String toString() {
        return "AlreadyRunning";
    }
}
