/*
 * Marker subtype of SessionHandle that declares no members of its own.
 */
package unnamed;

public interface ExtensionMarker extends SessionHandle {
}
