/*
 * Supplies the calling thread's ThreadLocalRandom as the RandomNumberSource's Random after a null
 * check of the result.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomProvider extends RandomNumberSource {
    @Override
    public final Random getRandom() {
        ThreadLocalRandom instance = ThreadLocalRandom.current();
        Preconditions.requireNotNullResult(instance, "current(...)");
        return instance;
    }
}
