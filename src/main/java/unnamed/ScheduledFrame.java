/*
 * Value pair of a frame packet and a callback, compared field by field, with a hash and a text
 * form built from both.
 */
package unnamed;

/** A frame packet paired with its original return-to-pool callback. */
public final class ScheduledFrame {

    public final FramePacket packet;
    public final Callback2 originalReturnToPool;

    public ScheduledFrame(final FramePacket packet, final Callback2 originalReturnToPool) {
        this.packet = packet;
        this.originalReturnToPool = originalReturnToPool;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ScheduledFrame)) return false;
        ScheduledFrame scheduledFrame = (ScheduledFrame) other;
        if (!Checks.equal(this.packet, scheduledFrame.packet)) return false;
        return Checks.equal(this.originalReturnToPool, scheduledFrame.originalReturnToPool);
    }

    @Override
    public int hashCode() {
        // packet must be non-null here because its hashCode is called directly, while a null
        // callback counts as 0; for example, a packet hash of 10 with a null callback gives 310.
        int result = this.packet.hashCode();
        Callback2 callback2 = this.originalReturnToPool;
        return (result * 31) + (callback2 == null ? 0 : callback2.hashCode());
    }

    @Override
    public String toString() {
        return "ScheduledFrame(packet=" + this.packet + ", originalReturnToPool=" + this.originalReturnToPool + ")";
    }
}
