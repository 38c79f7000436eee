package unnamed

/** The "event" filter attribute: event names, matched with contains / not contains. */
object EventAttribute : OperatorMatcher(setOf(ConditionOperator.CONTAINS, ConditionOperator.NOT_CONTAINS), 4)
