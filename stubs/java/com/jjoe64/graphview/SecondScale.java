// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import com.jjoe64.graphview.series.Series;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Series plotted against their own Y range (shared X range), set with setMinY/setMaxY.
 */
public class SecondScale {

    private final GraphView mGraphView;
    private final List<Series> mSeries = new CopyOnWriteArrayList<>();
    private double mMinY;
    private double mMaxY;

    SecondScale(GraphView graphView) {
        mGraphView = graphView;
    }

    public void addSeries(Series series) {
        series.onGraphViewAttached(mGraphView);
        mSeries.add(series);
        mGraphView.postInvalidate();
    }

    public List<Series> getSeries() {
        return mSeries;
    }

    public void setMinY(double minY) {
        mMinY = minY;
    }

    public void setMaxY(double maxY) {
        mMaxY = maxY;
    }

    public double getMinY() {
        return mMinY;
    }

    public double getMaxY() {
        return mMaxY;
    }
}
