/*
 * Blurs a bitmap on the CPU with a stack-style blur: each output pixel is a weighted average of
 * the pixels within radius, with weights falling off linearly from the centre. A horizontal pass
 * reads packed pixels and writes per-channel row averages into three separate arrays. A vertical
 * pass then reads those arrays column by column and writes the final colour back into the pixel
 * array, keeping each pixel's original alpha. Both passes share one circular stack of div entries
 * and one edge-index array, so they must run in this order.
 */
package com.cydelix.tangmeeting.util.blur;

import android.graphics.Bitmap;

import java.lang.reflect.Array;

public class FastBlur {

    /**
     * When reuseBitmap is true the input bitmap is blurred in place and returned; otherwise a
     * mutable copy is blurred and the input is left untouched.
     */
    public static Bitmap blur(Bitmap bitmap, int radius, boolean reuseBitmap) {
        Bitmap target;
        if (reuseBitmap) {
            target = bitmap;
        } else {
            target = bitmap.copy(bitmap.getConfig(), true);
        }
        // A radius below 1 returns null, not an unblurred bitmap, so callers must handle a null
        // result.
        if (radius < 1) {
            return null;
        }
        int width = target.getWidth();
        int height = target.getHeight();
        int pixelCount = width * height;
        int[] pixels = new int[pixelCount];
        target.getPixels(pixels, 0, width, 0, 0, width, height);
        int maxX = width - 1;
        int maxY = height - 1;
        // div is the window width. For radius 2 it is 5, covering pixels at offsets -2..2.
        int div = (radius + radius) + 1;
        int[] reds = new int[pixelCount];
        int[] greens = new int[pixelCount];
        int[] blues = new int[pixelCount];
        int[] edgeIndex = new int[Math.max(width, height)];
        // Weights run 1..radius+1..1, so their total is halfDiv squared. For radius 2: halfDiv 3,
        // divSum 9, weights 1,2,3,2,1 sum to 9.
        int halfDiv = (div + 1) >> 1;
        int divSum = halfDiv * halfDiv;
        // Lookup table that turns a weighted channel sum into an average without a division per
        // pixel. The largest possible sum is 255*divSum, which is below the table size of
        // 256*divSum.
        int[] divTable = new int[(divSum * 256)];
        for (int k = 0; k < divSum * 256; k++) {
            divTable[k] = k / divSum;
        }
        // Circular buffer of div RGB entries holding the pixels currently in the window; it is
        // reused by the vertical pass.
        int[][] stack = (int[][]) Array.newInstance(int.class, new int[]{div, 3});
        int radiusPlusOne = radius + 1;
        int y = 0;
        int rowOffset = 0;
        // horizontal pass: blur each row into the separate channel arrays
        while (y < height) {
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int leftR = 0;
            int leftG = 0;
            int leftB = 0;
            int rightR = 0;
            int rightG = 0;
            int rightB = 0;
            // Seeds the window for the row's first pixel; offsets left of the row are clamped to
            // pixel 0, so the edge pixel is counted several times.
            int k = -radius;
            while (k <= radius) {
                int pixel = pixels[rowOffset + Math.min(maxX, Math.max(k, 0))];
                int[] entry = stack[k + radius];
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                // Weight is radius+1 at the centre and drops by 1 per step out, reaching 1 at the
                // window edges.
                int weight = radiusPlusOne - Math.abs(k);
                sumR += entry[0] * weight;
                sumG += entry[1] * weight;
                sumB += entry[2] * weight;
                // The centre pixel (k == 0) goes into the left sum: left holds pixels at or before
                // the centre, right holds pixels after it.
                if (k > 0) {
                    rightR += entry[0];
                    rightG += entry[1];
                    rightB += entry[2];
                } else {
                    leftR += entry[0];
                    leftG += entry[1];
                    leftB += entry[2];
                }
                k++;
            }
            int index = rowOffset;
            int stackPointer = radius;
            int x = 0;
            while (x < width) {
                // Sums are updated incrementally: subtracting leftSum and then adding the new
                // rightSum shifts every weight by one step, which is cheaper than recomputing the
                // whole window.
                reds[index] = divTable[sumR];
                greens[index] = divTable[sumG];
                blues[index] = divTable[sumB];
                sumR -= leftR;
                sumG -= leftG;
                sumB -= leftB;
                // Slot of the pixel leaving the window; its slot is then overwritten with the
                // pixel entering on the right.
                int[] entry = stack[((stackPointer - radius) + div) % div];
                leftR -= entry[0];
                leftG -= entry[1];
                leftB -= entry[2];
                // Clamped index of the incoming pixel, radius+1 to the right; it depends only on
                // x, so it is computed on the first row and reused for every later row.
                if (y == 0) {
                    edgeIndex[x] = Math.min(x + radius + 1, maxX);
                }
                int pixel = pixels[rowOffset + edgeIndex[x]];
                entry[0] = (pixel & 16711680) >> 16;
                entry[1] = (pixel & 65280) >> 8;
                entry[2] = pixel & 255;
                rightR += entry[0];
                rightG += entry[1];
                rightB += entry[2];
                sumR += rightR;
                sumG += rightG;
                sumB += rightB;
                // Advancing the pointer moves the new centre pixel from the right sum into the
                // left sum.
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                leftR += next[0];
                leftG += next[1];
                leftB += next[2];
                rightR -= next[0];
                rightG -= next[1];
                rightB -= next[2];
                index++;
                x++;
            }
            rowOffset += width;
            y++;
        }
        // vertical pass: blur each column and write back, keeping the alpha channel
        for (int x = 0; x < width; x++) {
            int k = -radius;
            // Starts radius rows above the top; Math.max below clamps those rows to row 0, as the
            // row pass clamps to column 0.
            int columnOffset = -radius * width;
            int sumR = 0;
            int sumG = 0;
            int sumB = 0;
            int leftR = 0;
            int leftG = 0;
            int leftB = 0;
            int rightR = 0;
            int rightG = 0;
            int rightB = 0;
            while (k <= radius) {
                int source = Math.max(0, columnOffset) + x;
                int[] entry = stack[k + radius];
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                int weight = radiusPlusOne - Math.abs(k);
                sumR += reds[source] * weight;
                sumG += greens[source] * weight;
                sumB += blues[source] * weight;
                if (k > 0) {
                    rightR += entry[0];
                    rightG += entry[1];
                    rightB += entry[2];
                } else {
                    leftR += entry[0];
                    leftG += entry[1];
                    leftB += entry[2];
                }
                if (k < maxY) {
                    columnOffset += width;
                }
                k++;
            }
            int index = x;
            int row = 0;
            int stackPointer = radius;
            while (row < height) {
                // Keeps the pixel's original alpha bits and replaces the red, green and blue bytes
                // with the column averages.
                pixels[index] = (pixels[index] & -16777216) | (divTable[sumR] << 16) | (divTable[sumG] << 8) | divTable[sumB];
                sumR -= leftR;
                sumG -= leftG;
                sumB -= leftB;
                int[] entry = stack[((stackPointer - radius) + div) % div];
                leftR -= entry[0];
                leftG -= entry[1];
                leftB -= entry[2];
                if (x == 0) {
                    // Overwrites edgeIndex written by the row pass. It now holds the clamped start
                    // offset of the row radius+1 below, already multiplied by width, and is
                    // computed only for column 0.
                    edgeIndex[row] = Math.min(row + radiusPlusOne, maxY) * width;
                }
                int source = edgeIndex[row] + x;
                entry[0] = reds[source];
                entry[1] = greens[source];
                entry[2] = blues[source];
                rightR += entry[0];
                rightG += entry[1];
                rightB += entry[2];
                sumR += rightR;
                sumG += rightG;
                sumB += rightB;
                stackPointer = (stackPointer + 1) % div;
                int[] next = stack[stackPointer];
                leftR += next[0];
                leftG += next[1];
                leftB += next[2];
                rightR -= next[0];
                rightG -= next[1];
                rightB -= next[2];
                index += width;
                row++;
            }
        }
        target.setPixels(pixels, 0, width, 0, 0, width, height);
        return target;
    }
}
