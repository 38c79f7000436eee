/*
 * Holds a single JSON key, passed through Checks.checkNotNull on construction.
 */
package unnamed;

public final class JsonKeyHolder {
    public final String jsonKey;

    public JsonKeyHolder(final String jsonKey) {
        Checks.checkNotNull(jsonKey, "jsonKey");
        this.jsonKey = jsonKey;
    }
}
