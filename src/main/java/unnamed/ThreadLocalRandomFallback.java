/*
 * Supplies a Random from the holder's get() on every call, cast after a non-null check.
 */
package unnamed;

import java.util.Random;

public final class ThreadLocalRandomFallback extends RandomNumberSource
{
    public final ThreadLocalRandomHolder randomHolder;
    
    public ThreadLocalRandomFallback() {
        this.randomHolder = new ThreadLocalRandomHolder(5);
    }
    
    @Override
    public final Random getRandom() {
        final Object value = this.randomHolder.get();
        KtUtils.checkNotNullExpressionValue(value, "get(...)");
        return (Random)value;
    }
}
