package com.leo.zoomhelper.resample;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

/**
 * Sample-rate converter for little-endian PCM: the construction reads the input stream (up to
 * length bytes), converts it from srcRate to dstRate with a Kaiser-windowed sinc low-pass filter,
 * and writes the result to the output stream.
 * att attenuates by that many dB; dither != 0 adds triangular dither of one output step;
 * twopass scales the whole result down when it would clip, instead of clipping single samples.
 */
public class SSRC {

    /** Stop-band attenuation of the filter, in dB. */
    private static final double FILTER_ATTENUATION = 96;
    /** Filter half-length, in periods of the lower of the two rates. */
    private static final int ZERO_CROSSINGS = 8;

    public SSRC(InputStream in, OutputStream out, int srcRate, int dstRate, int srcBytesPerSample,
                int dstBytesPerSample, int channels, int length, double att, int dither, boolean twopass)
            throws IOException {
        if (srcRate <= 0 || dstRate <= 0 || channels <= 0 || srcBytesPerSample < 1 || srcBytesPerSample > 4
                || dstBytesPerSample < 1 || dstBytesPerSample > 4) {
            throw new IOException("unsupported format");
        }
        byte[] data = readAll(in, length);
        int frames = data.length / (srcBytesPerSample * channels);
        double[][] input = new double[channels][frames];
        for (int f = 0; f < frames; f++) {
            for (int c = 0; c < channels; c++) {
                input[c][f] = decode(data, (f * channels + c) * srcBytesPerSample, srcBytesPerSample);
            }
        }
        double gain = Math.pow(10, -att / 20);
        double[][] output = new double[channels][];
        for (int c = 0; c < channels; c++) {
            output[c] = resample(input[c], srcRate, dstRate, gain);
        }
        int outFrames = channels == 0 ? 0 : output[0].length;
        double full = fullScale(dstBytesPerSample);
        double scale = 1;
        if (twopass) {
            double peak = 0;
            for (double[] channel : output) {
                for (double v : channel) {
                    peak = Math.max(peak, Math.abs(v));
                }
            }
            if (peak * full > full - 1) {
                scale = (full - 1) / (peak * full);
            }
        }
        Random random = new Random(0);
        byte[] result = new byte[outFrames * channels * dstBytesPerSample];
        for (int f = 0; f < outFrames; f++) {
            for (int c = 0; c < channels; c++) {
                double v = output[c][f] * scale * full;
                if (dither != 0) {
                    v += random.nextDouble() - random.nextDouble();
                }
                long s = Math.round(v);
                s = Math.max(-(long) full, Math.min((long) full - 1, s));
                encode(result, (f * channels + c) * dstBytesPerSample, dstBytesPerSample, s);
            }
        }
        out.write(result);
        out.flush();
    }

    private static double[] resample(double[] x, int srcRate, int dstRate, double gain) {
        int n = (int) ((long) x.length * dstRate / srcRate);
        double[] y = new double[n];
        // The cut-off sits a little below half the lower rate, relative to the input rate.
        double cutoff = 0.95 * Math.min(srcRate, dstRate) / 2.0 / srcRate;
        int half = (int) Math.ceil(ZERO_CROSSINGS * (double) srcRate / Math.min(srcRate, dstRate));
        double beta = 0.1102 * (FILTER_ATTENUATION - 8.7);
        double i0Beta = I0Bessel.value(beta);
        for (int k = 0; k < n; k++) {
            double t = (double) k * srcRate / dstRate;
            int center = (int) Math.floor(t);
            double sum = 0;
            for (int i = center - half + 1; i <= center + half; i++) {
                if (i < 0 || i >= x.length) {
                    continue;
                }
                double d = t - i;
                double r = d / half;
                if (Math.abs(r) > 1) {
                    continue;
                }
                double window = I0Bessel.value(beta * Math.sqrt(1 - r * r)) / i0Beta;
                sum += x[i] * 2 * cutoff * sinc(2 * cutoff * d) * window;
            }
            y[k] = sum * gain;
        }
        return y;
    }

    private static double sinc(double x) {
        return x == 0 ? 1 : Math.sin(Math.PI * x) / (Math.PI * x);
    }

    private static byte[] readAll(InputStream in, int length) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int left = length;
        int read;
        while (left > 0 && (read = in.read(chunk, 0, Math.min(chunk.length, left))) != -1) {
            buffer.write(chunk, 0, read);
            left -= read;
        }
        return buffer.toByteArray();
    }

    private static double fullScale(int bytesPerSample) {
        return Math.pow(2, 8 * bytesPerSample - 1);
    }

    /** 8-bit PCM is unsigned, wider PCM signed. */
    private static double decode(byte[] data, int offset, int bytesPerSample) {
        if (bytesPerSample == 1) {
            return ((data[offset] & 0xff) - 128) / 128.0;
        }
        long v = 0;
        for (int b = 0; b < bytesPerSample; b++) {
            v |= (long) (data[offset + b] & 0xff) << (8 * b);
        }
        int shift = 64 - 8 * bytesPerSample;
        v = (v << shift) >> shift;
        return v / fullScale(bytesPerSample);
    }

    private static void encode(byte[] data, int offset, int bytesPerSample, long value) {
        if (bytesPerSample == 1) {
            data[offset] = (byte) (value + 128);
            return;
        }
        for (int b = 0; b < bytesPerSample; b++) {
            data[offset + b] = (byte) (value >> (8 * b));
        }
    }
}
