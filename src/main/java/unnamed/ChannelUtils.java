package unnamed;

import kotlinx.coroutines.channels.SendChannel;

/**
 * Channel helpers for Java callers.
 */
public final class ChannelUtils {
    private ChannelUtils() {
    }

    /**
     * Kotlin's SendChannel.trySend: adds the element when the channel has room, never suspends and
     * never throws. Its JVM name is mangled, so this goes through offer, which does the same and
     * throws only when the channel is closed; that case gives false, as trySend's failed result.
     */
    public static boolean trySend(SendChannel channel, Object element) {
        try {
            return channel.offer(element);
        } catch (Throwable closed) {
            return false;
        }
    }
}
