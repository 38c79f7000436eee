package unnamed;

/**
 * The "isCrashed" recording filter: a session passes when its crashed flag compares to the value
 * under the operator (EQUALS or NOT_EQUALS).
 */
public final class BooleanCriterion implements TaskSink {
    public final boolean value;
    public final ConditionOperator operator;

    public BooleanCriterion(boolean value, ConditionOperator operator) {
        this.value = value;
        this.operator = operator;
    }

    @Override
    public int getPriority() {
        return getCollector().flags;
    }

    @Override
    public OperatorMatcher getCollector() {
        return EqualityOperatorMatcher.EQUALITY_OPERATORS;
    }

    @Override
    public boolean accept(DataControlParams params) {
        boolean equal = params.isCrashed == this.value;
        return this.operator == ConditionOperator.NOT_EQUALS ? !equal : equal;
    }

    @Override
    public String toString() {
        return "BooleanCriterion(value=" + this.value + ", operator=" + this.operator + ")";
    }
}
