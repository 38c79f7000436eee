/*
 * Stateless session event with one shared INSTANCE whose text form is always AlreadyStarting.
 */
package unnamed;

public final class AlreadyStartingState extends SessionEvent {
    public static final AlreadyStartingState INSTANCE = new AlreadyStartingState();

    @Override
    public final String toString() {
        return "AlreadyStarting";
    }
}
