/*
 * Turns a numeric failure code and its exception into one log line. Most codes prefix a fixed
 * phrase to the exception message, using toString when the message is null. A few codes place the
 * message before the phrase, a few append the exception's toString, four go through
 * Builders.appendCause, and code 28 and any unlisted code return the bare message.
 */
package unnamed;

import com.uxcam.screenaction.log.LogMessage;

import java.util.Objects;

public final class FailureMessage implements LogMessage {

  /**
   * Selects the template in build; values 0 to 27 each have their own text.
   */
  public final int code;
  public final Exception cause;

  public FailureMessage(int code, Exception cause) {
    this.code = code;
    this.cause = cause;
  }

  @Override
  public String build() {
    switch (code) {
      case 0: {
        return "Manual pre-verification tag could not be applied immediately: " + (cause.getMessage()
            != null ? cause.getMessage() : cause.toString());
      }
      case 1: {
        return "[SERVICE_STOP] Failed to finalize debug log: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 2: {
        // Example: code 2 with an exception whose getMessage is null yields "Checkpoint failed: "
        // followed by that exception's toString.
        return "Checkpoint failed: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 3: {
        return "Failed to invalidate frame capture cache: " + (cause
            .getMessage() != null ? cause.getMessage() : cause.toString());
      }
      case 4: {
        // The message comes first with no separator and no fallback, so a null message is written
        // as the text "null"; codes 9 and 10 follow the same pattern.
        return cause.getMessage() + "Video encoding failed";
      }
      case 5: {
        return "Failed to stop controller: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 6: {
        return "Failed to initialize screen tagging: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 7: {
        return "SessionEpoch anchor failed; projected event times will be incorrect: " +
            (cause.getMessage() != null ? cause.getMessage() : cause.toString());
      }
      case 8: {
        return "Failed to begin coordinator session: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 9: {
        return cause.getMessage() + "[UPLOAD-FLOW] Error handling data processing complete for session";
      }
      case 10: {
        return cause.getMessage() + "[UPLOAD-FLOW] Error handling video processing complete for session";
      }
      case 11: {
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("Failed to close H264 writer: ");
        // Codes 11, 12, 15 and 17 build the text through Builders.appendCause instead of the
        // inline null check.
        return Builders.appendCause(cause, sb);
      }
      case 12: {
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("Failed to release MediaMetadataRetriever: ");
        return Builders.appendCause(cause, sb);
      }
      case 13: {
        // The whole exception's toString goes first here, and in code 14 it is appended after the
        // phrase.
        return cause + "Error forwarding window focus change to coordinator";
      }
      case 14: {
        return "Failed to refresh the dispatched touch target: " + cause;
      }
      case 15: {
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("H264ToMp4Remuxer remux failed: ");
        return Builders.appendCause(cause, sb);
      }
      case 16: {
        return "Failed to send current session screen video: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 17: {
        final java.lang.StringBuilder sb = new java.lang.StringBuilder("Failed to close video sink: ");
        return Builders.appendCause(cause, sb);
      }
      case 18: {
        return "Failed to finish encoding: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 19: {
        return "Failed to encode frame: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 20: {
        return "Failed to release input surface: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 21: {
        return "Failed to release encoder: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 22: {
        return "Failed to close video sink: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 23: {
        return "Failed to stop GL encoder: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 24: {
        return "Failed to encode frame: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 25: {
        return "Failed to release encoder: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 26: {
        return "Failed to release surface: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 27: {
        return "Failed to close video sink: " + (cause.getMessage() != null
            ? cause.getMessage() : cause.toString());
      }
      case 28: {
        final String msg = cause.getMessage();
        // Objects.requireNonNull throws NullPointerException when the exception has no message.
        return Objects.requireNonNull(msg);
      }
      default: {
        // Any code not listed, including negative ones, behaves like code 28.
        final String msg = cause.getMessage();
        return Objects.requireNonNull(msg);
      }
    }
  }
}
