/*
 * Declares a final subclass of BaseEntity that adds no members of its own.
 */
package unnamed;

public final class DefaultPolicy extends BaseEntity {
}
