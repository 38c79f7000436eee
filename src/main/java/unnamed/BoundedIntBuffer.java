/*
 * Implements CallableFunction and passes its int argument straight to LambdaBase's constructor.
 */
package unnamed;

public final class BoundedIntBuffer extends LambdaBase  implements CallableFunction {

    public BoundedIntBuffer(int value) {
        super(value);
    }
}
