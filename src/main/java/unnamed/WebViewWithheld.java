/*
 * Value object recording that a web view, by id, was withheld for a given protection status. Two
 * instances are equal when ids match and causes are the same instance, and hashCode is the cause
 * hash plus 31 times the id, so id 2 adds 62.
 */
package unnamed;

public final class WebViewWithheld extends WithheldBase {
    public final ProtectionStatus cause;
    public final int webViewId;

    public WebViewWithheld(int webViewId, ProtectionStatus protectionStatus) {
        this.webViewId = webViewId;
        this.cause = protectionStatus;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WebViewWithheld)) {
            return false;
        }
        WebViewWithheld webViewWithheld = (WebViewWithheld) obj;
        if (this.webViewId != webViewWithheld.webViewId) {
            return false;
        }
        return this.cause == webViewWithheld.cause;
    }

    @Override
    public final int hashCode() {
        return this.cause.hashCode() + (Integer.hashCode(this.webViewId) * 31);
    }

    @Override
    public final String toString() {
        return "Withheld(webViewId=" + this.webViewId + ", cause=" + this.cause + ")";
    }
}
