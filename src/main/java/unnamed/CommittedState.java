/*
 * Immutable value naming a committed screen: two instances are equal exactly when their screen
 * names are equal, and the hash and the Committed(screenName=...) text both come from that name
 * alone.
 */
package unnamed;

public final class CommittedState extends Coroutines2 {
    public final String screenName;

    public CommittedState(String str) {
        super();
        // A null name is rejected here, so hashCode can call the name's hashCode without a null
        // check.
        Preconditions.checkNotNullParameter(str, "screenName");
        this.screenName = str;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CommittedState)) {
            return false;
        }
        if (!Preconditions.areEqual(this.screenName, ((CommittedState) obj).screenName)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.screenName.hashCode();
    }

    @Override
    public final String toString() {
        return StringFormat.appendAndClose(new StringBuilder("Committed(screenName="), this.screenName, ')');
    }
}
