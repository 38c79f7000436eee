package unnamed;

/**
 * Helpers of generated toString and hashCode code, and the names of the video encoder backends.
 */
public final class Builders {
    private Builders() {
    }

    // Appends the last field and the closing text, then gives the whole string.
    public static String appendAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendValue(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendBooleanAndClose(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String buildRecord(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendList(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String finish(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String closeWithBoolean(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendId(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String closeWithCount(StringBuilder sb, Object value, Object suffix) {
        sb.append(value);
        sb.append(suffix);
        return sb.toString();
    }

    public static String appendAndBuild(Object value, StringBuilder sb) {
        sb.append(value);
        return sb.toString();
    }

    // Appends the message of the cause to the text.
    public static String appendCause(Throwable cause, StringBuilder sb) {
        sb.append(cause.getMessage());
        return sb.toString();
    }

    // One step of a data-class hash: adds the field's hash (0 for null) and multiplies for the next field.
    public static int combine(int hash, int multiplier, Object value) {
        return (hash + (value == null ? 0 : value.hashCode())) * multiplier;
    }

    public static int combineHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int mix(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    public static int mixHash(int hash, int multiplier, Object value) {
        return combine(hash, multiplier, value);
    }

    // The grown capacity of an array list: size * numerator / denominator + extra.
    public static int growCapacity(int size, int numerator, int denominator, int extra) {
        return size * numerator / denominator + extra;
    }

    // Encoder backends, counted from 1 in the order they are tried: DefaultVideoEncoder,
    // AlternateVideoEncoder, FallbackVideoEncoder.
    public static String constantName(int backend) {
        switch (backend) {
            case 1:
                return "DEFAULT";
            case 2:
                return "ALTERNATE";
            case 3:
                return "FALLBACK";
            default:
                return "null";
        }
    }

    public static String displayName(int backend) {
        switch (backend) {
            case 1:
                return "default";
            case 2:
                return "alternate";
            case 3:
                return "fallback";
            default:
                return "null";
        }
    }

    public static String backendName(int backend) {
        return displayName(backend);
    }

    public static String encoderBackendName(int backend) {
        return displayName(backend);
    }

    // The software H.264 encoder (AvcEncoder kind 3). It takes the picture size from each frame it
    // encodes, and needs no display surface, codec name or MIME type.
    public static AvcEncoder newEncoder(int width, int height, EglCore display, String codecName, String mimeType) {
        return new AvcEncoder(3);
    }

    /**
     * The names an upload record's status is stored under, by code: 0 waiting for its data, 1 ready
     * for upload (also what an unknown name parses to), 2 waiting to be retried, 3 scheduled, 4
     * claimed by an uploader.
     */
    private static final String[] UPLOAD_STATUS_NAMES = {"WAITING_FOR_DATA", "READY_FOR_UPLOAD", "WAITING_FOR_RETRY", "SCHEDULED", "UPLOADING"};

    public static String statusNameOf(int code) {
        return UPLOAD_STATUS_NAMES[code];
    }

    /** The code of a status name; an unknown name throws IllegalArgumentException. */
    public static int statusCodeOf(String name) {
        for (int code = 0; code < UPLOAD_STATUS_NAMES.length; code++) {
            if (UPLOAD_STATUS_NAMES[code].equals(name)) {
                return code;
            }
        }
        throw new IllegalArgumentException("No upload status " + name);
    }
}
