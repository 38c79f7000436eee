package unnamed;

/** Progress of registering the process lifecycle callbacks. */
public enum RegistrationState {
    IDLE,
    IN_FLIGHT,
    IN_FLIGHT_RETRY,
    REGISTERED
}
