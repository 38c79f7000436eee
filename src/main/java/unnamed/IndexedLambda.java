package unnamed;

import java.math.BigInteger;

/**
 * A function without arguments whose body is picked by kind. Kind 7: the number that orders a
 * SemanticVersion, made of its major, minor and patch parts, 32 bits each.
 */
public final class IndexedLambda extends LambdaBase implements Supplier {
    public final Object receiver;
    public final int kind;

    public IndexedLambda(Object receiver, int kind) {
        super(0);
        this.receiver = receiver;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                SemanticVersion version = (SemanticVersion) this.receiver;
                return BigInteger.valueOf(version.major).shiftLeft(32).or(BigInteger.valueOf(version.minor)).shiftLeft(32).or(BigInteger.valueOf(version.patch));
        }
    }
}
