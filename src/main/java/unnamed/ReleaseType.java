package unnamed;

/** How this build was released, as EventUtils.detectReleaseType tells it from the install. */
public enum ReleaseType {
    ALPHA,
    BETA,
    RELEASE
}
