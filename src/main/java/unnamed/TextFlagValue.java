package unnamed;

/**
 * A flag value given as text other than "1", "0" or "null".
 */
public final class TextFlagValue extends FlagValue {
    public final String text;

    public TextFlagValue(String text) {
        this.text = text;
    }

    @Override
    public boolean equals(Object obj) {
        return this == obj || (obj instanceof TextFlagValue && this.text.equals(((TextFlagValue) obj).text));
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }
}
