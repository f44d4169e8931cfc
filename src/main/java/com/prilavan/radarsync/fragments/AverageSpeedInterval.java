/*
 * Declares one accessor returning an average-speed interval as an int.
 */
package com.prilavan.radarsync.fragments;

public interface AverageSpeedInterval {
    int getAvgSpeedInterval();
}
