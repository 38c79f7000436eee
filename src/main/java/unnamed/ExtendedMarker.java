/*
 * Marker interface that extends Typed without adding any members.
 */
package unnamed;

public interface ExtendedMarker extends Typed {
}
