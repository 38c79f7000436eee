/*
 * Holds one Flutter MethodChannel.Result in a mutable field that can be set or replaced after
 * construction.
 */
package unnamed;

import io.flutter.plugin.common.MethodChannel;

public final class PendingResult {
    public MethodChannel.Result result;
}
