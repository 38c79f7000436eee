package unnamed;

import kotlin.jvm.functions.Function0;

/** The wall clock: invoke gives System.currentTimeMillis(). */
public final class WallClock implements Function0<Long> {
    public static final WallClock INSTANCE = new WallClock();

    @Override
    public Long invoke() {
        return System.currentTimeMillis();
    }
}
