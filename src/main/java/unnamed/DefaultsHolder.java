/*
 * Exposes one shared constant, DEFAULT, set to the VARIANT_9 value of CaptureHelper.
 */
package unnamed;

public interface DefaultsHolder {
    public static final CaptureHelper DEFAULT = CaptureHelper.VARIANT_9;
}
