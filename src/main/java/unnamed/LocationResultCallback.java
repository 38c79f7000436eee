/*
 * Sends location outcomes to a Flutter method-channel result: a location goes to success as a map,
 * and an error code goes to error as a code string with a description and no details.
 */
package unnamed;

import android.location.Location;

import io.flutter.plugin.common.MethodChannel;

public final class LocationResultCallback implements ErrorListener, LocationListener {
    public final int type;
    public final MethodChannel.Result result;

    public LocationResultCallback(MethodChannel.Result result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public void onLocation(Location location) {
        this.result.success(FileUtils.toLocationMap(location));
    }

    @Override
    public void onError(int errorCode) {
        // Both branches send the same reply, so type does not change the outcome.
        switch (type) {
            case 1: {
                String code = StringFormatter.codeOf(errorCode);
                result.error(code, StringFormatter.descriptionOf(errorCode), null);
                break;
            }
            default: {
                String code = StringFormatter.codeOf(errorCode);
                result.error(code, StringFormatter.descriptionOf(errorCode), null);
            }
        }
    }
}
