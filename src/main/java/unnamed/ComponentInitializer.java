/*
 * Contract for building one component from a Context and naming its dependencies.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface ComponentInitializer {
    Object create(final Context context);
    List dependencies();
}
