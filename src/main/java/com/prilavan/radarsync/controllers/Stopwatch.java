package com.prilavan.radarsync.controllers;

import android.os.SystemClock;

/**
 * Measures elapsed time. stop() keeps the time measured so far and a later start() adds to it;
 * reset() stops it and clears the time.
 */
public class Stopwatch {
    private long mStartMillis;
    private long mElapsedMillis;
    private boolean mRunning;

    public void start() {
        // A second start() while running is ignored, which keeps the first start time.
        if (!mRunning) {
            // elapsedRealtime is monotonic and counts deep sleep, so changes to the wall clock do
            // not skew the time.
            mStartMillis = SystemClock.elapsedRealtime();
            mRunning = true;
        }
    }

    public void stop() {
        if (mRunning) {
            mElapsedMillis += SystemClock.elapsedRealtime() - mStartMillis;
            mRunning = false;
        }
    }

    public void reset() {
        mRunning = false;
        mElapsedMillis = 0;
    }

    public boolean isRunning() {
        return mRunning;
    }

    public boolean isElapsedTimeZero() {
        return getElapsedTimeMillis() == 0;
    }

    public long getElapsedTimeMillis() {
        return mRunning ? mElapsedMillis + SystemClock.elapsedRealtime() - mStartMillis : mElapsedMillis;
    }
}
