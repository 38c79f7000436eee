package unnamed;

/**
 * Steps of the hashCode and toString that Kotlin generates for data classes, as the payload and
 * event classes call them.
 */
public final class DataClassSupport {
    private DataClassSupport() {
    }

    /** One hash step: (hash + value's hash, 0 for null) * multiplier. */
    public static int addNullableHash(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    /** The same step as addNullableHash. */
    public static int addHashAndMultiply(int hash, int multiplier, Object value) {
        return addNullableHash(hash, multiplier, value);
    }

    /** Appends the last value and the closing char, and returns the text. */
    public static String appendAndClose(StringBuilder sb, Object value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }

    public static String finishWithValue(StringBuilder sb, Object value, char close) {
        return appendAndClose(sb, value, close);
    }

    public static String finishWithBoolean(StringBuilder sb, boolean value, char close) {
        sb.append(value);
        sb.append(close);
        return sb.toString();
    }
}
