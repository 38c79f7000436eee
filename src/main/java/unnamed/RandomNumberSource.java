/*
 * Bases nextInt on whichever Random the subclass supplies from getRandom.
 */
package unnamed;

import java.util.Random;

public abstract class RandomNumberSource extends SdkCompat {
    public abstract Random getRandom();

    @Override
    public final int nextInt(int i) {
        return getRandom().nextInt(i);
    }
}
