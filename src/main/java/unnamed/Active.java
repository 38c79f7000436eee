/*
 * Singleton State with no fields; its only behavior is a toString returning Active.
 */
package unnamed;

public final class Active implements State {
    public static final Active INSTANCE = new Active();

    public final String toString() {
        return "Active";
    }
}
