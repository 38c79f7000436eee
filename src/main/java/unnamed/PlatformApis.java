/*
 * Static one-call wrappers over Android image reader, package manager, geocoder, fence, view,
 * back-navigation and surface APIs. None of them keeps state, so they can be called in any order.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.SyncFence;
import android.location.Geocoder;
import android.media.ImageReader;
import android.view.SurfaceControl;
import android.view.View;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

// Thin wrappers around newer Android platform APIs.
public abstract class PlatformApis {

    public static void setReaderUsage(ImageReader.Builder builder) {
        builder.setUsage(256L);
    }

    /**
     * Same setter as applyMaxImageLimit below, with a cap of 4 images instead of 7.
     */
    public static void applyMinImageLimit(ImageReader.Builder builder) {
        builder.setMaxImages(4);
    }

    /**
     * Each flags helper wraps one fixed bit value; defaultResolveInfoFlags below passes 0, meaning
     * no flags.
     */
    public static PackageManager.ApplicationInfoFlags applicationInfoFlags() {
        return PackageManager.ApplicationInfoFlags.of(128L);
    }

    public static PackageManager.PackageInfoFlags packageInfoFlags() {
        return PackageManager.PackageInfoFlags.of(4096L);
    }

    public static PackageManager.ResolveInfoFlags resolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(65536L);
    }

    /**
     * Only width and height are set here; format, usage and image count come from the other
     * helpers in this class.
     */
    public static ImageReader.Builder newImageReaderBuilder(int width, int height) {
        return new ImageReader.Builder(width, height);
    }

    /**
     * Does nothing and returns at once.
     */
    public static void noOp() {
    }

    /**
     * Blocks the calling thread with no timeout until the fence signals.
     */
    public static void awaitFence(SyncFence fence) {
        fence.awaitForever();
    }

    /**
     * Asks for at most 5 addresses; results arrive later through the listener rather than as a
     * return value.
     */
    public static void reverseGeocode(
            Geocoder geocoder, double lat, double lng, GeocodeListenerAdapter listener) {
        geocoder.getFromLocation(lat, lng, 5, listener);
    }

    public static void forwardGeocode(Geocoder geocoder, String query, GeocodeListenerAdapter listener) {
        geocoder.getFromLocationName(query, 5, listener);
    }

    public static PackageManager.ResolveInfoFlags defaultResolveInfoFlags() {
        return PackageManager.ResolveInfoFlags.of(0L);
    }

    /**
     * Sets the builder's format to PRIVATE (34), images that the GPU reads and the CPU does not.
     */
    public static void setImageFormatPrivate(ImageReader.Builder builder) {
        builder.setImageFormat(ImageFormat.PRIVATE);
    }

    public static void disableAutoHandwriting(View view) {
        view.setAutoHandwritingEnabled(false);
    }

    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        // priority 0 == PRIORITY_DEFAULT
        dispatcher.registerOnBackInvokedCallback(0, callback);
    }

    /**
     * Clears the hidden flag so the surface is visible once built.
     */
    public static void showSurface(SurfaceControl.Builder builder) {
        builder.setHidden(false);
    }

    public static void applyMaxImageLimit(ImageReader.Builder builder) {
        builder.setMaxImages(7);
    }
}
