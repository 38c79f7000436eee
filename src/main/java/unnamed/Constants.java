/*
 * Holds one shared CaptureUtils instance and a plain string concatenation helper.
 */
package unnamed;

public abstract class Constants {
    public static final CaptureUtils sharedInstance = new CaptureUtils();

    public static String concat(String prefix, String value) {
        return prefix + value;
    }
}
