// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.exceptions.ExceptionFactory:
// makes an AwesomeNotificationsException and logs it under its class tag.
package me.carda.awesome_notifications.core.exceptions;

import android.util.Log;

public final class ExceptionFactory {
    private static final ExceptionFactory instance = new ExceptionFactory();

    private ExceptionFactory() {
    }

    public static ExceptionFactory getInstance() {
        return instance;
    }

    public AwesomeNotificationsException createNewAwesomeException(String className, String code,
            String detailedCode, Exception cause) {
        String message = cause != null && cause.getMessage() != null ? cause.getMessage() : detailedCode;
        Log.e(className, code + ": " + message);
        return new AwesomeNotificationsException(code, detailedCode, message, cause);
    }
}
