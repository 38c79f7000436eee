/*
 * Drawing operation that forwards one draw call to each child renderer in list order. It hands
 * every child its own stored transform instead of the matrix it was given.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

import java.util.ArrayList;

public final class CompositeDrawOp extends MatrixRenderer {

    public final ArrayList children;

    public final Matrix transform;

    @Override
    public final void draw(Matrix matrix, DrawState drawState, int i, Canvas canvas) {
        ArrayList children = this.children;
        int size = children.size();
        // The incoming matrix is never passed on. The size is read once before the loop, and each
        // element must be a MatrixRenderer or the cast throws.
        for (int index = 0; index < size; index++) {
            ((MatrixRenderer) children.get(index)).draw(this.transform, drawState, i, canvas);
        }
    }

    public CompositeDrawOp(ArrayList arrayList, Matrix matrix) {
        super();
        this.children = arrayList;
        this.transform = matrix;
    }
}
