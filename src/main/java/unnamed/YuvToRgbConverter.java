/*
 * Converts a frame with separate Y, U and V planes, one chroma sample per 2x2 pixel block, into
 * packed RGB with three ints per pixel. The conversion uses fixed-point coefficients scaled by
 * 1024. convert walks the image block by block, with extra passes for an odd last column and an
 * odd last row. convertPixel does the math for each pixel.
 */
package unnamed;

public final class YuvToRgbConverter implements FrameConverter {
    public static final int vToR;
    public static final int uToG;
    public static final int vToG;
    public static final int uToB;

    static {
        // The coefficients are truncated to ints, so 1436.1480 becomes 1436. uToG is stored
        // negated so that convertPixel adds it.
        vToG = (int) 731.77936;
        uToB = (int) 1815.0280;
        uToG = -(int) 352.89936;
        vToR = (int) 1436.1480;
    }

    public static final void convertPixel(int y, int u, int v, int index, int[] output) {
        // Y is shifted left 10 bits to match the 1024 scale. The added 512 is half of 1024, so the
        // final >> 10 rounds instead of truncating. For example, y=100 and u=v=128 give
        // (102400+512)>>10 = 100 for all three channels.
        int Y = y << 10;
        int U = u - 128;
        int V = v - 128;
        int R = Y + (vToR * V) + 512;
        int G = Y + (uToG * U - vToG * V) + 512;
        int B = Y + (uToB * U) + 512;
        // Each channel is passed through clampByte and written at index, index+1 and index+2, so
        // index must be the pixel index times 3.
        output[index] = AppHelper.clampByte(R >> 10);
        output[index + 1] = AppHelper.clampByte(G >> 10);
        output[index + 2] = AppHelper.clampByte(B >> 10);
    }

    @Override
    public final void convert(BlockLayout input, BlockLayout output) {
        int[] yPlane = input.buckets[0];
        int[] uPlane = input.buckets[1];
        int[] vPlane = input.buckets[2];
        int[] rgbOutput = output.buckets[0];
        // halfWidth and height>>1 count full 2x2 blocks. uvIndex advances once per block and once
        // more for an odd column, so each row of blocks reads ceil(width/2) chroma samples.
        int halfWidth = output.width >> 1;

        int row = 0;
        int rgbIndex = 0;
        int uvIndex = 0;
        while (row < output.height >> 1) {
            int col = 0;
            while (col < halfWidth) {
                // A block is made of yIndex1, its right neighbour, and the two pixels one row
                // width below them. All four share the same chroma sample.
                int yIndex1 = rgbIndex + (col << 1);
                convertPixel(yPlane[yIndex1], uPlane[uvIndex], vPlane[uvIndex], yIndex1 * 3, rgbOutput);

                int yIndex2 = yIndex1 + 1;
                convertPixel(yPlane[yIndex2], uPlane[uvIndex], vPlane[uvIndex], yIndex2 * 3, rgbOutput);

                int yIndex3 = yIndex1 + output.width;
                convertPixel(yPlane[yIndex3], uPlane[uvIndex], vPlane[uvIndex], yIndex3 * 3, rgbOutput);

                int yIndex4 = yIndex3 + 1;
                convertPixel(yPlane[yIndex4], uPlane[uvIndex], vPlane[uvIndex], yIndex4 * 3, rgbOutput);
                col++;
                uvIndex++;
            }
            // An odd width leaves one column. Its two pixels in this row pair share their own
            // chroma sample.
            if ((output.width & 1) != 0) {
                int col2 = rgbIndex + output.width - 1;
                convertPixel(yPlane[col2], uPlane[uvIndex], vPlane[uvIndex], col2 * 3, rgbOutput);
                int col3 = col2 + output.width;
                convertPixel(yPlane[col3], uPlane[uvIndex], vPlane[uvIndex], col3 * 3, rgbOutput);
                uvIndex++;
            }
            // rgbIndex moves two luma rows per row of blocks, so width 5 moves it by 10.
            rgbIndex += output.width * 2;
            row++;
        }
        // An odd height leaves a last single row. It is handled as pixel pairs, each pair with one
        // chroma sample, plus a lone last pixel when the width is also odd.
        if ((output.height & 1) != 0) {
            int col4 = 0;
            while (col4 < halfWidth) {
                int yIndex5 = rgbIndex + (col4 << 1);
                convertPixel(yPlane[yIndex5], uPlane[uvIndex], vPlane[uvIndex], yIndex5 * 3, rgbOutput);
                int col5 = yIndex5 + 1;
                convertPixel(yPlane[col5], uPlane[uvIndex], vPlane[uvIndex], col5 * 3, rgbOutput);
                col4++;
                uvIndex++;
            }
            if ((output.width & 1) != 0) {
                int col6 = rgbIndex + output.width - 1;
                convertPixel(yPlane[col6], uPlane[uvIndex], vPlane[uvIndex], col6 * 3, rgbOutput);
            }
        }
    }
}
