package com.prilavan.radarsync.model.targets;

// LaneInfo class to manage data for each lane
public class LaneInfo {
    private int count; // Store the number of records for this lane
    private double totalSpeed; // Store the cumulative speed for this lane

    public LaneInfo() {
        this.count = 0;
        this.totalSpeed = 0.0;
    }

    public int getCount() {
        return count;
    }

    public double getTotalSpeed() {
        return totalSpeed;
    }

    public double getAverageSpeed() {
        // Rounded to one decimal place, e.g. 125.0 over 3 records gives 41.666… and returns 41.7.
        return (count > 0) ? Math.round((totalSpeed / count) * 10) / 10.0 : 0;
    }

    // Method to record data for this lane
    public void recordData(double speed) {
        count++;
        totalSpeed += speed; // Cumulative speed
    }
}
