package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * The ride-offer channel of one attached engine, as kept in the OfferActionDispatcher.
 */
public final class MethodChannelHolder {
    public final MethodChannel channel;

    public MethodChannelHolder(MethodChannel channel) {
        this.channel = channel;
    }
}
