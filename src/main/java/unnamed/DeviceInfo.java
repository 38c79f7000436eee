package unnamed;

/** The device part of a verification request: id, "Tablet" or "Phone", resolution and time zone. */
public final class DeviceInfo {
    public final String deviceUniqueId;
    public final String deviceType;
    public final String resolution;
    public final String timezone;

    public DeviceInfo(String deviceUniqueId, String deviceType, String resolution, String timezone) {
        this.deviceUniqueId = deviceUniqueId;
        this.deviceType = deviceType;
        this.resolution = resolution;
        this.timezone = timezone;
    }

    @Override
    public String toString() {
        return "DeviceInfo(deviceUniqueId=" + this.deviceUniqueId + ", deviceType=" + this.deviceType
                + ", resolution=" + this.resolution + ", timezone=" + this.timezone + ")";
    }
}
