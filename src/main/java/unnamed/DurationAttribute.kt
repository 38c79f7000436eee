package unnamed

/** The "duration" filter attribute: a number, compared with the ordering and BETWEEN operators. */
object DurationAttribute : OperatorMatcher(
    setOf(
        ConditionOperator.EQUALS, ConditionOperator.NOT_EQUALS, ConditionOperator.GT, ConditionOperator.GTEQ,
        ConditionOperator.LT, ConditionOperator.LTEQ, ConditionOperator.BETWEEN,
    ),
    0,
)
