/*
 * Holds a blocked-notification record of title, body and openApp in final fields, with value
 * equality, a combined hash and a readable string form.
 */
package unnamed;

public final class BlockedNotification implements NotificationData {
    public final String body;
    public final String openApp;
    public final String title;

    /**
     * title and body must be non-null; openApp is stored without a check.
     */
    public BlockedNotification(String title, String body, String openApp) {
        Checks.checkNotNull(title, "title");
        Checks.checkNotNull(body, "body");
        this.title = title;
        this.body = body;
        this.openApp = openApp;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof BlockedNotification)) {
                return false;
            }
            BlockedNotification blockedNotification = (BlockedNotification) obj;
            return Checks.areEqual(this.title, blockedNotification.title) && Checks.areEqual(this.body, blockedNotification.body) && Checks.areEqual(this.openApp, blockedNotification.openApp);
        }
        return true;
    }

    public final int hashCode() {
        // Starts from title's hash times 31, mixes in body through Builders.combine, then adds
        // openApp's hash, so all three fields that equals compares feed the result.
        return this.openApp.hashCode() + Builders.combine(this.title.hashCode() * 31, 31, this.body);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Blocked(title=");
        sb.append(this.title);
        sb.append(", body=");
        sb.append(this.body);
        sb.append(", openApp=");
        return StringFormatter.finish(sb, this.openApp, ")");
    }
}
