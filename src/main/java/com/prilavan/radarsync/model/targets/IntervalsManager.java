package com.prilavan.radarsync.model.targets;

import android.os.Build;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Keeps a chain of fixed-length intervals keyed by start time in insertion order, plus a per-lane
 * snapshot of the last finished interval.
 */
public class IntervalsManager {
    private Duration intervalDuration; // The desired duration for each interval
    public final Map<LocalDateTime, IntervalData> intervals; // Map to store all intervals
    private IntervalData currentInterval; // Current active interval
    private int noOfLanes; // Number of lanes for which data is collected
    // Store the average calculations in a local data structure
    private Map<Integer, Double> lastIntervalAverageSpeed = new LinkedHashMap<>();
    private Map<Integer, Integer> lastIntervalCount = new LinkedHashMap<>();

    private boolean isOneCycleComplete = false;

    // Constructor to initialize the manager with the interval duration
    public IntervalsManager(LocalDateTime systemStartTime, Duration duration, int noOfLanes) {
        this.intervals = new LinkedHashMap<>();
        this.noOfLanes = noOfLanes;
        this.intervalDuration = duration;
        this.currentInterval = new IntervalData(intervalDuration, noOfLanes);
        this.currentInterval.setStartTime(systemStartTime);
        intervals.put(systemStartTime, currentInterval);
    }

    /**
     * Method to retrieve an existing interval or create a new one if necessary.
     *
     * @param recordTime The time to check for the appropriate interval.
     * @return The interval (existing or new) that matches the given time.
     */
    private IntervalData getOrCreateInterval(LocalDateTime recordTime) {
        // If the recordTime is outside the current interval, look for a different interval
        while (!currentInterval.isDataWithinCurrentInterval(recordTime)
                && !recordTime.isBefore(currentInterval.getStartTime())) {
            // Steps one duration at a time, so a record far in the future loops once per skipped
            // interval; a record before the current start stays in the current interval.
            advanceToNextInterval();
        }
        return currentInterval;
    }

    // Method to record data for a specific lane
    public void recordData(int laneNo, double speed, LocalDateTime recordTime) {
        // Get or create the current interval
        IntervalData interval = getOrCreateInterval(recordTime);
        interval.recordData(laneNo, speed);
    }

    /**
     * Start a new interval starting from the given time.
     * The new interval will be set as the current interval.
     *
     * @param startTime The starting time of the new interval.
     */
    public void beginNewIntervalAt(LocalDateTime startTime, Duration intervalDuration) {
        this.intervalDuration = intervalDuration;
        this.currentInterval = new IntervalData(intervalDuration, noOfLanes);
        this.currentInterval.setStartTime(startTime);
        // Replaces the current interval without clearing older entries in the map.
        intervals.put(startTime, currentInterval);
    }

    /**
     * Stores the average speed and count of each lane of the current interval
     * as the last interval's values.
     */
    public void setNewInterval() {
        // Iterate through each lane to store the average speed and count
        for (int i = 0; i <= noOfLanes; i++) {
            LaneInfo laneInfo = currentInterval.getLaneInfo(i);

            if (laneInfo != null) {
                // Store the average speed and count in the local data structure
                lastIntervalAverageSpeed.put(i, laneInfo.getAverageSpeed());
                lastIntervalCount.put(i, laneInfo.getCount());
            } else {
                // If no data is available for the lane, store default values (0)
                lastIntervalAverageSpeed.put(i, 0.0);
                lastIntervalCount.put(i, 0);           // Zero vehicles recorded
            }
            // Set on the first lane pass; with noOfLanes below zero the loop never runs and the
            // flag stays false.
            isOneCycleComplete = true;
        }
    }

    /**
     * Retrieve the interval for the given time, advancing to new intervals if the time is past the current one.
     *
     * @param recordTime The time to check for the appropriate interval.
     * @return The interval for the given time.
     */
    public IntervalData getIntervalData(LocalDateTime recordTime) {
        return getOrCreateInterval(recordTime);
    }

    // Method to retrieve the most recent interval
    public IntervalData getLatestInterval() {
        if (!intervals.isEmpty()) {
            List<IntervalData> intervalList = new ArrayList<>(intervals.values());
            // Insertion order of the LinkedHashMap makes the last value the most recently added
            // interval.
            return intervalList.get(intervals.size() - 1);  // Most recent is the last in the list
        }
        return null; // If no intervals exist
    }

    // Clear all intervals and the last interval values
    public void clear() {
        intervals.clear(); // Clear all intervals
        lastIntervalCount.clear();
        lastIntervalAverageSpeed.clear();
        isOneCycleComplete = false;
    }

    // Clear all intervals
    public void clearData() {
        intervals.clear(); // Clear all intervals
    }

    // Method to get total count for a specific lane across all intervals
    public int getTotalCountForLane(int laneNo) {
        return intervals.values().stream()
                .mapToInt(interval -> {
                    LaneInfo laneInfo = interval.getLaneInfo(laneNo);
                    return (laneInfo != null) ? laneInfo.getCount() : 0; // Safely handle null LaneInfo
                })
                .sum();
    }

    // Average speed for a lane over the last X seconds
    public double calculateAverageSpeedForLastXSeconds(int laneNo, int x, LocalDateTime systemTime) {
        // A null systemTime falls back to the device clock.
        LocalDateTime now = (systemTime == null) ? LocalDateTime.now() : systemTime; // Use provided systemTime or default to now
        LocalDateTime startTime = now.minusSeconds(x); // Define the start of the time frame

        // Aggregate speed only from intervals that started after the x seconds span from now
        List<IntervalData> intervalList = new ArrayList<>(intervals.values());

        List<IntervalData> recentIntervals = intervalList.stream()
                .filter(interval -> startTime.isBefore(interval.getStartTime()))
                .collect(Collectors.toList());

        double totalSpeed = recentIntervals.stream()
                .mapToDouble(interval -> {
                    LaneInfo laneInfo = interval.getLaneInfo(laneNo);
                    return (laneInfo != null) ? laneInfo.getTotalSpeed() : 0; // Handle null LaneInfo
                })
                .sum();

        // Get total count of vehicles from intervals ensuring LaneInfo is not null
        int totalCount = recentIntervals.stream()
                .mapToInt(interval -> {
                    LaneInfo laneInfo = interval.getLaneInfo(laneNo);
                    return (laneInfo != null) ? laneInfo.getCount() : 0; // Safely handle null LaneInfo
                })
                .sum();

        // Ensure totalCount is not zero to avoid division by zero
        return (totalCount > 0) ? totalSpeed / totalCount : 0;
    }

    /**
     * Helper method to advance to the next interval based on the start time of the current interval.
     */
    private void advanceToNextInterval() {
        LocalDateTime currentStartTime;
        currentStartTime = currentInterval.getStartTime();
        // Always expect one interval more from the existing data.
        currentInterval = new IntervalData(intervalDuration, noOfLanes);
        // Both branches add the full duration; the second splits it into seconds and nanoseconds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentInterval.setStartTime(
                    currentStartTime.plus(intervalDuration));
        } else {
            currentInterval.setStartTime(currentStartTime.plusSeconds(intervalDuration.getSeconds()).plusNanos(intervalDuration.getNano()));
        }
        intervals.put(currentInterval.getStartTime(), currentInterval);
    }

    /**
     * Method to retrieve the average speed of a lane stored for the last interval.
     *
     * @param laneNo The lane number to retrieve the average speed from.
     * @return The last interval's average speed for the given lane, or 0 if none is stored.
     */
    public double getLastIntervalAverageSpeed(int laneNo) {
        Double averageSpeed = lastIntervalAverageSpeed.get(laneNo);
        if (averageSpeed == null) {
            averageSpeed = 0.0; // Default to 0 if no data exists for the lane
        }
        return averageSpeed;
    }

    /**
     * Method to retrieve the vehicle count of a lane stored for the last interval.
     *
     * @param laneNo The lane number to retrieve the vehicle count from.
     * @return The last interval's vehicle count for the given lane, or the total count across
     * the current intervals if none is stored.
     */
    public int getLastIntervalCount(int laneNo) {
        Integer count = lastIntervalCount.get(laneNo);
        if (count == null) {
            // With no snapshot yet, falls back to the live total over stored intervals.
            count = getTotalCountForLane(laneNo);
        }
        return count;
    }

    public boolean isOneCycleComplete() {
        return isOneCycleComplete;
    }
}
