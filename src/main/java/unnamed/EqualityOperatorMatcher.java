/*
 * Defines an OperatorMatcher preset that matches the EQUALS and NOT_EQUALS condition operators and
 * passes flags value 3 to the base class.
 */
package unnamed;

import java.util.Set;

public final class EqualityOperatorMatcher extends OperatorMatcher {
    public static final EqualityOperatorMatcher EQUALITY_OPERATORS = new EqualityOperatorMatcher(ArrayHelpers.toSet(new ConditionOperator[]{ConditionOperator.EQUALS, ConditionOperator.NOT_EQUALS}), 3);

    public EqualityOperatorMatcher(Set<? extends ConditionOperator> operators, int flags) {
        super(operators, flags);
    }
}
