/*
 * Declares callbacks an automatic lane process uses to report detected lanes, plot ranges,
 * clearing, completion and saving.
 */
package com.prilavan.radarsync.controllers;

public interface AutoLaneEventListener {
    void onAutoLaneCompleted();
    void onLanesSaveComplete();

    void displayCurrentLaneOnPlot(int lane, float min, float max, boolean isDirectionLeft);
    void onLaneDetected(int newLane);
    void removeOldLanes();
}
