package unnamed;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Locale;

/**
 * Parses a URL string, optionally against a base HttpUrl, into an HttpUrl. parse throws
 * IllegalArgumentException for anything that is not an absolute http or https URL with a host.
 */
public final class HttpUrlBuilder {
    private URI uri;

    public HttpUrlBuilder() {
    }

    public HttpUrlBuilder parse(HttpUrl base, String input) {
        String trimmed = input.trim();
        URI parsed;
        try {
            parsed = new URI(trimmed);
        } catch (URISyntaxException e) {
            // Characters a URI may not hold (spaces, ...) are escaped by the multi-part constructor.
            try {
                URL url = base != null ? new URL(base.h(), trimmed) : new URL(trimmed);
                parsed = new URI(new URI(url.getProtocol(), url.getUserInfo(), url.getHost(), url.getPort(), url.getPath(),
                        url.getQuery(), url.getRef()).toString().replaceAll("%25([0-9A-Fa-f]{2})", "%$1"));
            } catch (MalformedURLException | URISyntaxException e2) {
                throw new IllegalArgumentException("Invalid URL: " + input, e2);
            }
        }
        if (base != null && !parsed.isAbsolute()) {
            try {
                parsed = new URI(base.urlString).resolve(parsed);
            } catch (URISyntaxException e) {
                throw new IllegalArgumentException("Invalid URL: " + input, e);
            }
        }
        String scheme = parsed.getScheme();
        if (scheme == null) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but no scheme was found for " + input);
        }
        scheme = scheme.toLowerCase(Locale.ROOT);
        if (!scheme.equals("http") && !scheme.equals("https")) {
            throw new IllegalArgumentException("Expected URL scheme 'http' or 'https' but was '" + scheme + "'");
        }
        if (parsed.getHost() == null || parsed.getHost().isEmpty()) {
            throw new IllegalArgumentException("Invalid URL host: " + input);
        }
        this.uri = parsed;
        return this;
    }

    public HttpUrl build() {
        if (uri == null) {
            throw new IllegalStateException("scheme == null");
        }
        return new HttpUrl(uri);
    }
}
