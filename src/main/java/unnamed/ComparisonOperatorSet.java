/*
 * Shared singleton operator set holding the seven comparison operators, from EQUALS through
 * BETWEEN, handed to the OperatorMatcher base together with the value 1.
 */
package unnamed;

import java.util.Set;

public final class ComparisonOperatorSet extends OperatorMatcher {
    public static final ComparisonOperatorSet INSTANCE = new ComparisonOperatorSet(kotlin.collections.ArraysKt.toSet(new ConditionOperator[]{ConditionOperator.EQUALS, ConditionOperator.NOT_EQUALS, ConditionOperator.GT, ConditionOperator.GTEQ, ConditionOperator.LT, ConditionOperator.LTEQ, ConditionOperator.BETWEEN}), 1);

    public ComparisonOperatorSet(Set set, int i) {
        super(set, i);
    }
}
