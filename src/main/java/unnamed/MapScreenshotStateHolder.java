package unnamed;

/**
 * Screenshot state of a map view: the GoogleMap handed over by the map's callback is written
 * into googleMap by GoogleMapReflectionHandler.
 */
public class MapScreenshotStateHolder extends ScreenshotStateHolder {
    private Object googleMap;
}
