// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

/** Turns an axis value into the text of its label. */
public interface LabelFormatter {
    String formatLabel(double value, boolean isValueX);

    void setViewport(Viewport viewport);
}
