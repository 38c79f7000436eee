package unnamed;

/**
 * The comparison of a targeting condition between a key's value and the rule's value(s).
 */
public enum ConditionOperator {
    EQUALS,
    NOT_EQUALS,
    CONTAINS,
    NOT_CONTAINS,
    LT,
    LTEQ,
    GT,
    GTEQ,
    BETWEEN
}
