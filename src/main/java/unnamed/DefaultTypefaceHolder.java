/*
 * A single shared instance of a subclass that passes 0 to its parent constructor and adds nothing
 * else.
 */
package unnamed;

public final class DefaultTypefaceHolder extends AnalyticsUtils {

    public static final DefaultTypefaceHolder INSTANCE = new DefaultTypefaceHolder();

    public DefaultTypefaceHolder() {
        super(0);
    }
}
