/*
 * Groups three static one-line wrappers: a blur effect with CLAMP edge tiling, setting a render
 * effect on a RenderNode, and applying a SurfaceControl transaction on the target's next draw.
 * These platform classes exist only on recent Android releases, so callers must check the SDK
 * level.
 */
package unnamed;

import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

/** Thin static wrappers around render effect and surface control calls. */
public abstract class SurfaceCompat {
    public static RenderEffect blurEffect(float radiusX, float radiusY) {
        return RenderEffect.createBlurEffect(radiusX, radiusY, Shader.TileMode.CLAMP);
    }

    public static void applyRenderEffect(RenderNode node, RenderEffect effect) {
        node.setRenderEffect(effect);
    }

    public static void applyTransaction(AttachedSurfaceControl target, SurfaceControl.Transaction transaction) {
        target.applyTransactionOnDraw(transaction);
    }
}
