/*
 * Summarizes a group of radar hits as one lane along a single position axis. The hit-list
 * constructor stores the mean position and speed, the first and last hit, and counts of left and
 * right hits. The other constructor sets fixed edges and a preset direction. LaneList merges
 * neighbouring clusters through tryMergeLane, drops squeezed ones with isFalseCluster, then gives
 * each survivor physical edges through setBoundariesByEdges. The gap, center, overlap and ordering
 * helpers compare a lane with its neighbours. getDirection derives the direction from the hit
 * counts.
 */
package com.prilavan.radarsync.controllers;

import java.util.List;
import java.util.function.Function;

public class Lane implements IArea {
    /*
      Lane object will have start and end params, which are physical edges of lane (either
      recorded or calculated from center.)
      Lanes that were only clustered and do not have an actual number assigned in lanelist
      will also only have average position (below) assigned.
    */

    public enum Direction {LEFT, RIGHT, BI, NONE}
    public enum DistType {CENTERS, EDGES, HITS}
    //  Meanhit is center or avg hit position
    public int num;
    /**
     * Only set, as end minus start, when setBoundariesByEdges succeeds.
     */
    public double width;
    public double start;
    public double end;
    public double meanHit;
    public double firstHit;
    public double lastHit;
    public double spanHits;
    public double meanSpeed;
    public double leftCount;
    public double rightCount;
    public int vehicleCount;
    /**
     * Becomes true only when setBoundariesByEdges accepts new edges.
     */
    public boolean isWidthed;

    /**
     * Needs at least 5 left or right hits and an 80% share for one side. For example, 8 left and 2
     * right gives 0.8, which is LEFT, while 7 and 3 gives BI.
     */
    public Direction getDirection() {
        if(leftCount + rightCount < 5) { return Direction.NONE; }

        if(leftCount / (leftCount + rightCount) >= 0.8) { return Direction.LEFT; }
        if(rightCount / (leftCount + rightCount) >= 0.8) { return Direction.RIGHT; }
        return Direction.BI;
    }

    /**
     * The preset counts make getDirection return the given direction: 10/0 passes the 80% rule,
     * and 5/5 just meets the 5-hit minimum at a 0.5 share, giving BI. Hit statistics stay at zero.
     */
    public Lane(int num, double start, double end, Direction direction) {
        this.num = num;
        this.start = start;
        this.end = end;
        switch(direction) {
            case NONE: {
                this.leftCount = 0.0;
                this.rightCount = 0.0;
                break;
            }
            case LEFT: {
                this.leftCount = 10.0;
                this.rightCount = 0.0;
                break;
            }
            case RIGHT: {
                this.leftCount = 0.0;
                this.rightCount = 10.0;
                break;
            }
            case BI: {
                this.leftCount = 5.0;
                this.rightCount = 5.0;
                break;
            }
        }
    }

    /**
     * Leaves start and end at zero until setBoundariesByEdges runs. Hits with a direction other
     * than LEFT or RIGHT still count toward vehicleCount but toward neither tally. An empty list
     * yields NaN means, firstHit 10000 and lastHit -1.
     */
    public Lane(final List<FilteredHit> hits) {
        double hitTotal = 0;
        double spdTotal = 0;
        double newLeftCount = 0;
        double newRightCount = 0;
        double newMaxHit = -1;
        double newMinHit = 10000;
        for (final FilteredHit hit : hits) {
            spdTotal += hit.getSpd();
            hitTotal += hit.getPos();
            if(hit.getPos() < newMinHit) { newMinHit = hit.getPos(); }
            if(hit.getPos() > newMaxHit) { newMaxHit = hit.getPos(); }
            if(hit.getDir() == Direction.LEFT) { newLeftCount += 1; }
            if(hit.getDir() == Direction.RIGHT) { newRightCount += 1; }
        }

        this.leftCount = newLeftCount;
        this.rightCount = newRightCount;
        this.vehicleCount = hits.size();
        this.meanHit = hitTotal / hits.size();
        this.firstHit = newMinHit;
        this.lastHit = newMaxHit;
        this.spanHits = lastHit - firstHit;
        this.meanSpeed = spdTotal / hits.size();
        this.isWidthed = false;
    }

    @Override
    public double getStart() {
        return this.start;
    }

    @Override
    public void setStart(double position) {
        this.start = position;
    }

    @Override
    public double getEnd() {
        return this.end;
    }

    @Override
    public void setEnd(double position) {
        this.end = position;
    }

    @Override
    public double getMeanHit() {
        return this.meanHit;
    }

    @Override
    public void setMeanHit(double position) {
        this.meanHit = position;
    }

    /**
     * Both edges count as inside, since compareToPoint returns 0 for start <= point <= end.
     */
    @Override
    public boolean containsPoint(double point) {
        //LIST MUST BE SORTED FIRST
        return (compareToPoint(point) == 0);
    }

    /**
     * Returns -1 when the lane lies wholly before the point and 1 when it lies after it. For
     * example, start 2 and end 5 gives -1 for point 6 and 1 for point 1.
     */
    @Override
    public int compareToPoint(double point) {
        if(point > this.end) {return -1;}
        if(point < this.start) {return 1;}
        return 0;
    }

    /**
     * Orders lanes by mean hit position only, ascending.
     */
    public int compareTo(Lane lane) {
        if(lane.meanHit > meanHit) {return -1;}
        if(lane.meanHit < meanHit) {return 1;}
        return 0;
    }

    /**
     * Accepts new edges only if every recorded hit lies strictly inside them. For example, hits
     * 3..6 accept edges 2..7, giving width 5. On rejection no field changes, and
     * calculateLaneWidthsByNeighbor stops with false.
     */
    public boolean setBoundariesByEdges(double newStart, double newEnd) {
        if(this.firstHit > newStart && this.lastHit < newEnd) {
            this.width = newEnd - newStart;
            this.start = newStart;
            this.end = newEnd;
            this.isWidthed = true;
            return true;
        } else {
            System.out.println("Failed setting edges - firsthit: " + firstHit + ", lasthit: " + lastHit);
            return false;
        }
    }

    public double getWidthedGap(Lane prevLane) {
        return distanceBetween(this, prevLane, DistType.EDGES);
    }

    public double getUnwidthedGap(Lane prevLane) {
        return distanceBetween(this, prevLane, DistType.HITS);
    }

    public double getCenterDistance(Lane other) {
        return distanceBetween(this, other, DistType.CENTERS);
    }

    /**
     * The result is positive for a gap and negative when the lanes overlap. Null input gives -1.
     * For HITS or EDGES, equal mean hits leave both edges at 0 and return 0.
     */
    private double distanceBetween(Lane newLane, Lane prevLane,  DistType distanceType) {
        if(newLane == null || prevLane == null) { return -1; }
        if(distanceType == DistType.CENTERS){
            return Math.abs(newLane.meanHit - prevLane.meanHit);
        }

        double rightEdge = 0.0;
        double leftEdge = 0.0;
        if(prevLane.meanHit > newLane.meanHit) {
            //measure distance to the right of newlane end
            switch (distanceType) {
                // newLane lies to the left, so its right side is subtracted from prevLane's left
                // side. For example, hits 1..3 and 5..8 give 5 - 3 = 2.
                case HITS: {leftEdge = newLane.lastHit; rightEdge =  prevLane.firstHit; break;}
                case EDGES: {leftEdge = newLane.end; rightEdge =  prevLane.start; break;}
            }
        } else if (prevLane.meanHit < newLane.meanHit) {
            //measure distance to left of newlane start
            switch (distanceType) {
                case HITS: {rightEdge = newLane.firstHit; leftEdge =  prevLane.lastHit; break;}
                case EDGES: {rightEdge = newLane.start; leftEdge =  prevLane.end; break;}
            }
        }
        return rightEdge - leftEdge;
    }

    private double getWhatIfSpan(Lane prevLane) {
        /*Total hit span if this lane were merged with prevLane.
        Used by tryMergeLane() to keep a merged cluster no wider than a lane*/

        double newFirstHit = Math.min(firstHit, prevLane.firstHit);
        // For example, hits 1..3 and 5..8 give a span of 8 - 1 = 7.
        double newLastHit = Math.max(lastHit, prevLane.lastHit);
        return newLastHit - newFirstHit;
    }

    /**
     * Only this lane is updated; prevLane is left as it was, and the caller removes it from the
     * list. Start, end and width are not touched.
     */
    public boolean tryMergeLane(Lane prevLane, double gapMaxLength) {
        if(prevLane == null) {return false;}
        final double CENTERMIN = StreamingController.tryToMeters(5);
        final double MAXLANEWIDTH = StreamingController.tryToMeters(9.5);//ft -- not lane width, maximum total distance between max and min hits in the same group
        double unwidthedGap = getUnwidthedGap(prevLane);
        double centerDistance = getCenterDistance(prevLane);
        double spanHits = getWhatIfSpan(prevLane);

        if(unwidthedGap <= gapMaxLength && centerDistance <= CENTERMIN && spanHits <= MAXLANEWIDTH) {
            //Merge lanes

            int newCount = this.vehicleCount + prevLane.vehicleCount;
            double newMinHit = Math.min(this.firstHit, prevLane.firstHit);
            double newMaxHit = Math.max(this.lastHit, prevLane.lastHit);
            double newMeanSpeed = (this.meanSpeed * this.vehicleCount + prevLane.meanSpeed * prevLane.vehicleCount) / newCount;
            double newMeanHit = (this.meanHit * this.vehicleCount + prevLane.meanHit * prevLane.vehicleCount) / newCount;

            this.meanSpeed = newMeanSpeed;
            this.firstHit = newMinHit;
            this.lastHit = newMaxHit;
            this.meanHit = newMeanHit;
            this.spanHits = newMaxHit - newMinHit;
            this.vehicleCount = newCount;
            this.leftCount += prevLane.leftCount;
            this.rightCount += prevLane.rightCount;

            return true;

        }
        return false;
    }

    /**
     * Assumes prevLane has the lower mean hit and nextLane the higher. The result is true only
     * when at least one neighbour exists and each existing neighbour is nearer than the limit.
     */
    public boolean isFalseCluster(Lane prevLane, Lane nextLane) {
        final double MINCLUSTERDISTANCE = StreamingController.tryToMeters(7);//ft
        //A cluster squeezed closely between its neighbouring lanes is considered false
        return (prevLane == null || this.meanHit - prevLane.meanHit < MINCLUSTERDISTANCE) &&
                (nextLane == null || nextLane.meanHit - this.meanHit < MINCLUSTERDISTANCE) &&
                (prevLane != null || nextLane != null);
    }

    public boolean isEqualCenterTolerance(Lane otherLane) {
        final double CENTER_DISTANCE_TOLERANCE = StreamingController.tryToMeters(1); //horizontal distance tolerance for "on same center" determination
        // The comparison is strict, so a distance exactly equal to the tolerance is not treated as
        // the same center.
        return Math.abs(meanHit - otherLane.meanHit) < CENTER_DISTANCE_TOLERANCE;
    }

    /**
     * Twice the intersection over the summed widths gives 1 for identical lanes and 0 for disjoint
     * ones. For example, 0..4 and 2..6 give 2*2/8 = 0.5.
     */
    public double getAvgOverlap(Lane otherLane) {
        //How much each Lane width is overlapped by this particular overlap, double not triple counted
        double intersection = Math.max(0,Math.min(end, otherLane.end) - Math.max(start, otherLane.start));
        return 2 * intersection / ((end - start) + (otherLane.end - otherLane.start));//fraction
    }

    /**
     * A null predicate falls back to the center-tolerance test. Lanes that are not judged equal
     * are ordered by mean hit.
     */
    public int fuzzyCompareTo(Lane otherLane, Function<Lane, Boolean> equalFunction) {
        if(equalFunction == null) {
            equalFunction = this::isEqualCenterTolerance;
        }

        if(equalFunction.apply(otherLane)) {
            return 0;
        }
        return compareTo(otherLane);
    }

    @Override
    public int compareTo(IArea area) {
        return 0;
    }

}
