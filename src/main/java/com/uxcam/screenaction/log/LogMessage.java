package com.uxcam.screenaction.log;

/**
 * A log line that is built only when it is about to be written.
 */
public interface LogMessage {
    String build();
}
