package unnamed;

/**
 * The kinds of file in a session folder that are uploaded, each to its own section of the upload
 * config. FileUploader switches on the ordinals, so the order is fixed.
 */
public enum FileType {
    VIDEO,
    DATA,
    ICON,
    BUNDLE,
    SDKLOGS
}
