/*
 * DataSource subtype that declares no members of its own.
 */
package unnamed;

public class LegacyFeature extends DataSource {
}
