package unnamed;

/** Channel the app was built for, as EventUtils.getBuildChannel reads it. */
public enum BuildChannel {
    PRODUCTION,
    STAGING,
    DEVELOPMENT
}
