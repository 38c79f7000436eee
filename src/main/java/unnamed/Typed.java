/*
 * Lets any implementer report its occlusion type.
 */
package unnamed;

public interface Typed {
    OcclusionType getType();
}
