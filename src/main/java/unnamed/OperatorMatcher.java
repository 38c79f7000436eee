package unnamed;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A recording-filter attribute: the comparison operators a filter on it may use, and its id (flags),
 * which a filter on it reports as its priority when it turns a session down.
 */
public abstract class OperatorMatcher {
    public final Set<ConditionOperator> operators;
    public final int flags;

    public OperatorMatcher(Set<? extends ConditionOperator> operators, int flags) {
        this.operators = Collections.unmodifiableSet(new LinkedHashSet<ConditionOperator>(operators));
        this.flags = flags;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
