/*
 * Contract for an interval with a start, an end and a mean-hit value, with tests of a point
 * against it and ordering against other areas through Comparable.
 */
package com.prilavan.radarsync.controllers;

public interface IArea extends Comparable<IArea> {

    double getStart();
    void setStart(double start);

    double getEnd();
    void setEnd(double end);

    double getMeanHit();
    void setMeanHit(double meanHit);

    boolean containsPoint(double hit);

    int compareToPoint(double hit);
}
