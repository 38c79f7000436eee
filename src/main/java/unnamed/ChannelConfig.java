/*
 * Exposes a shared instance and a default channel buffer size, read as a long from the
 * kotlinx.coroutines.channels.defaultBuffer property and narrowed to int.
 */
package unnamed;

public final class ChannelConfig {
   public static final ChannelConfig INSTANCE = new ChannelConfig();
   public static final int DEFAULT_BUFFER = (int)ViewUtils2.getLongProperty(64, 1, 2147483646, "kotlinx.coroutines.channels.defaultBuffer");
}
