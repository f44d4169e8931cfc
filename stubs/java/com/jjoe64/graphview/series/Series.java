// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview.series;

import android.graphics.Canvas;

import com.jjoe64.graphview.GraphView;

/** A set of points that a GraphView draws. */
public interface Series<E extends DataPointInterface> {
    double getLowestValueX();

    double getHighestValueX();

    double getLowestValueY();

    double getHighestValueY();

    String getTitle();

    int getColor();

    boolean isEmpty();

    /** Draws the points inside the graph's viewport; isSecondScale maps Y on the second scale. */
    void draw(GraphView graphView, Canvas canvas, boolean isSecondScale);

    /** Called when the series is added to a graph, which it then notifies of data changes. */
    void onGraphViewAttached(GraphView graphView);
}
