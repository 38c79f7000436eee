/*
 * Serializable base declaring a no-argument create and a one-argument apply.
 */
package unnamed;

import java.io.Serializable;

public abstract class SerializedFunction implements Serializable
{
    public abstract Object create();
    
    public abstract Object apply(final Object p0);
}
