/*
 * Keeps a running sum beside a bounded LinkedList of doubles, so the mean of the held values is
 * returned without re-summing; new values go to the front and evictions come from the back.
 */
package com.prilavan.radarsync.controllers;

import java.util.LinkedList;

public class AverageQueue extends LinkedList<Double> {
    private int _maxSize;
    private double totalVal;

    public double getAverage() {
        if (this.size() == 0) {
            return 0;
        } else {
            return totalVal / this.size();
        }
    }

    public int getMaxSize() {
        return _maxSize;
    }

    public void setMaxSize(int maxSize) {
        // Shrinking drops the oldest values at the tail and subtracts each from the sum; growing
        // keeps every value.
        if (maxSize < _maxSize) {
            while (this.size() > maxSize) {
                totalVal -= this.getLast();
                this.removeLast();
            }
        }

        _maxSize = maxSize;
    }

    public boolean isFull() {
        return this.size() == _maxSize;
    }

    public AverageQueue(int maxSize) {
        super();
        _maxSize = maxSize;
        totalVal = 0;
    }

    /**
     * At capacity the oldest value leaves first: with 2, 4, 6 held and max 3, enqueuing 8 drops 2,
     * so the sum is 18 and the average is 6.
     */
    public void enqueue(double obj) {
        if (this.size() == _maxSize) {
            totalVal -= this.getLast();
            this.removeLast();
        }

        totalVal += obj;

        this.addFirst(obj);
    }
}
