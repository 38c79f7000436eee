package unnamed;

/**
 * State of an answer from the cross-platform side.
 */
public enum AnswerStatus {
    ANSWERED
}
