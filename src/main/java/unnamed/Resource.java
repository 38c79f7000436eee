package unnamed;

/**
 * A resource a ResultProvider opens lazily (its storage connection); ErrorCallback mode 0 closes
 * it when the provider completes, if it was opened.
 */
public interface Resource {
    void close();
}
