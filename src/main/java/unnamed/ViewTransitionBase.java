package unnamed;

import android.graphics.Matrix;
import android.view.View;

/**
 * View properties that transitions read and change outside the view's own state.
 */
public abstract class ViewTransitionBase {
    public abstract float getAlpha(View view);

    public abstract void setAlpha(View view, float alpha);

    public abstract void setVisibility(View view, int visibility);

    public abstract void setBounds(View view, int left, int top, int right, int bottom);

    public abstract void transformToGlobal(View view, Matrix matrix);

    public abstract void transformToLocal(View view, Matrix matrix);
}
