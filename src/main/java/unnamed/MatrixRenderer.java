/*
 * Base for renderers that draw into a Canvas through a Matrix; each instance owns one matrix,
 * while tempMatrix is shared by all.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;

public abstract class MatrixRenderer {
	public static final Matrix tempMatrix;

	static {
		tempMatrix = new Matrix();
	}

	public final Matrix matrix;

	public MatrixRenderer() {
		super();
		this.matrix = new Matrix();
	}

	public abstract void draw(Matrix matrix, DrawState drawState, int destWidth, Canvas destCanvas);
}
