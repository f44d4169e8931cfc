/*
 * Static mean, population variance and maximum over long samples; mean and var return 0 for an
 * empty array, while max returns Long.MIN_VALUE.
 */
package com.prilavan.radarsync.helpers;

/**
 * Simple statistics over a series of samples.
 */
public class Stats {
    public static double mean(long[] values) {
        double sum = 0;
        for (long v : values) {
            sum += v;
        }
        return values.length == 0 ? 0 : sum / values.length;
    }

    // Population variance
    public static double var(long[] values) {
        double mean = mean(values);
        double sum = 0;
        for (long v : values) {
            // E.g. {1, 3}: mean 2, squares 1 + 1, variance 1.
            sum += (v - mean) * (v - mean);
        }
        return values.length == 0 ? 0 : sum / values.length;
    }

    public static long max(long[] values) {
        long max = Long.MIN_VALUE;
        for (long v : values) {
            max = Math.max(max, v);
        }
        return max;
    }
}
