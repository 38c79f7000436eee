/*
 * A stateless TaggingAction exposed as a shared INSTANCE, whose toString prints its name.
 */
package unnamed;

public final class Proceeding extends TaggingAction {
    public static final Proceeding INSTANCE = new Proceeding();

    @Override
    public final String toString() {
        return "Proceeding";
    }

}
