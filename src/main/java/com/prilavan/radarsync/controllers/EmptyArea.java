/*
 * Closed interval from start to end with a mean-hit value set to the midpoint at construction.
 * compareToPoint reports which side of the interval a value lies on, and compareTo orders areas by
 * mean hit.
 */
package com.prilavan.radarsync.controllers;

public class EmptyArea implements IArea {

    private double start;
    private double end;
    private double meanHit;

    public EmptyArea(double start, double end) {
        this.start = start;
        this.end = end;
        // For example, start 2 and end 6 give 4. setStart and setEnd do not recompute it.
        this.meanHit = (start + end) / 2;
    }

    @Override
    public double getStart() {
        return start;
    }

    @Override
    public void setStart(double start) {
        this.start = start;
    }

    @Override
    public double getEnd() {
        return end;
    }

    @Override
    public void setEnd(double end) {
        this.end = end;
    }

    @Override
    public double getMeanHit() {
        return meanHit;
    }

    @Override
    public void setMeanHit(double meanHit) {
        this.meanHit = meanHit;
    }

    @Override
    public boolean containsPoint(double hit) {
        return compareToPoint(hit) == 0;
    }

    /**
     * Both ends count as inside. For the area 2 to 6, a hit of 7 gives -1, a hit of 1 gives 1, and
     * a hit of 6 gives 0.
     */
    @Override
    public int compareToPoint(double hit) {
        if (hit > this.end) {
            return -1;
        } else if (hit < this.start) {
            return 1;
        }
        return 0;
    }

    @Override
    public int compareTo(IArea emptyArea) {
        return Double.compare(this.meanHit, emptyArea.getMeanHit());
    }
}
