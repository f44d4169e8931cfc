package com.prilavan.radarsync.model.targets;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

/**
 * One timed bucket of per-lane counts and speed sums; start time must be set before any time
 * check.
 */
public class IntervalData {

    // The duration of the interval
    public final Duration intervalDuration;
    private final Map<Integer, LaneInfo> laneData; // Map to store data for each lane
    // The start time of the interval
    private LocalDateTime startTime;
    // The end time of the interval
    private LocalDateTime endTime;
    /**
     * Negative one nanosecond, added to make the expected end inclusive without overlapping the
     * next interval's start.
     */
    public final static Duration ONE_MINUS_TICK = Duration.ofNanos(-1);

    // Constructor to initialize the IntervalData
    public IntervalData(Duration intervalDuration, int noOfLanes) {
        this.laneData = new HashMap<>();
        this.intervalDuration = intervalDuration;
        this.endTime = null;
        this.startTime = null;

        // Initialize each lane's data
        for (int i = 0; i < noOfLanes; i++) {
            laneData.put(i, new LaneInfo());
        }
    }

    // Getters and setters for startTime and endTime
    public LocalDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalDateTime startTime) {
        this.startTime = startTime;
    }

    public LocalDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalDateTime endTime) {
        this.endTime = endTime;
    }

    // Method to retrieve the expected end time of the interval
    public LocalDateTime getExpectedEndTime() {
        if (startTime == null) {
            throw new IllegalStateException("StartTime must be set before accessing ExpectedEndTime.");
        }
        // Example: start 10:00:00 with a 60 s duration gives 10:00:59.999999999, so 10:01:00
        // belongs to the next interval.
        return startTime.plus(intervalDuration).plus(ONE_MINUS_TICK);
    }

    /**
     * Check whether the data time is within the current interval.
     *
     * @param dateTime The time to check.
     * @return true if data is within the interval
     */
    public boolean isDataWithinCurrentInterval(LocalDateTime dateTime) {
        if (startTime == null) {
            throw new IllegalStateException("StartTime must be set before checking intervals.");
        }
        if (endTime != null) {
            // An explicit end time overrides the computed one; both bounds are inclusive.
            return !(dateTime.isBefore(startTime) || dateTime.isAfter(endTime));
        }
        return !(dateTime.isBefore(startTime) || dateTime.isAfter(getExpectedEndTime()));
    }

    // Method to record data for a specific lane
    public void recordData(int laneNo, double speed) {
        // Lanes outside the constructor's range are created on first use rather than rejected.
        laneData.computeIfAbsent(laneNo, k -> new LaneInfo()).recordData(speed);
    }

    // Method to clear all lane data
    public void clearData() {
        laneData.clear();
    }

    // Method to retrieve LaneInfo for a specific lane number
    public LaneInfo getLaneInfo(int laneNo) {
        // Returns null for unknown lanes and for every lane after clearData.
        return laneData.getOrDefault(laneNo, null);
    }

    @Override
    public String toString() {
        return "IntervalData{" +
                "startTime=" + startTime +
                ", endTime=" + endTime +
                ", laneInfo=" + getExpectedEndTime() +
                "}";
    }
}
