package unnamed;

/** The kinds of session event a request stands for. */
public enum SessionEventType {
    SESSION_STOP
}
