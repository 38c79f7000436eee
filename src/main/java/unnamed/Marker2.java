/*
 * Adds no members of its own and only extends BaseMarker.
 */
package unnamed;

public interface Marker2 extends BaseMarker {

}
