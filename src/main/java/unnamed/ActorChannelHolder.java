package unnamed;

/**
 * The message queue of a data store's update actor: the channel its pending updates wait in.
 */
public final class ActorChannelHolder {
    public final QueueChannel channel;

    public ActorChannelHolder(QueueChannel channel) {
        this.channel = channel;
    }
}
