/*
 * Two stateless instances of a Preconditions subclass, each passing 0 to the parent constructor.
 */
package unnamed;

public final class PlaceholderLambda extends Preconditions {
    public static final PlaceholderLambda FIRST_INSTANCE = new PlaceholderLambda();
    public static final PlaceholderLambda SECOND_INSTANCE = new PlaceholderLambda();

    public PlaceholderLambda() {
        super(0);
    }
}
