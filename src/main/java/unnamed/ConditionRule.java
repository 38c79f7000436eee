package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * A recording filter on a number (duration, number of interactions) or on names (screens, events):
 * a session passes when its value compares to the rule's values under the operator.
 */
public final class ConditionRule implements TaskSink {
    public final OperatorMatcher key;
    public final ConditionOperator operator;
    public final int[] numbers;
    public final Set<String> names;

    public ConditionRule(OperatorMatcher key, ConditionOperator operator, int[] numbers) {
        this.key = key;
        this.operator = operator;
        this.numbers = numbers;
        this.names = Collections.emptySet();
    }

    /** The names are expected trimmed and lower-cased. */
    public ConditionRule(OperatorMatcher key, ConditionOperator operator, Set<String> names) {
        this.key = key;
        this.operator = operator;
        this.numbers = new int[0];
        this.names = names;
    }

    @Override
    public int getPriority() {
        return this.key.flags;
    }

    @Override
    public OperatorMatcher getCollector() {
        return this.key;
    }

    @Override
    public boolean accept(DataControlParams params) {
        if (this.key == ScreenAttribute.INSTANCE) {
            return acceptNames(params.screens);
        }
        if (this.key == EventAttribute.INSTANCE) {
            return acceptNames(params.events);
        }
        long value = this.key == DurationAttribute.INSTANCE ? params.duration : params.interactionCount;
        return acceptNumber(value);
    }

    // CONTAINS: one of the session's names is among the rule's; NOT_CONTAINS: none is.
    private boolean acceptNames(List<String> sessionNames) {
        boolean found = false;
        for (String name : sessionNames) {
            if (name != null && this.names.contains(name.trim().toLowerCase(Locale.ROOT))) {
                found = true;
                break;
            }
        }
        return this.operator == ConditionOperator.NOT_CONTAINS ? !found : found;
    }

    // EQUALS / NOT_EQUALS test against every value; the ordering operators against the first;
    // BETWEEN ("gt&lt") is strictly above the first and below the second.
    private boolean acceptNumber(long value) {
        int[] values = this.numbers;
        switch (this.operator) {
            case EQUALS:
            case NOT_EQUALS: {
                boolean any = false;
                for (int v : values) {
                    if (value == v) {
                        any = true;
                        break;
                    }
                }
                return this.operator == ConditionOperator.EQUALS ? any : !any;
            }
            case GT:
                return value > values[0];
            case GTEQ:
                return value >= values[0];
            case LT:
                return value < values[0];
            case LTEQ:
                return value <= values[0];
            case BETWEEN:
                return values.length >= 2 && value > values[0] && value < values[1];
            default:
                return false;
        }
    }

    @Override
    public String toString() {
        return "ConditionRule(key=" + this.key + ", operator=" + this.operator + ", values="
                + (this.numbers.length > 0 ? Arrays.toString(this.numbers) : this.names) + ")";
    }
}
