package unnamed;

/**
 * The device's current connection as the upload policy sees it. FileUploader switches on the
 * ordinals: 0 Wi-Fi, 1 mobile data, 2 none.
 */
public enum NetworkType2 {
    WIFI,
    MOBILE,
    NONE
}
