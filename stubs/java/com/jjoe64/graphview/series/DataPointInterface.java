// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview.series;

/** One x/y value of a series. */
public interface DataPointInterface {
    double getX();

    double getY();
}
