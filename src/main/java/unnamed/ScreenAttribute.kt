package unnamed

/** The "screen" filter attribute: screen names, matched with contains / not contains. */
object ScreenAttribute : OperatorMatcher(setOf(ConditionOperator.CONTAINS, ConditionOperator.NOT_CONTAINS), 2)
