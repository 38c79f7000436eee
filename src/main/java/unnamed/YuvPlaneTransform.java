/*
 * Converts one three-plane block layout into another. Plane 0 values are offset by 16 and rescaled
 * with a fixed multiplier and shift. Planes 1 and 2 are rescaled around the round value and halved
 * vertically by averaging each pair of rows.
 */
package unnamed;

/** Rescales the luma plane and averages each pair of rows of the chroma planes. */
public final class YuvPlaneTransform implements FrameConverter {
    public final int shift;
    public final int round;
    public final int bias;

    public YuvPlaneTransform(int i) {
        // The shift is the argument plus 13, so arguments below -13 are rejected. Example:
        // argument 0 gives shift 13, round 128 and bias 128; argument 2 gives shift 15, round 512
        // and bias 128.
        shift = i + 13;
        if (shift < 0) {
            throw new IllegalArgumentException(StringFormatter.prefixed(shift, "Maximum upshift allowed: "));
        }
        round = (128) << Math.max(i, 0);
        bias = (128) << Math.max(0 - i, 0);
    }

    @Override
    public final void convert(BlockLayout src, BlockLayout dst) {
        int[][] srcBuckets = src.buckets;
        int[] rs = srcBuckets[0];
        int[][] dstBuckets = dst.buckets;
        int[] rd = dstBuckets[0];
        {
            int i = 0;
            while (i < src.getScaledWidth(0) * src.getScaledHeight(0)) {
                // Example with shift 13: an input of 235 gives 219 * 9362 = 2050278, and shifting
                // right by 13 yields 250.
                rd[i] = (rs[i] - 16) * 9362 >> shift;
                i++;
            }
        }
        downsampleRows(srcBuckets[1], dstBuckets[1], src.getScaledWidth(1), src.getScaledHeight(1));
        downsampleRows(srcBuckets[2], dstBuckets[2], src.getScaledWidth(2), src.getScaledHeight(2));
    }

    public final void downsampleRows(int[] s, int[] d, int w, int h) {
        int i = 0;
        int j = 0;
        // With an odd height, the last row is never read, and dst must hold w times h/2 values.
        for (int row = 0; row < h / 2; row++) {
            for (int x = 0; x < w; x++) {
                int y1 = ((s[i] - round) * 9362 >> shift) + bias;
                int y2 = ((s[i + w] - round) * 9362 >> shift) + bias;
                // Adding 1 before halving rounds the average half up; for example, 3 and 4 give 4.
                d[j] = y2 + y1 + 1 >> 1;
                j++;
                i++;
            }
            // skip the second row of the pair
            i += w;
        }
    }
}
