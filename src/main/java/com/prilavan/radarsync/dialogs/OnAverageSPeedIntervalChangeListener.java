/*
 * Callback that reports a newly chosen average-speed interval as an int.
 */
package com.prilavan.radarsync.dialogs;

public interface OnAverageSPeedIntervalChangeListener {
    void averageSpeedIntervalChanged(int newIntervalValue);
}
