package unnamed;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An RFC 2045 media type such as "text/plain; charset=utf-8": type, subtype and parameters.
 */
public final class MediaType {
    private static final String TOKEN = "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)";
    private static final String QUOTED = "\"([^\"]*)\"";
    public static final Pattern TYPE_PATTERN = Pattern.compile(TOKEN + "/" + TOKEN);
    public static final Pattern PARAMETER_PATTERN = Pattern.compile(";\\s*(?:" + TOKEN + "=(?:" + TOKEN + "|" + QUOTED + "))?");

    public final String mediaType;
    public final String type;
    public final String subtype;
    public final String[] parameterNamesAndValues;

    public MediaType(String mediaType, String type, String subtype, String[] parameterNamesAndValues) {
        this.mediaType = mediaType;
        this.type = type;
        this.subtype = subtype;
        this.parameterNamesAndValues = parameterNamesAndValues;
    }

    /** Parses a media type; throws IllegalArgumentException when the text is not one. */
    public static MediaType get(String string) {
        Matcher typeSubtype = TYPE_PATTERN.matcher(string);
        if (!typeSubtype.lookingAt()) {
            throw new IllegalArgumentException("No subtype found for: \"" + string + '"');
        }
        String type = typeSubtype.group(1).toLowerCase(Locale.ROOT);
        String subtype = typeSubtype.group(2).toLowerCase(Locale.ROOT);
        List<String> parameters = new ArrayList<>();
        Matcher parameter = PARAMETER_PATTERN.matcher(string);
        int s = typeSubtype.end();
        while (s < string.length()) {
            parameter.region(s, string.length());
            if (!parameter.lookingAt()) {
                throw new IllegalArgumentException("Parameter is not formatted correctly: \""
                        + string.substring(s) + "\" for: \"" + string + '"');
            }
            String name = parameter.group(1);
            if (name == null) {
                s = parameter.end();
                continue;
            }
            String token = parameter.group(2);
            String value;
            if (token == null) {
                value = parameter.group(3);
            } else if (token.startsWith("'") && token.endsWith("'") && token.length() > 2) {
                value = token.substring(1, token.length() - 1);
            } else {
                value = token;
            }
            parameters.add(name);
            parameters.add(value);
            s = parameter.end();
        }
        return new MediaType(string, type, subtype, parameters.toArray(new String[0]));
    }

    /** Like get, but null for text that is not a media type. */
    public static MediaType parse(String string) {
        try {
            return get(string);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String parameter(String name) {
        for (int i = 0; i + 1 < parameterNamesAndValues.length; i += 2) {
            if (parameterNamesAndValues[i].equalsIgnoreCase(name)) {
                return parameterNamesAndValues[i + 1];
            }
        }
        return null;
    }

    /** The charset parameter, or defaultValue when it is absent or unknown. */
    public Charset charset(Charset defaultValue) {
        String charset = parameter("charset");
        if (charset == null) {
            return defaultValue;
        }
        try {
            return Charset.forName(charset);
        } catch (IllegalArgumentException e) {
            return defaultValue;
        }
    }

    @Override
    public String toString() {
        return mediaType;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MediaType && ((MediaType) other).mediaType.equals(mediaType);
    }

    @Override
    public int hashCode() {
        return mediaType.hashCode();
    }
}
