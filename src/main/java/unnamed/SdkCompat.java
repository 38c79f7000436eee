/*
 * Chooses, once at class load, which random-number source the static priority field holds, based
 * on the SDK level.
 */
package unnamed;

public abstract class SdkCompat {
    public static final RandomNumberSource priority;

    static {
        Integer num = BuildInfo.sdkInt;
        // Example: sdkInt 33 picks the fallback, while 34, or an unknown (null) level, picks the
        // provider.
        priority = num != null && num.intValue() < 34 ? new ThreadLocalRandomFallback()
                : new ThreadLocalRandomProvider();
    }

    public abstract int nextInt(int range);

}
