// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview.series;

import com.jjoe64.graphview.GraphView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the points of a series in ascending X order and tells the graphs it is attached to when
 * they change.
 */
public abstract class BaseSeries<E extends DataPointInterface> implements Series<E> {

    /** Replaced whole on every reset, so a draw always sees one consistent set. */
    private volatile List<E> mData = Collections.emptyList();
    private volatile double mLowestY;
    private volatile double mHighestY;

    private String mTitle;
    private int mColor = 0xff0077cc;

    private final List<WeakReference<GraphView>> mGraphViews = new CopyOnWriteArrayList<>();

    public BaseSeries(E[] data) {
        setData(data);
    }

    /**
     * Replaces all points and redraws the graphs.
     *
     * @throws IllegalArgumentException when the X values are not in ascending order
     */
    public void resetData(E[] data) {
        setData(data);
        for (WeakReference<GraphView> ref : mGraphViews) {
            GraphView graphView = ref.get();
            if (graphView != null) graphView.onDataChanged();
        }
    }

    private void setData(E[] data) {
        // A null array gives an empty series here, unlike GraphView, whose constructor iterates
        // the array and so throws.
        if (data == null || data.length == 0) {
            mData = Collections.emptyList();
            mLowestY = 0;
            mHighestY = 0;
            return;
        }
        double low = data[0].getY();
        double high = low;
        for (int i = 1; i < data.length; i++) {
            if (data[i].getX() < data[i - 1].getX()) {
                throw new IllegalArgumentException("The X values have to be in ascending order: "
                        + data[i - 1].getX() + " comes before " + data[i].getX());
            }
            low = Math.min(low, data[i].getY());
            high = Math.max(high, data[i].getY());
        }
        mLowestY = low;
        mHighestY = high;
        mData = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(data)));
    }

    /** The points whose X lies in [from, to]. */
    public List<E> getValues(double from, double to) {
        List<E> data = mData;
        // Only points inside [from, to], unlike GraphView, whose getValues also yields the nearest
        // point beyond each end.
        List<E> values = new ArrayList<>();
        for (E point : data) {
            if (point.getX() > to) break;
            if (point.getX() >= from) values.add(point);
        }
        return values;
    }

    @Override
    public double getLowestValueX() {
        List<E> data = mData;
        return data.isEmpty() ? 0 : data.get(0).getX();
    }

    @Override
    public double getHighestValueX() {
        List<E> data = mData;
        return data.isEmpty() ? 0 : data.get(data.size() - 1).getX();
    }

    @Override
    public double getLowestValueY() {
        return mLowestY;
    }

    @Override
    public double getHighestValueY() {
        return mHighestY;
    }

    @Override
    public boolean isEmpty() {
        return mData.isEmpty();
    }

    @Override
    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public void onGraphViewAttached(GraphView graphView) {
        mGraphViews.add(new WeakReference<>(graphView));
    }
}
