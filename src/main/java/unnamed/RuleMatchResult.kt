package unnamed

/** Outcome of matching rules: the priorities of the matched rules, and whether any grant applies. */
data class RuleMatchResult(
    val matchedPriorities: List<Int>,
    val shouldGrantAny: Boolean,
)
