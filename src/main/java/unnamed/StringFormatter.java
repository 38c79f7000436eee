package unnamed;

/**
 * String building helpers of the Kotlin runtime and of generated toString, hashCode and error-text code,
 * under another name.
 */
public final class StringFormatter {
    private StringFormatter() {
    }

    // Appends the last field and the closing text, then gives the whole string.
    public static String appendAndBuild(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendAndFinish(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendField(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendInt(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLong(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendLongAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendStringAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendValue(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendWithSuffix(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String build(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String finish(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String finishInt(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String format(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinWithChar(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String joinWithString(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String concatTo(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String prepend(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static void appendFields(StringBuilder sb, String firstName, Object firstValue, String secondName, Object secondValue) {
        sb.append(firstName);
        sb.append(firstValue);
        sb.append(secondName);
        sb.append(secondValue);
    }

    public static String appendTo(StringBuilder sb, long value, String suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    // Starts a builder with the text, the value and the next text.
    public static StringBuilder builderOf(String prefix, Object value, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilder(String prefix, Object value, String suffix) {
        return builderOf(prefix, value, suffix);
    }

    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        return builderOf(prefix, value, suffix);
    }

    public static StringBuilder startMessage(int value, String prefix, String suffix) {
        return builderOf(prefix, value, suffix);
    }

    public static String surround(String prefix, Object value, String suffix) {
        return prefix + value + suffix;
    }

    public static String joinParts(String first, Object firstValue, String second, Object secondValue) {
        return first + firstValue + second + secondValue;
    }

    public static String formatIndexMessage(String first, Object firstValue, String second, Object secondValue) {
        return first + firstValue + second + secondValue;
    }

    public static String concat(String first, Object second) {
        return first + second;
    }

    // The value is written after the text: prefixed(3, "got ") gives "got 3".
    public static String prefixed(Object value, String prefix) {
        return prefix + value;
    }

    public static String withPrefix(Object value, String prefix) {
        return prefix + value;
    }

    public static String numberWithPrefix(Object value, String prefix) {
        return prefix + value;
    }

    public static String formatValue(Object value, String prefix) {
        return prefix + value;
    }

    public static void checkTagType(Object value, String paramName) {
        Preconditions.checkNotNullParameter(value, paramName);
    }

    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    public static int enumHashCode(Object value) {
        return value == null ? 0 : value.hashCode();
    }

    // The slots of an enum with the given number of constants.
    public static int[] createSlots(int count) {
        return new int[count];
    }

    // Enum values passed as ints count from 1; these give the 0-based ordinal.
    public static int getMethodToInvoke(int method) {
        return method - 1;
    }

    public static int toIndex(int method) {
        return method - 1;
    }

    public static int indexOf(int valueCase) {
        return valueCase - 1;
    }

    // The message is not an extendable one, so the cast to it fails.
    public static void fail(Object message) {
        throw new ClassCastException(message.getClass().getName() + " is not an extendable message");
    }

    // Geolocator error codes, counted from 1.
    public static String codeOf(int errorCode) {
        switch (errorCode) {
            case 1:
                return "ACTIVITY_MISSING";
            case 2:
                return "ERROR_WHILE_ACQUIRING_POSITION";
            case 3:
                return "LOCATION_SERVICES_DISABLED";
            case 4:
                return "PERMISSION_DEFINITIONS_NOT_FOUND";
            case 5:
                return "PERMISSION_DENIED";
            case 6:
                return "PERMISSION_REQUEST_IN_PROGRESS";
            default:
                throw new IndexOutOfBoundsException("Unknown error code " + errorCode);
        }
    }

    public static String descriptionOf(int errorCode) {
        switch (errorCode) {
            case 1:
                return "Activity is missing. This might happen when running a certain function from the background that requires a UI element (e.g. requesting permissions or enabling the location services).";
            case 2:
                return "An unexpected error occurred while trying to acquire the device's position.";
            case 3:
                return "Location services are disabled. To receive location updates the location services should be enabled.";
            case 4:
                return "No location permissions are defined in the manifest. Make sure at least ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION are defined in the manifest.";
            case 5:
                return "User denied permissions to access the device's location.";
            case 6:
                return "Already listening for location updates. If you want to restart listening please cancel other subscriptions first";
            default:
                throw new IndexOutOfBoundsException("Unknown error code " + errorCode);
        }
    }

    public static String errorCode(int errorCode) {
        return codeOf(errorCode);
    }

    public static String errorDescription(int errorCode) {
        return descriptionOf(errorCode);
    }
}
