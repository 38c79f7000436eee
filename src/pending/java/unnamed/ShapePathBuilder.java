/*
 * Builds a closed outline path for a rectangle from the EdgeOutline and CornerSizing values of a
 * ShapeAppearance, recording shadow operations for each piece when occlusion rules are given.
 * buildShapePath first places each index in its own transform, translated to a bounds corner and
 * rotated by a multiple of 90 degrees, then walks the indexes in order, drawing each outline and
 * the straight gap to the next one. Gaps that touch a neighbouring outline go into a separate path
 * merged by union at the end. Scratch paths, matrices and arrays are fields reused on every call,
 * so one instance must not build two shapes at once.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public final class ShapePathBuilder {
    /**
     * Passed as the second argument of tempEdge.reset before each gap is drawn.
     */
    private static final float ANGLE_UP = 270f;
    /**
     * Per-index pieces filled by the first loop and read by the second and by isEdgeIntersecting:
     * the outline, the transform placing it at its bounds corner, and the transform starting at
     * its mapped end.
     */
    public final OutlinePath[] edges = new OutlinePath[4];
    public final Matrix[] cornerTransforms = new Matrix[4];
    public final Matrix[] edgeTransforms = new Matrix[4];
    public final PointF tempPoint = new PointF();
    public final Path edgePath = new Path();
    public final Path boundsPath = new Path();
    public final OutlinePath tempEdge = new OutlinePath();
    public final float[] tempPoints = new float[2];
    public final  float[] tempPoints2 = new float[2];
    public final Path cornerPath = new Path();
    public final Path intersectPath = new Path();
    /**
     * The constructor sets this to true, so gap intersection checks run on every build.
     */
    public final boolean clipEnabled;

    public ShapePathBuilder() {
        clipEnabled = true;
        for (int i = 0; i < 4; i++) {
            edges[i] = new OutlinePath();
            cornerTransforms[i] = new Matrix();
            edgeTransforms[i] = new Matrix();
        }
    }

    public final void buildShapePath(
            final ShapeAppearance shapeAppearance,
            final float interpolation,
            final RectF bounds,
            final OcclusionRulesRepository ocllusionRules,
            final Path path) {
        // The caller's path is cleared first, so its previous contents are lost; boundsPath holds
        // the bounds rectangle for the later DIFFERENCE operation.
        path.rewind();
        edgePath.rewind();
        boundsPath.rewind();
        boundsPath.addRect(bounds, Path.Direction.CW);

        for (int i = 0; i < 4; i++) {
            final CornerSizing cornerTreatment = getCornerTreatment(shapeAppearance, i);
            final EdgeOutline edgeTreatment = getEdgeTreatment(shapeAppearance, i);
            final OutlinePath edge = edges[i];
            // The outline for index i is regenerated from interpolation and the length the
            // CornerSizing derives from bounds.
            edgeTreatment.getEdgePath(
                    edge, interpolation, cornerTreatment.getEdgeLength(bounds));
            final float rotation = angleActual(i);

            // Example: bounds (0, 0, 100, 50) and i 1 put the origin at (100, 50) with a 180
            // degree turn; preRotate applies the turn before the shift, so a local point (10, 0)
            // maps to (90, 50).
            cornerTransforms[i].reset();
            getCoordinatesOfCorner(i, bounds, tempPoint);
            cornerTransforms[i].setTranslate(tempPoint.x, tempPoint.y);
            cornerTransforms[i].preRotate(rotation);

            // The gap transform starts where this outline ends in bounds space, with the same
            // rotation.
            tempPoints[0] = edge.endX;
            tempPoints[1] = edge.endY;
            cornerTransforms[i].mapPoints(tempPoints);
            edgeTransforms[i].reset();
            edgeTransforms[i].setTranslate(tempPoints[0], tempPoints[1]);
            edgeTransforms[i].preRotate(rotation);
        }
        for (int i = 0; i < 4; i++) {
            final OutlinePath edge = edges[i];
            final int rightIndex = (i + 1) % 4;

            tempPoints[0] = 0f;
            tempPoints[1] = edge.startY;
            cornerTransforms[i].mapPoints(tempPoints);
            // The first index opens the contour; later ones join it with a line.
            if (i == 0) {
                path.moveTo(tempPoints[0], tempPoints[1]);
            } else {
                path.lineTo(tempPoints[0], tempPoints[1]);
            }
            edge.applyToPath(cornerTransforms[i], path);
            // Bit i of incompatibleShadowOps is cleared and cornerShadowOps[i] receives a copied
            // matrix and operation list, since the shared transforms and outlines are overwritten
            // on later passes and calls.
            if (ocllusionRules != null) {
                final ShadowOperationsHolder holder = (ShadowOperationsHolder) ocllusionRules.owner;
                holder.incompatibleShadowOps.set(i, false);
                final ShadowOperation[] cornerOps = holder.cornerShadowOps;
                edge.addConnectingShadow(edge.endShadowAngle);
                final Matrix transformCopy = new Matrix(cornerTransforms[i]);
                final ArrayList operations = new ArrayList<>(edge.shadowOperations);
                cornerOps[i] = new MatrixShadowOperation(operations, transformCopy);
            }

            tempPoints[0] = edge.endX;
            tempPoints[1] = edge.endY;
            cornerTransforms[i].mapPoints(tempPoints);

            // The gap length is the distance from this outline's mapped end to the next index's
            // mapped start, less 0.001 and never below 0; example: (90, 50) to (10, 50) gives
            // 79.999.
            tempPoints2[0] = 0f;
            tempPoints2[1] = edges[rightIndex].startY;
            cornerTransforms[rightIndex].mapPoints(tempPoints2);
            final float r = tempPoints[0];
            final float x = Math.max(
                    ((float) Math.hypot(r - tempPoints2[0], tempPoints[1] - tempPoints2[1])) - 0.001f, 0);

            tempPoints[0] = edge.endX;
            tempPoints[1] = edge.endY;
            cornerTransforms[i].mapPoints(tempPoints);
            // the distance to the center is computed but not used
            if (i == 1 || i == 3) {
                Math.abs(bounds.centerX() - tempPoints[0]);
            } else {
                Math.abs(bounds.centerY() - tempPoints[1]);
            }
            // The gap is drawn in local space as a straight run ending at (x, 0), then placed by
            // edgeTransforms[i].
            tempEdge.reset(0f, ANGLE_UP, 0f);
            // Throws NullPointerException if the ShapeAppearance has no inner corner for this
            // index.
            getInnerCornerTreatment(shapeAppearance, i).getClass();
            tempEdge.lineTo(x, 0f);
            cornerPath.reset();
            tempEdge.applyToPath(edgeTransforms[i], cornerPath);
            // When clipping is on and the gap touches this outline or the next, it goes into
            // edgePath as its own contour instead of the main path; each check replaces cornerPath
            // with an intersection.
            if (clipEnabled && (isEdgeIntersecting(cornerPath, i) || isEdgeIntersecting(cornerPath, rightIndex))) {
                cornerPath.op(cornerPath, boundsPath, Path.Op.DIFFERENCE);
                tempPoints[0] = 0;
                tempPoints[1] = tempEdge.startY;
                edgeTransforms[i].mapPoints(tempPoints);
                edgePath.moveTo(tempPoints[0], tempPoints[1]);
                tempEdge.applyToPath(edgeTransforms[i], edgePath);
            } else {
                tempEdge.applyToPath(edgeTransforms[i], path);
            }

            // Same recording for the gap, using bit i + 4 and edgeShadowOps[i].
            if (ocllusionRules != null) {
                final ShadowOperationsHolder holder = (ShadowOperationsHolder) ocllusionRules.owner;
                holder.incompatibleShadowOps.set(i + 4, false);
                final ShadowOperation[] edgeOps = holder.edgeShadowOps;
                tempEdge.addConnectingShadow(tempEdge.endShadowAngle);
                final Matrix transformCopy = new Matrix(edgeTransforms[i]);
                final ArrayList operations = new ArrayList<>(tempEdge.shadowOperations);
                edgeOps[i] = new MatrixShadowOperation(operations, transformCopy);
            }
        }

        // Gaps diverted to edgePath are merged back by union only when any were recorded.
        path.close();
        edgePath.close();

        if (!edgePath.isEmpty()) {
            path.op(edgePath, Path.Op.UNION);
        }
    }

    public final boolean isEdgeIntersecting(Path cornerPath, int index) {
        // Rebuilds the outline for index in bounds space and intersects it with cornerPath, which
        // is replaced by the intersection.
        intersectPath.reset();
        edges[index].applyToPath(cornerTransforms[index], intersectPath);
        RectF bounds = new RectF();
        cornerPath.computeBounds(bounds, true);
        intersectPath.computeBounds(bounds, true);

        cornerPath.op(intersectPath, Path.Op.INTERSECT);
        cornerPath.computeBounds(bounds, true);
        // The result is true when the intersection's bounds are non-empty, that is, have positive
        // width and height.
        if (!bounds.isEmpty() || (bounds.width() > 1 && bounds.height() > 1)) {
            return  true;
        }
        return false;
    }

    /**
     * Index 0 is the top-right bounds corner, 1 bottom-right, 2 bottom-left, 3 top-left; anything
     * else falls back to top-right.
     */
    private void getCoordinatesOfCorner(int i, RectF bounds, PointF pointF) {
        switch (i) {
            case 1:
                pointF.set(bounds.right, bounds.bottom);
                break;
            case 2:
                pointF.set(bounds.left, bounds.bottom);
                break;
            case 3:
                pointF.set(bounds.left, bounds.top);
                break;
            case 0:
            default:
                pointF.set(bounds.right, bounds.top);
                break;
        }
    }

    /**
     * Index 0 to 3 select top, right, bottom and left; others fall back to top.
     */
    private EdgeOutline getEdgeTreatment(ShapeAppearance shapeAppearance, int i) {
        EdgeOutline returnResult;
        switch (i) {
            case 0:
                returnResult = shapeAppearance.topEdge;
                break;
            case 1:
                returnResult = shapeAppearance.rightEdge;
                break;
            case 2:
                returnResult = shapeAppearance.bottomEdge;
                break;
            case 3:
                returnResult = shapeAppearance.leftEdge;
                break;
            default:
                returnResult = shapeAppearance.topEdge;
        }

        return returnResult;
    }

    /**
     * Index 0 to 3 select topLeftCorner, topRightCorner, bottomRightCorner and bottomLeftCorner;
     * others fall back to topLeftCorner.
     */
    private CornerSizing getCornerTreatment(ShapeAppearance shapeAppearance, int i) {
        CornerSizing returnResult;
        switch (i){
            case 0:
                returnResult = shapeAppearance.topLeftCorner;
                break;
            case 1:
                returnResult = shapeAppearance.topRightCorner;
                break;
            case 2:
                returnResult =shapeAppearance.bottomRightCorner;
                break;
            case 3:
                returnResult = shapeAppearance.bottomLeftCorner;
                break;
            default:
                returnResult = shapeAppearance.topLeftCorner;
        }

        return returnResult;
    }

    /**
     * Example: indexes 0, 1, 2, 3 give 90, 180, 270 and 0 degrees.
     */
    private int angleActual(int i){
        return ((i + 1) % 4) * 90;
    }

    /**
     * Same index order as getCornerTreatment, over the inner-corner fields.
     */
    private Object getInnerCornerTreatment(ShapeAppearance shapeAppearance, int i) {
        Object returnResult;
        switch (i) {
            case 0:
                returnResult = shapeAppearance.topLeftInnerCorner;
                break;
            case 1:
                returnResult = shapeAppearance.topRightInnerCorner;
                break;
            case 2:
                returnResult = shapeAppearance.bottomRightInnerCorner;
                break;
            case 3:
                returnResult = shapeAppearance.bottomLeftInnerCorner;
                break;
            default:
                returnResult = shapeAppearance.topLeftInnerCorner;
        }

        return returnResult;
    }
}
