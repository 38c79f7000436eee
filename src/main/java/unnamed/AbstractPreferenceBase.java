/*
 * Abstract base whose only constructor passes null to the Box superclass.
 */
package unnamed;

public abstract class AbstractPreferenceBase extends Box {

    protected AbstractPreferenceBase() {
        super(null);
    }
}
