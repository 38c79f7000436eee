// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.exceptions.AwesomeNotificationsException:
// a failure with a code and a detailed code.
package me.carda.awesome_notifications.core.exceptions;

public class AwesomeNotificationsException extends Exception {
    private final String code;
    private final String detailedCode;

    public AwesomeNotificationsException(String code, String detailedCode, String message, Exception cause) {
        super(message, cause);
        this.code = code;
        this.detailedCode = detailedCode;
    }

    public String getCode() {
        return code;
    }

    public String getDetailedCode() {
        return detailedCode;
    }
}
