package unnamed;

/** Environment a verification request reports, mapped from the app's build channel. */
public enum EnvironmentValue {
    PRODUCTION,
    STAGING,
    DEVELOPMENT,
    CUSTOM
}
