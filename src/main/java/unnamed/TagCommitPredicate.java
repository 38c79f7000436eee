/*
 * Condition that holds when fallbackCheck returns false or committedCheck returns true, reported
 * under the tag tag_not_committed.
 */
package unnamed;

public final class TagCommitPredicate implements StatePredicate {

    public final ServiceFactory committedCheck;
    public final ServiceFactory fallbackCheck;

    public TagCommitPredicate(ServiceFactory serviceFactory, ServiceFactory serviceFactory2) {
        this.committedCheck = serviceFactory;
        this.fallbackCheck = serviceFactory2;
    }

    @Override
    public final boolean isSatisfied() {
        // Because || short-circuits, committedCheck runs only when fallbackCheck returns true;
        // both must return a Boolean.
        return !((Boolean) this.fallbackCheck.invoke()).booleanValue() || ((Boolean) this.committedCheck.invoke()).booleanValue();
    }

    @Override
    public final String getTag() {
        return "tag_not_committed";
    }
}
