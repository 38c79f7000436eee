package unnamed;

/**
 * What is put in front of a re-shown ride offer: a short Reason, or a BlockedNotification panel.
 */
public sealed interface NotificationData permits Reason, BlockedNotification {
}
