package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * An object shared by the whole process, kept in instance once RideOfferUtil.getOrCreateShared has
 * first created it (compare-and-set). Which library's class it stood for can't be told from that one use.
 */
public final class AtomicSingleton {
    public static final AtomicReference<AtomicSingleton> instance = new AtomicReference<>();
}
