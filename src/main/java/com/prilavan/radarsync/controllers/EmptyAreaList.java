/*
 * List of EmptyArea intervals, filled from an existing list or by recording start and end pairs
 * one at a time.
 */
package com.prilavan.radarsync.controllers;

import java.util.List;

public class EmptyAreaList extends AreaList<EmptyArea> {

    public EmptyAreaList() {}

    public EmptyAreaList(List<EmptyArea> list) {
        addAll(list);
    }

    public void recordEmptySpace(double start, double end) {
        add(new EmptyArea(start, end));
    }
}
