package unnamed;

/**
 * Companion of com.uxcam.service.UploadService; the service keeps its statics on the class itself.
 */
public final class UploadServiceCompanion {
}
