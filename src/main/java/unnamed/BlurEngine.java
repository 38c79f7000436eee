package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Blurs a bitmap in place with three box-blur passes, which together come close to a Gaussian
 * blur. A radius above 25 px is applied to a downscaled copy, which is then drawn back over the
 * bitmap.
 */
public final class BlurEngine {
    private static final float MAX_RADIUS = 25f;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public BlurResult blurBitmap(Context context, Bitmap bitmap, float radiusPx, OcclusionConfig config) {
        float scale = radiusPx > MAX_RADIUS ? MAX_RADIUS / radiusPx : 1f;
        try {
            if (!bitmap.isMutable()) {
                return new BlurResult(false, "box", scale);
            }
            if (scale >= 1f) {
                boxBlur(bitmap, Math.round(radiusPx));
                return new BlurResult(true, "box", scale);
            }
            int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
            try {
                boxBlur(small, Math.round(radiusPx * scale));
                new Canvas(bitmap).drawBitmap(small, null, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), paint);
            } finally {
                if (small != bitmap) {
                    small.recycle();
                }
            }
            return new BlurResult(true, "box", scale);
        } catch (RuntimeException e) {
            return new BlurResult(false, "box", scale);
        }
    }

    private static void boxBlur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 3; pass++) {
            blurLines(pixels, buffer, width, height, radius, true);
            blurLines(buffer, pixels, width, height, radius, false);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** One running-sum pass along rows (horizontal) or columns, with edge pixels repeated. */
    private static void blurLines(int[] in, int[] out, int width, int height, int radius, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int step = horizontal ? 1 : width;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int start = horizontal ? line * width : line;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xFF;
                g += (p >> 8) & 0xFF;
                b += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[start + clamp(i - radius, length) * step];
                int entering = in[start + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                g += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                b += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
