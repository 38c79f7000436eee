/*
 * A stateless Command singleton whose only behavior of its own is a fixed string label.
 */
package unnamed;

public final class AlreadyStoppingAction extends Command {
    public static final AlreadyStoppingAction INSTANCE = new AlreadyStoppingAction();

    @Override
    public final String toString() {
        return "AlreadyStopping";
    }
}
