package unnamed;

/** What CaptureFactory gives for a kind it does not know: an object that carries no capture data. */
public final class SafeDeviceData {
}
