package unnamed;

/**
 * What the ride-offer presenter may use on this device: notifications, the popup channel,
 * full-screen intents, overlays, the battery-optimisation exemption and Do Not Disturb access.
 */
public final class ReadinessSnapshot {
    public final boolean notifications;
    public final boolean popupChannel;
    public final boolean fullScreenIntent;
    public final boolean overlay;
    public final boolean battery;
    public final boolean dnd;

    public ReadinessSnapshot(boolean notifications, boolean popupChannel, boolean fullScreenIntent,
                             boolean overlay, boolean battery, boolean dnd) {
        this.notifications = notifications;
        this.popupChannel = popupChannel;
        this.fullScreenIntent = fullScreenIntent;
        this.overlay = overlay;
        this.battery = battery;
        this.dnd = dnd;
    }
}
