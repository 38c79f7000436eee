package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

/**
 * Exception describing an install error by its error code.
 */
public final class InstallErrorException extends ApiException {

  /**
   * The code is checked only after super() runs, so formatMessage is built even for 0, and then 0
   * is rejected with IllegalArgumentException.
   */
  public InstallErrorException(int errorCode) {
    super(new Status(errorCode, formatMessage(errorCode)));
    if (errorCode == 0) {
      throw new IllegalArgumentException("errorCode should not be 0.");
    }
  }

  /*
   * Returns a detailed message for the Install Error.  Contains the CamelCase API error code and a
   * link to how it can be resolved (if it can be).
   */
  private static String formatMessage(int errorCode) {
    String apiErrorCodeString = "";
    // The suffix needs both a name and an anchor. If either is missing, the message ends after the
    // colon, e.g. "Install Error(-6): ".
    if (InstallErrorCodes.names.containsKey(errorCode)
        && InstallErrorCodes.anchors.containsKey(errorCode)) {
      apiErrorCodeString =
          InstallErrorCodes.names.get(errorCode)
          + " "
          + "(https://developer.android.com/reference/com/google/android/play/core/"
          + "install/model/InstallErrorCode#"
          + InstallErrorCodes.anchors.get(errorCode)
          + ")";
    }
    // %d follows the default locale, so digits can differ between devices.
    return String.format(
        Locale.getDefault(), "Install Error(%d): %s", errorCode, apiErrorCodeString);
  }
}
