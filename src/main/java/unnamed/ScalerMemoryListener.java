package unnamed;

import android.content.ComponentCallbacks2;
import android.content.res.Configuration;

/**
 * Passes memory callbacks to the bitmap cache of a BitmapScaler. Two listeners for the same scaler
 * are equal, so MemoryCallbacks holds one per scaler.
 */
public final class ScalerMemoryListener implements ComponentCallbacks2 {
    public final BitmapScaler scaler;

    public ScalerMemoryListener(BitmapScaler scaler) {
        this.scaler = scaler;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (scaler.cache instanceof BitmapCache) {
            ((BitmapCache) scaler.cache).onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onLowMemory() {
        if (scaler.cache instanceof BitmapCache) {
            ((BitmapCache) scaler.cache).onLowMemory();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (scaler.cache instanceof BitmapCache) {
            ((BitmapCache) scaler.cache).onTrimMemory(level);
        }
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ScalerMemoryListener && ((ScalerMemoryListener) other).scaler == scaler;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(scaler);
    }
}
