/*
 * Pixel-format conversions over BlockLayout frames whose buckets hold planes of ints, one
 * conversion per variant fixed at construction. Variants 0, 5 and 7 rescale full-range YUV to the
 * 16-based limited range: they keep chroma as is, halve it vertically, or average it over 2x2
 * blocks. Variant 1 copies planes. Variants 2, 4 and 6 turn YUV with 4:2:0, 4:2:2 and 4:4:4 chroma
 * into interleaved RGB through YuvToRgbConverter.convertPixel. Variant 3 widens 8-bit samples to a
 * 0..1020 range while padding to a larger frame, and variant 8 and the default pack interleaved
 * RGB into 4:2:0 YUV. Every conversion writes into dstFrame's existing arrays without allocating.
 */
package unnamed;

public final class YuvConverter implements FrameConverter {
    /**
     * Selects the branch in convert; any value outside 0..8 takes the default branch.
     */
    public final int variant;

    public YuvConverter(int variant) {
        this.variant = variant;
    }

    // Fills every second row of dst, starting at row rowParity, from src shifted left by two bits; each row is padded
    // to dstWidth with its last value, and the rows below the copied ones repeat the last filled row.
    public static final void padPlane(int rowParity, int srcWidth, int dstWidth, int srcRows, int dstRows, int[] src, int[] dst) {
        // Begins on row rowParity and, after filling each row, skips dstWidth more entries so the
        // other parity's row is left untouched. Calling it with parity 0 and then 1 over the same
        // source therefore writes every source row twice, doubling the plane's height.
        int dstIndex = rowParity * dstWidth;
        int srcIndex = 0;
        for (int row = 0; row < srcRows; row++) {
            int col = 0;
            while (col < srcWidth) {
                // & 0xff keeps the low 8 bits and << 2 scales them by 4, so 255 becomes 1020.
                dst[dstIndex] = (src[srcIndex] & 0xff) << 2;
                dstIndex++;
                col++;
                srcIndex++;
            }
            // Padding copies the row's last written sample across the remaining dstWidth -
            // srcWidth columns.
            int lastIndex = dstIndex - 1;
            for (int padCol = srcWidth; padCol < dstWidth; padCol++) {
                dst[dstIndex] = dst[lastIndex];
                dstIndex++;
            }
            dstIndex += dstWidth;
        }
        // After the loop dstIndex sits two rows past the last filled row of this parity, so
        // subtracting 2 * dstWidth points back at that row's start. Example: with srcRows 2 and
        // dstRows 6, parity 0 fills rows 0 and 2 from src and then copies row 2 into row 4; parity
        // 1 fills rows 1 and 3 and copies row 3 into row 5.
        int sourceRowStart = dstIndex - 2 * dstWidth;
        for (int row = srcRows * 2; row < dstRows; row += 2) {
            for (int col = 0; col < dstWidth; col++) {
                dst[dstIndex] = dst[sourceRowStart + col];
                dstIndex++;
            }
            dstIndex += dstWidth;
        }
    }

    // Converts one RGB pixel: writes its clamped Y and adds its clamped U and V to the chroma sums.
    public static final void rgbToYuvPixel(int red, int green, int blue, int[] luma, int lumaIndex, int[] chromaU, int uIndex, int[] chromaV, int vIndex) {
        // Integer BT.601 coefficients with +128 added before >> 8 for rounding; the shift binds
        // looser than +, so the whole sum is shifted. White (255,255,255) gives Y 235, U 128, V
        // 128; pure red gives Y 82, U 90, V 240.
        int u = blue * 112 + (red * -38 - green * 74) + 128 >> 8;
        int v = red * 112 - green * 94 - blue * 18 + 128 >> 8;
        int y = (blue * 25 + (green * 129 + red * 66) + 128 >> 8) + 16;
        int min = 0;
        if (y < 0) {
            y = 0;
        } else if (y > 255) {
            y = 255;
        }
        luma[lumaIndex] = y;
        // U and V are added to what the arrays already hold rather than stored, so the caller must
        // zero each chroma slot before accumulating a block and divide afterwards.
        int previousU = chromaU[uIndex];
        u += 128;
        if (u < 0) {
            u = 0;
        } else if (u > 255) {
            u = 255;
        }
        chromaU[uIndex] = u + previousU;
        int previousV = chromaV[vIndex];
        v += 128;
        // Same clamp to 0..255 as U, written as a nested conditional.
        chromaV[vIndex] = (v >= 0 ? v > 255 ? 255 : v : min) + previousV;
    }

    // Scales chroma to limited range and averages each vertical pair of rows.
    public static void halveChromaRows(int[] src, int[] dst, int width, int height) {
        // Each output row reads one source row and the row below it: srcIndex walks the top row,
        // srcIndex + width reads the bottom one, and the extra skip of width jumps over the bottom
        // row. height / 2 rounds down, so an odd last row is dropped.
        int srcIndex = 0;
        int dstIndex = 0;
        for (int row = 0; row < height / 2; row++) {
            int col = 0;
            while (col < width) {
                // Multiplying by 7168 and shifting by 13 scales by 0.875 (7168 / 8192) around the
                // midpoint 128, mapping 0..255 to 16..239.
                int top = ((src[srcIndex] - 128) * 7168 >> 13) + 128;
                // (a + b + 1) >> 1 rounds halves upward. Example: top 0 scales to 16, bottom 255
                // scales to 239, and (239 + 16 + 1) >> 1 = 128.
                dst[dstIndex] = ((src[srcIndex + width] - 128) * 7168 >> 13) + 128 + top + 1 >> 1;
                col++;
                dstIndex++;
                srcIndex++;
            }
            srcIndex += width;
        }
    }

    // Same as rgbToYuvPixel.
    public static final void rgbToYuvPixelCopy(int red, int green, int blue, int[] luma, int lumaIndex, int[] chromaU, int uIndex, int[] chromaV, int vIndex) {
        int u = blue * 112 + (red * -38 - green * 74) + 128 >> 8;
        int v = red * 112 - green * 94 - blue * 18 + 128 >> 8;
        int y = (blue * 25 + (green * 129 + red * 66) + 128 >> 8) + 16;
        int min = 0;
        if (y < 0) {
            y = 0;
        } else if (y > 255) {
            y = 255;
        }
        luma[lumaIndex] = y;
        int previousU = chromaU[uIndex];
        u += 128;
        if (u < 0) {
            u = 0;
        } else if (u > 255) {
            u = 255;
        }
        chromaU[uIndex] = u + previousU;
        int previousV = chromaV[vIndex];
        v += 128;
        chromaV[vIndex] = (v >= 0 ? v > 255 ? 255 : v : min) + previousV;
    }

    // Scales chroma to limited range and averages each 2x2 block.
    public static void quarterChroma(int[] src, int[] dst, int width, int height) {
        // width counts source columns and col steps by 2, so each output row holds width / 2
        // samples; the reads at srcIndex + 1 and belowIndex + 1 need an even width to stay within
        // a row. The extra srcIndex += width skips the lower row of the pair.
        int srcIndex = 0;
        int dstIndex = 0;
        for (int row = 0; row < height >> 1; row++) {
            int col = 0;
            while (col < width) {
                int topLeft = ((src[srcIndex] - 128) * 7168 >> 13) + 128;
                int topRight = ((src[srcIndex + 1] - 128) * 7168 >> 13) + 128;
                int belowIndex = srcIndex + width;
                // (sum + 2) >> 2 rounds the four-sample average to nearest; example 16, 16, 239
                // and 239 sum to 510 and give 128.
                dst[dstIndex] = topLeft + topRight + (((src[belowIndex] - 128) * 7168 >> 13) + 128) + (((src[belowIndex + 1] - 128) * 7168 >> 13) + 128)
                        + 2 >> 2;
                col += 2;
                dstIndex++;
                srcIndex += 2;
            }
            srcIndex += width;
        }
    }

    @Override // unnamed.FrameConverter
    public final void convert(BlockLayout srcFrame, BlockLayout dstFrame) {
        switch (this.variant) {
            case 0:
                {
                    // Every plane is processed over the source's own getScaledWidth ×
                    // getScaledHeight for that plane, so each destination plane needs at least
                    // that many entries.
                    int[][] srcPlanes = srcFrame.buckets;
                    int vIndex = 0;
                    int[] srcY = srcPlanes[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int[] dstY = dstPlanes[0];
                    int yIndex = 0;
                    while (true) {
                        int width = srcFrame.getScaledWidth(0);
                        if (yIndex >= srcFrame.getScaledHeight(0) * width) {
                            break;
                        }
                        // Luma gets the 0.875 scale plus 16: 0 becomes 16 and 255 becomes 223 + 16
                        // = 239.
                        dstY[yIndex] = (srcY[yIndex] * 7168 >> 13) + 16;
                        yIndex++;
                    }
                    int[] srcU = srcPlanes[1];
                    int[] dstU = dstPlanes[1];
                    int uIndex = 0;
                    while (true) {
                        int width = srcFrame.getScaledWidth(1);
                        if (uIndex >= srcFrame.getScaledHeight(1) * width) {
                            break;
                        }
                        dstU[uIndex] = ((srcU[uIndex] - 128) * 7168 >> 13) + 128;
                        uIndex++;
                    }
                    int[] srcV = srcPlanes[2];
                    int[] dstV = dstPlanes[2];
                    while (true) {
                        int width = srcFrame.getScaledWidth(2);
                        if (vIndex >= srcFrame.getScaledHeight(2) * width) {
                            return;
                        }
                        dstV[vIndex] = ((srcV[vIndex] - 128) * 7168 >> 13) + 128;
                        vIndex++;
                    }
                }
            case 1:
                // Copies the overlapping prefix of each of the three planes, the smaller of the
                // two scaled sizes, so a smaller destination is truncated and a larger one keeps
                // its trailing contents.
                for (int plane = 0; plane < 3; plane++) {
                    int[] srcPlane = srcFrame.buckets[plane];
                    int[] dstPlane = dstFrame.buckets[plane];
                    int srcWidth = srcFrame.getScaledWidth(plane);
                    int srcSize = srcFrame.getScaledHeight(plane) * srcWidth;
                    int dstWidth = dstFrame.getScaledWidth(plane);
                    System.arraycopy(srcPlane, 0, dstPlane, 0, Math.min(srcSize, dstFrame.getScaledHeight(plane) * dstWidth));
                }
                return;
            case 2:
                {
                    // Walks luma two rows at a time: each 2x2 block shares one chroma sample, and
                    // out receives three ints per pixel at pixel index * 3.
                    int[][] srcPlanes = srcFrame.buckets;
                    int[] srcY = srcPlanes[0];
                    int[] srcU = srcPlanes[1];
                    int[] srcV = srcPlanes[2];
                    int[] out = dstFrame.buckets[0];
                    int width = dstFrame.width;
                    int row = 0;
                    int rowStart = 0;
                    int chromaIndex = 0;
                    int height;
                    while (true) {
                        height = dstFrame.height;
                        if (row >= height >> 1) {
                            break;
                        }
                        for (int pair = 0; pair < width >> 1; pair++) {
                            int topLeft = (pair << 1) + rowStart;
                            YuvToRgbConverter.convertPixel(srcY[topLeft], srcU[chromaIndex], srcV[chromaIndex], topLeft * 3, out);
                            int topRight = topLeft + 1;
                            YuvToRgbConverter.convertPixel(srcY[topRight], srcU[chromaIndex], srcV[chromaIndex], topRight * 3, out);
                            int bottomLeft = topLeft + width;
                            YuvToRgbConverter.convertPixel(srcY[bottomLeft], srcU[chromaIndex], srcV[chromaIndex], bottomLeft * 3, out);
                            int bottomRight = bottomLeft + 1;
                            YuvToRgbConverter.convertPixel(srcY[bottomRight], srcU[chromaIndex], srcV[chromaIndex], bottomRight * 3, out);
                            chromaIndex++;
                        }
                        // An odd width leaves one column per row pair; its two pixels get their
                        // own chroma sample, so chroma rows hold (width + 1) / 2 samples.
                        if ((width & 1) != 0) {
                            int lastTop = width - 1 + rowStart;
                            YuvToRgbConverter.convertPixel(srcY[lastTop], srcU[chromaIndex], srcV[chromaIndex], lastTop * 3, out);
                            int lastBottom = lastTop + width;
                            YuvToRgbConverter.convertPixel(srcY[lastBottom], srcU[chromaIndex], srcV[chromaIndex], lastBottom * 3, out);
                            chromaIndex++;
                        }
                        rowStart += width * 2;
                        row++;
                    }
                    // An odd height leaves one luma row, converted with the next chroma row.
                    // Example: width 5 and height 3 use chroma 0..2 for the row pair and 3..5 for
                    // the last row, six samples in all.
                    if ((height & 1) != 0) {
                        for (int pair = 0; pair < width >> 1; pair++) {
                            int left = (pair << 1) + rowStart;
                            YuvToRgbConverter.convertPixel(srcY[left], srcU[chromaIndex], srcV[chromaIndex], left * 3, out);
                            int right = left + 1;
                            YuvToRgbConverter.convertPixel(srcY[right], srcU[chromaIndex], srcV[chromaIndex], right * 3, out);
                            chromaIndex++;
                        }
                        if ((width & 1) != 0) {
                            // width is decremented only to index the last column; nothing reads it
                            // afterwards.
                            width--;
                            int last = width + rowStart;
                            YuvToRgbConverter.convertPixel(srcY[last], srcU[chromaIndex], srcV[chromaIndex], last * 3, out);
                        }
                    }
                    return;
                }
            case 3:
                {
                    int[][] srcPlanes = srcFrame.buckets;
                    int srcHeight = srcFrame.height;
                    int col = 0;
                    int[] srcY = srcPlanes[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int[] dstY = dstPlanes[0];
                    int srcWidth = srcFrame.width;
                    int dstWidth = dstFrame.width;
                    int dstHeight = dstFrame.height;
                    // The luma row count comes from srcY.length / srcWidth, not srcFrame.height;
                    // each row is widened and padded to dstWidth, then rows up to dstHeight repeat
                    // the last copied row.
                    int rows = srcY.length / srcWidth;
                    int row = 0;
                    int dstIndex = 0;
                    int srcIndex = 0;
                    while (row < rows) {
                        while (col < srcWidth) {
                            dstY[dstIndex] = (srcY[srcIndex] & 0xff) << 2;
                            col++;
                            dstIndex++;
                            srcIndex++;
                        }
                        int padCol = srcWidth;
                        while (padCol < dstWidth) {
                            dstY[dstIndex] = dstY[dstIndex - 1];
                            padCol++;
                            dstIndex++;
                        }
                        row++;
                        col = 0;
                    }
                    // lastRowStart points at the final copied row, so at least one source row is
                    // required; the fill loop reuses rows as its counter.
                    int lastRowStart = (rows - 1) * dstWidth;
                    for (; rows < dstHeight; rows++) {
                        int copyCol = 0;
                        while (copyCol < dstWidth) {
                            dstY[dstIndex] = dstY[lastRowStart + copyCol];
                            copyCol++;
                            dstIndex++;
                        }
                    }
                    // Chroma is half the luma width; the paired padPlane calls write each of the
                    // chromaRows source rows to both an even and an odd destination row and extend
                    // the plane to dstFrame.height rows.
                    int chromaSrcWidth = srcWidth >> 1;
                    int chromaDstWidth = dstWidth >> 1;
                    int chromaRows = srcHeight >> 1;
                    padPlane(0, chromaSrcWidth, chromaDstWidth, chromaRows, dstFrame.height, srcPlanes[1], dstPlanes[1]);
                    padPlane(1, chromaSrcWidth, chromaDstWidth, chromaRows, dstFrame.height, srcPlanes[1], dstPlanes[1]);
                    padPlane(0, chromaSrcWidth, chromaDstWidth, chromaRows, dstFrame.height, srcPlanes[2], dstPlanes[2]);
                    padPlane(1, chromaSrcWidth, chromaDstWidth, chromaRows, dstFrame.height, srcPlanes[2], dstPlanes[2]);
                    return;
                }
            case 4:
                {
                    // Each horizontal pair of luma samples shares one chroma sample, and chroma
                    // advances once per pair across all rows; dstFrame.width must be even, since
                    // next reads lumaIndex + 1 with no bound check.
                    int[][] srcPlanes = srcFrame.buckets;
                    int[] srcY = srcPlanes[0];
                    int[] srcU = srcPlanes[1];
                    int[] srcV = srcPlanes[2];
                    int[] out = dstFrame.buckets[0];
                    int lumaIndex = 0;
                    int chromaIndex = 0;
                    for (int row = 0; row < dstFrame.height; row++) {
                        for (int col = 0; col < dstFrame.width; col += 2) {
                            YuvToRgbConverter.convertPixel(srcY[lumaIndex], srcU[chromaIndex], srcV[chromaIndex], lumaIndex * 3, out);
                            int next = lumaIndex + 1;
                            YuvToRgbConverter.convertPixel(srcY[next], srcU[chromaIndex], srcV[chromaIndex], next * 3, out);
                            lumaIndex += 2;
                            chromaIndex++;
                        }
                    }
                    return;
                }
            case 5:
                {
                    // Luma scales as in variant 0; chroma is rescaled and averaged over vertical
                    // pairs, so the destination chroma planes have half the source chroma rows.
                    int[][] srcPlanes = srcFrame.buckets;
                    int[] srcY = srcPlanes[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int[] dstY = dstPlanes[0];
                    int index = 0;
                    while (true) {
                        int width = srcFrame.getScaledWidth(0);
                        if (index >= srcFrame.getScaledHeight(0) * width) {
                            break;
                        }
                        dstY[index] = (srcY[index] * 7168 >> 13) + 16;
                        index++;
                    }
                    halveChromaRows(srcPlanes[1], dstPlanes[1], srcFrame.getScaledWidth(1), srcFrame.getScaledHeight(1));
                    halveChromaRows(srcPlanes[2], dstPlanes[2], srcFrame.getScaledWidth(2), srcFrame.getScaledHeight(2));
                    return;
                }
            case 6:
                {
                    // Full-resolution chroma: the same index addresses Y, U and V, and outIndex
                    // advances by three per pixel.
                    int[][] srcPlanes = srcFrame.buckets;
                    int[] srcY = srcPlanes[0];
                    int[] srcU = srcPlanes[1];
                    int[] srcV = srcPlanes[2];
                    int[] out = dstFrame.buckets[0];
                    int index = 0;
                    int outIndex = 0;
                    for (int row = 0; row < dstFrame.height; row++) {
                        int col = 0;
                        while (col < dstFrame.width) {
                            YuvToRgbConverter.convertPixel(srcY[index], srcU[index], srcV[index], outIndex, out);
                            col++;
                            index++;
                            outIndex += 3;
                        }
                    }
                    return;
                }
            case 7:
                {
                    // Luma as in variant 0; chroma is reduced by 2x2 averaging, so source chroma
                    // must be at full resolution with an even width.
                    int[][] srcPlanes = srcFrame.buckets;
                    int[] srcY = srcPlanes[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int[] dstY = dstPlanes[0];
                    int index = 0;
                    while (true) {
                        int width = srcFrame.getScaledWidth(0);
                        if (index >= srcFrame.getScaledHeight(0) * width) {
                            break;
                        }
                        dstY[index] = (srcY[index] * 7168 >> 13) + 16;
                        index++;
                    }
                    quarterChroma(srcPlanes[1], dstPlanes[1], srcFrame.getScaledWidth(1), srcFrame.getScaledHeight(1));
                    quarterChroma(srcPlanes[2], dstPlanes[2], srcFrame.getScaledWidth(2), srcFrame.getScaledHeight(2));
                    return;
                }
            case 8:
                {
                    // Reads interleaved RGB with three ints per pixel, one 2x2 block per inner
                    // step, in the order top-left, bottom-left, top-right, bottom-right; each
                    // pixel writes its own Y and adds into one shared U and V slot.
                    int[] rgb = srcFrame.buckets[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int srcWidth = srcFrame.width;
                    int rgbStride = srcWidth * 3;
                    int dstWidth = dstFrame.width;
                    int chromaIndex = 0;
                    int lumaIndex = 0;
                    int rgbIndex = 0;
                    for (int row = 0; row < srcFrame.height >> 1; row++) {
                        for (int pair = 0; pair < srcWidth >> 1; pair++) {
                            int[] planeU = dstPlanes[1];
                            // The shared chroma slot is zeroed first because rgbToYuvPixel
                            // accumulates into it.
                            planeU[chromaIndex] = 0;
                            int[] planeV = dstPlanes[2];
                            planeV[chromaIndex] = 0;
                            rgbToYuvPixel(rgb[rgbIndex], rgb[rgbIndex + 1], rgb[rgbIndex + 2], dstPlanes[0], lumaIndex, planeU, chromaIndex, planeV, chromaIndex);
                            int[] lumaPlane = dstPlanes[0];
                            lumaPlane[lumaIndex] = lumaPlane[lumaIndex];
                            int belowRgbIndex = rgbIndex + rgbStride;
                            int belowRed = rgb[belowRgbIndex];
                            int belowGreen = rgb[belowRgbIndex + 1];
                            int belowBlue = rgb[belowRgbIndex + 2];
                            int belowLumaIndex = lumaIndex + dstWidth;
                            rgbToYuvPixel(belowRed, belowGreen, belowBlue, lumaPlane, belowLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[belowLumaIndex] = lumaPlane[belowLumaIndex];
                            int rightLumaIndex = lumaIndex + 1;
                            rgbToYuvPixel(rgb[rgbIndex + 3], rgb[rgbIndex + 4], rgb[rgbIndex + 5], lumaPlane, rightLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[rightLumaIndex] = lumaPlane[rightLumaIndex];
                            int belowRightRed = rgb[belowRgbIndex + 3];
                            int belowRightGreen = rgb[belowRgbIndex + 4];
                            int belowRightBlue = rgb[belowRgbIndex + 5];
                            int belowRightLumaIndex = rightLumaIndex + dstWidth;
                            rgbToYuvPixel(belowRightRed, belowRightGreen, belowRightBlue, lumaPlane, belowRightLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[belowRightLumaIndex] = lumaPlane[belowRightLumaIndex];
                            lumaIndex += 2;
                            // >>= 2 divides the four-sample sums by 4, rounding down; example U
                            // values 90, 128, 128 and 128 sum to 474 and give 118.
                            dstPlanes[1][chromaIndex] >>= 2;
                            dstPlanes[2][chromaIndex] >>= 2;
                            chromaIndex++;
                            rgbIndex += 6;
                        }
                        // With an even srcWidth equal to dstWidth, the inner loop leaves both
                        // indices one row short of the next row pair, so adding one more row's
                        // stride skips the bottom row already written.
                        lumaIndex += dstWidth;
                        rgbIndex += rgbStride;
                    }
                    return;
                }
            default:
                {
                    // Same block walk as variant 8, but through rgbToYuvPixelCopy.
                    int[] rgb = srcFrame.buckets[0];
                    int[][] dstPlanes = dstFrame.buckets;
                    int srcWidth = srcFrame.width;
                    int rgbStride = srcWidth * 3;
                    int dstWidth = dstFrame.width;
                    int chromaIndex = 0;
                    int lumaIndex = 0;
                    int rgbIndex = 0;
                    for (int row = 0; row < srcFrame.height >> 1; row++) {
                        for (int pair = 0; pair < srcWidth >> 1; pair++) {
                            int[] planeU = dstPlanes[1];
                            planeU[chromaIndex] = 0;
                            int[] planeV = dstPlanes[2];
                            planeV[chromaIndex] = 0;
                            rgbToYuvPixelCopy(rgb[rgbIndex], rgb[rgbIndex + 1], rgb[rgbIndex + 2], dstPlanes[0], lumaIndex, planeU, chromaIndex, planeV, chromaIndex);
                            int[] lumaPlane = dstPlanes[0];
                            lumaPlane[lumaIndex] = lumaPlane[lumaIndex];
                            int belowRgbIndex = rgbIndex + rgbStride;
                            int belowRed = rgb[belowRgbIndex];
                            int belowGreen = rgb[belowRgbIndex + 1];
                            int belowBlue = rgb[belowRgbIndex + 2];
                            int belowLumaIndex = lumaIndex + dstWidth;
                            rgbToYuvPixelCopy(belowRed, belowGreen, belowBlue, lumaPlane, belowLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[belowLumaIndex] = lumaPlane[belowLumaIndex];
                            int rightLumaIndex = lumaIndex + 1;
                            rgbToYuvPixelCopy(rgb[rgbIndex + 3], rgb[rgbIndex + 4], rgb[rgbIndex + 5], lumaPlane, rightLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[rightLumaIndex] = lumaPlane[rightLumaIndex];
                            int belowRightRed = rgb[belowRgbIndex + 3];
                            int belowRightGreen = rgb[belowRgbIndex + 4];
                            int belowRightBlue = rgb[belowRgbIndex + 5];
                            int belowRightLumaIndex = rightLumaIndex + dstWidth;
                            rgbToYuvPixelCopy(belowRightRed, belowRightGreen, belowRightBlue, lumaPlane, belowRightLumaIndex, dstPlanes[1], chromaIndex, dstPlanes[2], chromaIndex);
                            lumaPlane = dstPlanes[0];
                            lumaPlane[belowRightLumaIndex] = lumaPlane[belowRightLumaIndex];
                            lumaIndex += 2;
                            dstPlanes[1][chromaIndex] >>= 2;
                            dstPlanes[2][chromaIndex] >>= 2;
                            chromaIndex++;
                            rgbIndex += 6;
                        }
                        lumaIndex += dstWidth;
                        rgbIndex += rgbStride;
                    }
                    return;
                }
        }
    }
}
