/*
 * Describes one lane by number, start and end position, and direction. It has a copy constructor
 * and orders lanes by start position so a list of lanes can be sorted.
 */
package com.prilavan.radarsync.model;

public class LaneDefinition implements Comparable{

    private int mLaneNumber;
    private float mLaneStart;
    private float mLaneEnd;
    private LaneDirectionEnum mDirection;

    public LaneDefinition(int laneNumber, float startOfLane, float endOfLane) {
        mLaneNumber = laneNumber;
        mLaneStart = startOfLane;
        mLaneEnd = endOfLane;
        // Direction starts as unknown until setDirection is called.
        mDirection = LaneDirectionEnum.DIRECTION_UNKNOWN;
    }

    public LaneDefinition(LaneDefinition src) {
        mLaneNumber = src.getLaneNumber();
        mLaneStart = src.getLaneStart();
        mLaneEnd = src.getLaneEnd();
        mDirection = src.getDirection();
    }

    public int getLaneNumber() {
        return mLaneNumber;
    }
    public void setLaneNumber(int lane) {
        mLaneNumber = lane;
    }

    public float getLaneStart() {
        return mLaneStart;
    }
    public float getLaneEnd() {
        return mLaneEnd;
    }

    public LaneDirectionEnum getDirection() { return mDirection; }
    public void setDirection(LaneDirectionEnum dir) {
        mDirection = dir;
    }

    @Override
    public int compareTo(Object other) {
        LaneDefinition other_ld = (LaneDefinition)other;
        // A null argument compares as equal instead of throwing.
        if (other_ld == null) return 0;
        // For two non-null lanes this never returns 0. Equal starts, such as 5.0 and 5.0, return
        // -1 whichever lane is the receiver.
        return (getLaneStart() > other_ld.getLaneStart()) ? 1 : -1;
    }
}
