/*
 * Immutable success result holding a screen name, with equality and hashing defined by that name
 * alone.
 */
package unnamed;

public final class ScreenNameSuccess extends ViewUtils2 {
    public final String screenName;

    public ScreenNameSuccess(String screenName) {
        super();
        // Rejecting null here is what lets hashCode call screenName.hashCode() without a check.
        Preconditions.checkNotNullParameter(screenName, "screenName");
        this.screenName = screenName;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof ScreenNameSuccess)) {
            return false;
        } else {
            ScreenNameSuccess that = (ScreenNameSuccess) other;
            if (!Preconditions.areEqual(this.screenName, that.screenName)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.screenName.hashCode();
    }

    @Override
    public final String toString() {
        // Produces text of the form Success(screenName=...), with appendField given the name and
        // the closing parenthesis.
        StringBuilder builder = new StringBuilder("Success(screenName=");
        return StringFormatter.appendField(builder, this.screenName, ')');
    }
}
