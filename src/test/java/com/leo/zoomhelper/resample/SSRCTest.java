package com.leo.zoomhelper.resample;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;

/** The 48 kHz → 16 kHz conversion the in-meeting recognition audio goes through. */
public class SSRCTest {

    private static byte[] tone(double hz, int rate, int samples, double amplitude) {
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            short v = (short) Math.round(amplitude * 32767 * Math.sin(2 * Math.PI * hz * i / rate));
            pcm[2 * i] = (byte) v;
            pcm[2 * i + 1] = (byte) (v >> 8);
        }
        return pcm;
    }

    private static byte[] resample(byte[] pcm) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new SSRC(new ByteArrayInputStream(pcm), out, 48000, 16000, 2, 2, 1, Integer.MAX_VALUE, 0, 0, true);
        return out.toByteArray();
    }

    /** The largest sample in the middle half, away from the edges of the block. */
    private static int peak(byte[] pcm) {
        int n = pcm.length / 2;
        int peak = 0;
        for (int i = n / 4; i < 3 * n / 4; i++) {
            peak = Math.max(peak, Math.abs((short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8))));
        }
        return peak;
    }

    @Test
    public void speechBandToneKeepsItsLevelAtAThirdOfTheSamples() throws Exception {
        byte[] out = resample(tone(1000, 48000, 4800, 0.5));
        assertEquals(1600 * 2, out.length);
        assertEquals(16383, peak(out), 400);
        // still 1 kHz: 16 samples a period at 16 kHz, so a sample equals the one 16 later
        short a = (short) ((out[1000] & 0xff) | (out[1001] << 8));
        short b = (short) ((out[1032] & 0xff) | (out[1033] << 8));
        assertEquals(a, b, 300);
    }

    @Test
    public void toneAboveTheNewNyquistIsFilteredOut() throws Exception {
        assertTrue(peak(resample(tone(12000, 48000, 4800, 0.5))) < 200);
    }

    @Test
    public void fullScaleInputIsScaledDownRatherThanClipped() throws Exception {
        byte[] square = new byte[4800 * 2];
        for (int i = 0; i < 4800; i++) {
            short v = (short) ((i / 24) % 2 == 0 ? 32767 : -32768);
            square[2 * i] = (byte) v;
            square[2 * i + 1] = (byte) (v >> 8);
        }
        byte[] out = resample(square);
        int n = out.length / 2;
        int clipped = 0;
        for (int i = 0; i < n; i++) {
            short v = (short) ((out[2 * i] & 0xff) | (out[2 * i + 1] << 8));
            if (v == 32767 || v == -32768) {
                clipped++;
            }
        }
        // the filter's overshoot of a square wave would clip; the second pass scales it under full scale
        assertTrue(clipped <= 1);
    }
}
