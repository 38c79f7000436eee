/*
 * Base type whose constructor always passes null to AbstractIndexedBase.
 */
package unnamed;

public abstract class NullCallerBase extends AbstractIndexedBase {
    protected NullCallerBase() {
        super(null);
    }
}
