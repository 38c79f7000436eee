package unnamed;

/**
 * Device class for the video size tables; the ordinals pick the table (0 tablet, 1 phone).
 */
public enum DeviceType {
    TABLET,
    MOBILE
}
