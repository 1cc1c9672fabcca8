/*
 * Turns a raw PCM buffer into a coarse loudness level from 0 to 10. It unpacks the bytes into
 * signed sample values and takes their standard deviation. That deviation is scaled against the
 * largest amplitude for the bit depth and mapped onto a log scale.
 */
package com.leo.zoomhelper.resample;

public class VolumeUtils {
    /**
     * Returns a volume level from 0 to 10 derived from the standard deviation of the PCM samples.
     */
    public static int calculateVolume(byte[] buffer, int bitsPerSample) {
        int[] samples;
        int length = buffer.length;
        // Eight-bit samples are taken as Java's signed bytes, one sample per byte. Any bit depth
        // other than 8 or 16 yields null, which gives a level of 0.
        if (bitsPerSample == 8) {
            samples = new int[length];
            for (int index = 0; index < length; index++) {
                samples[index] = buffer[index];
            }
        } else if (bitsPerSample == 16) {
            // Sixteen-bit samples are read as little-endian byte pairs, and an odd trailing byte
            // is dropped by the integer division.
            samples = new int[length / 2];
            for (int index = 0; index < samples.length; index++) {
                int low = buffer[index * 2];
                int high = buffer[(index * 2) + 1];
                if (low < 0) {
                    low += 256;
                }
                short s = (short) (low + 0);
                if (high < 0) {
                    high += 256;
                }
                // Both bytes are made unsigned first, and the short cast then restores the sign.
                // For example, bytes 0xFF and 0xFF give 255 + 65280 = 65535, which becomes -1.
                samples[index] = (short) (s + (high << 8));
            }
        } else {
            samples = null;
        }
        if (samples == null || samples.length == 0) {
            return 0;
        }
        float sumSquares = 0.0f;
        for (int index = 0; index < samples.length; index++) {
            sumSquares += samples[index] * samples[index];
        }
        float meanSquare = sumSquares / samples.length;
        float sum = 0.0f;
        for (int index = 0; index < samples.length; index++) {
            sum += samples[index];
        }
        // The standard deviation is sqrt(meanSquare - mean²). For 16 bits the divisor is 32767, so
        // a deviation of 3276.7 gives 3276.7 × 10 × 1.414 / 32767 ≈ 1.414. Then log10(2.414) ≈
        // 0.383, and times 10 this truncates to 3.
        int volume = (int) (Math.log10((((Math.sqrt(meanSquare - ((sum / samples.length) * (sum / samples.length))) * 10.0d) * Math.sqrt(2.0d)) / ((int) (Math.pow(2.0d, bitsPerSample - 1.0d) - 1.0d))) + 1.0d) * 10.0d);
        if (volume < 0) {
            volume = 0;
        }
        return volume > 10 ? 10 : volume;
    }
}
