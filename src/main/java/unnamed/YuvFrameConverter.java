/*
 * Converts planar sample buffers into a single interleaved plane with three values per pixel,
 * resamples chroma planes, or converts interleaved input back to planes, choosing one of five
 * paths by mode. Modes 0 and 2 produce interleaved output with shared or per-pixel chroma. Modes 1
 * and 3 copy the first plane and halve the chroma rows or 2x2 blocks, and any other mode reads
 * interleaved input. The shift scales sample depth: the converting paths shift inputs right or
 * outputs left by it, while the resampling paths shift every output value in the direction its
 * sign gives.
 */
package unnamed;

public final class YuvFrameConverter implements FrameConverter {
    public final int mode;
    public final int shift;

    /**
     * The first argument becomes the shift and the second the mode, the reverse of the field
     * order.
     */
    public YuvFrameConverter(int i, int i2) {
        this.mode = i2;
        this.shift = i;
    }

    // Converts one YUV sample to three clamped 0..255 channels, written blue first.
    public static final void yuvToRgbPixel(int i, int i2, int i3, int i4, int[] iArr) {
        // Chroma is centered on 128 and luma is offset by 16; the 128 added to the scaled luma
        // rounds each later >> 8 to nearest. Example: Y 16 with U and V at 128 gives 128 >> 8 = 0
        // on all channels, and Y 235 gives (219 * 298 + 128) >> 8 = 255.
        int i5 = i2 - 128;
        int i6 = i3 - 128;
        int i7 = ((i - 16) * 298) + 128;
        int i9 = i7 + (i6 * 409);
        int i10 = i9 >> 8;
        int i11 = i7 - (i5 * 100);
        int i12 = (i11 - (i6 * 208)) >> 8;
        int i13 = i7 + (i5 * 516);
        int i14 = i13 >> 8;
        // Each channel is clamped: with Y 255 and V 255 the third channel is 123293 >> 8 = 481,
        // stored as 255.
        iArr[i4] = i14 < 0 ? 0 : i14 > 255 ? 255 : i14;
        int i15 = i4 + 1;
        iArr[i15] = i12 < 0 ? 0 : i12 > 255 ? 255 : i12;
        iArr[i4 + 2] = i10 < 0 ? 0 : i10 > 255 ? 255 : i10;
    }

    /**
     * Halves chroma height by averaging each pair of rows element by element, with halves rounded
     * up: rows 10, 20 and 11, 25 give 11, 23. An odd final row is never read, because the pair
     * count is height / 2.
     */
    public static void averageRowPairs(int[] iArr, int[] iArr2, int i, int i2) {
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < i2 / 2; i5++) {
            for (int i6 = 0; i6 < i; i6++) {
                int i7 = iArr[i3];
                iArr2[i4] = (iArr[i3 + i] + i7 + 1) >> 1;
                i3++;
                i4++;
            }
            i3 += i;
        }
    }

    /**
     * Averages each 2x2 block with rounding, halving both width and height: 1, 2 above 3, 4 gives
     * (10 + 2) >> 2 = 3.
     */
    public static void average2x2(int[] iArr, int[] iArr2, int i, int i2) {
        int i3 = 0;
        int i4 = 0;
        for (int i5 = 0; i5 < (i2 >> 1); i5++) {
            for (int i6 = 0; i6 < i; i6 += 2) {
                iArr2[i3] = iArr[i4] + iArr[i4 + 1] + iArr[i4 + i] + iArr[i4 + i + 1] + 2 >> 2;
                i3++;
                i4 += 2;
            }
            // The inner loop has already advanced i4 by one row width, so adding the width again
            // skips the second row, which was read through the + i offsets.
            i4 += i;
        }
    }

    /**
     * Every path reads blockLayout and writes into the existing arrays of blockLayout2, so those
     * arrays must already be sized for the output.
     */
    @Override
    public final void convert(BlockLayout blockLayout, BlockLayout blockLayout2) {
        int i = 0;
        switch (this.mode) {
            case 0:
                // One chroma pair serves two horizontally adjacent pixels: the first-plane index
                // advances by two per step while the chroma index advances by one, and each output
                // pixel fills three slots starting at its pixel index times 3.
                int[][] iArr = blockLayout.buckets;
                int[] iArr2 = iArr[0];
                int[] iArr3 = iArr[1];
                int[] iArr4 = iArr[2];
                int[] iArr5 = blockLayout2.buckets[0];
                int i2 = 0;
                int i3 = 0;
                for (int row = 0; row < blockLayout2.height; row++) {
                    for (int col = 0; col < blockLayout2.width; col += 2) {
                        // Inputs are shifted right before conversion, so with shift 2 a sample of
                        // 1020 becomes 255.
                        yuvToRgbPixel(iArr2[i2] >> this.shift, iArr3[i3] >> this.shift, iArr4[i3] >> this.shift, i2 * 3, iArr5);
                        int i5 = i2 + 1;
                        yuvToRgbPixel(iArr2[i5] >> this.shift, iArr3[i3] >> this.shift, iArr4[i3] >> this.shift, i5 * 3, iArr5);
                        i2 += 2;
                        i3++;
                    }
                }
                return;
            case 1:
                // The first plane is copied unchanged; the other two are averaged in row pairs to
                // half height, using the per-plane sizes from getScaledWidth and getScaledHeight.
                System.arraycopy(blockLayout.buckets[0], 0, blockLayout2.buckets[0], 0, blockLayout.width * blockLayout.height);
                int[][] iArr6 = blockLayout.buckets;
                averageRowPairs(iArr6[1], blockLayout2.buckets[1], blockLayout.getScaledWidth(1), blockLayout.getScaledHeight(1));
                averageRowPairs(iArr6[2], blockLayout2.buckets[2], blockLayout.getScaledWidth(2), blockLayout.getScaledHeight(2));
                int i6 = this.shift;
                // A negative shift widens every output value by shifting left by its magnitude, a
                // positive one narrows by shifting right, and zero leaves values as copied.
                if (i6 < 0) {
                    int i7 = 0 - i6;
                    int[] iArr7 = blockLayout2.buckets[0];
                    for (int i8 = 0; i8 < iArr7.length; i8++) {
                        iArr7[i8] = iArr7[i8] << i7;
                    }
                    int[] iArr8 = blockLayout2.buckets[1];
                    for (int i9 = 0; i9 < iArr8.length; i9++) {
                        iArr8[i9] = iArr8[i9] << i7;
                    }
                    int[] iArr9 = blockLayout2.buckets[2];
                    while (i < iArr9.length) {
                        iArr9[i] = iArr9[i] << i7;
                        i++;
                    }
                    return;
                }
                if (i6 > 0) {
                    int[] iArr10 = blockLayout2.buckets[0];
                    for (int i10 = 0; i10 < iArr10.length; i10++) {
                        iArr10[i10] = iArr10[i10] >> i6;
                    }
                    int[] iArr11 = blockLayout2.buckets[1];
                    for (int i11 = 0; i11 < iArr11.length; i11++) {
                        iArr11[i11] = iArr11[i11] >> i6;
                    }
                    int[] iArr12 = blockLayout2.buckets[2];
                    while (i < iArr12.length) {
                        iArr12[i] = iArr12[i] >> i6;
                        i++;
                    }
                    return;
                }
                return;
            case 2:
                // Same arithmetic as yuvToRgbPixel, inlined with one chroma sample per pixel; here
                // the 128 rounding term is added to each channel instead of once to the scaled
                // luma.
                int[][] iArr13 = blockLayout.buckets;
                int[] iArr14 = iArr13[0];
                int[] iArr15 = iArr13[1];
                int[] iArr16 = iArr13[2];
                int[] iArr17 = blockLayout2.buckets[0];
                int i12 = 0;
                int i13 = 0;
                for (int i14 = 0; i14 < blockLayout2.height; i14++) {
                    for (int i15 = 0; i15 < blockLayout2.width; i15++) {
                        int i16 = iArr14[i12];
                        int i17 = this.shift;
                        int i18 = i16 >> i17;
                        int i19 = (iArr15[i12] >> i17) - 128;
                        int i20 = (iArr16[i12] >> i17) - 128;
                        int i21 = (i18 - 16) * 298;
                        int i22 = (i20 * 409) + i21 + 128;
                        int i24 = i21 - (i19 * 100);
                        int i25 = (i24 - (i20 * 208)) + 128;
                        int i26 = (i19 * 516) + i21 + 128;
                        int i27 = i26 >> 8;
                        iArr17[i13] = i27 < 0 ? 0 : i27 > 255 ? 255 : i27;
                        int i28 = i13 + 1;
                        int i29 = i25 >> 8;
                        iArr17[i28] = i29 < 0 ? 0 : i29 > 255 ? 255 : i29;
                        int i30 = i13 + 2;
                        int i31 = i22 >> 8;
                        iArr17[i30] = i31 < 0 ? 0 : i31 > 255 ? 255 : i31;
                        i12++;
                        i13 += 3;
                    }
                }
                return;
            case 3:
                // Like mode 1, except that chroma is averaged over 2x2 blocks, which halves width
                // as well as height; the shift then rescales all three output planes the same way.
                System.arraycopy(blockLayout.buckets[0], 0, blockLayout2.buckets[0], 0, blockLayout.width * blockLayout.height);
                int[][] iArr18 = blockLayout.buckets;
                average2x2(iArr18[1], blockLayout2.buckets[1], blockLayout.getScaledWidth(1), blockLayout.getScaledHeight(1));
                average2x2(iArr18[2], blockLayout2.buckets[2], blockLayout.getScaledWidth(2), blockLayout.getScaledHeight(2));
                int i32 = this.shift;
                if (i32 < 0) {
                    int i33 = 0 - i32;
                    int[] iArr19 = blockLayout2.buckets[0];
                    for (int i34 = 0; i34 < iArr19.length; i34++) {
                        iArr19[i34] = iArr19[i34] << i33;
                    }
                    int[] iArr20 = blockLayout2.buckets[1];
                    for (int i35 = 0; i35 < iArr20.length; i35++) {
                        iArr20[i35] = iArr20[i35] << i33;
                    }
                    int[] iArr21 = blockLayout2.buckets[2];
                    while (i < iArr21.length) {
                        iArr21[i] = iArr21[i] << i33;
                        i++;
                    }
                    return;
                }
                if (i32 > 0) {
                    int[] iArr22 = blockLayout2.buckets[0];
                    for (int i36 = 0; i36 < iArr22.length; i36++) {
                        iArr22[i36] = iArr22[i36] >> i32;
                    }
                    int[] iArr23 = blockLayout2.buckets[1];
                    for (int i37 = 0; i37 < iArr23.length; i37++) {
                        iArr23[i37] = iArr23[i37] >> i32;
                    }
                    int[] iArr24 = blockLayout2.buckets[2];
                    while (i < iArr24.length) {
                        iArr24[i] = iArr24[i] >> i32;
                        i++;
                    }
                    return;
                }
                return;
            default:
                // Reverse direction: each step reads two interleaved pixels, six values in all,
                // and writes two first-plane samples plus one shared sample in each of the other
                // planes.
                int[] iArr25 = blockLayout.buckets[0];
                int[][] iArr26 = blockLayout2.buckets;
                int i38 = 0;
                int i39 = 0;
                for (int i40 = 0; i40 < blockLayout.height; i40++) {
                    for (int i41 = 0; i41 < blockLayout.width >> 1; i41++) {
                        // The shared chroma slots are zeroed before both pixels go through
                        // rgbToYuvPixelCopy, and after both calls they are shifted left by the
                        // shift and halved.
                        iArr26[1][i38] = 0;
                        iArr26[2][i38] = 0;
                        int i42 = i38 << 1;
                        YuvConverter.rgbToYuvPixelCopy(iArr25[i39], iArr25[i39 + 1], iArr25[i39 + 2], iArr26[0], i42, iArr26[1], i38, iArr26[2], i38);
                        int[] iArr27 = iArr26[0];
                        // Output samples are shifted left, the opposite of modes 0 and 2, so shift
                        // 2 turns 255 into 1020.
                        iArr27[i42] = iArr27[i42] << this.shift;
                        int i43 = i42 + 1;
                        YuvConverter.rgbToYuvPixelCopy(iArr25[i39 + 3], iArr25[i39 + 4], iArr25[i39 + 5], iArr26[0], i43, iArr26[1], i38, iArr26[2], i38);
                        iArr26[0][i43] = iArr26[0][i43] << this.shift;
                        iArr26[1][i38] = (iArr26[1][i38] << this.shift) >> 1;
                        iArr26[2][i38] = (iArr26[2][i38] << this.shift) >> 1;
                        i39 += 6;
                        i38++;
                    }
                }
                return;
        }
    }
}
