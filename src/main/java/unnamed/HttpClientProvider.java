package unnamed;

/** Gives the HTTP client that upload requests go through. */
public interface HttpClientProvider {
}
