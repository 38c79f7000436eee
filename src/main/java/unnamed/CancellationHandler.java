/*
 * A callback that reacts to a cancellation and receives the exception that describes it.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public interface CancellationHandler {
    void onCancelled(CancellationException cancellationException);
}
