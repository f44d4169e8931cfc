// Stand-in for the GraphView library (com.jjoe64.graphview), which no registry serves: only the
// members this app calls.
package com.jjoe64.graphview;

import java.text.NumberFormat;

/**
 * Formats labels as locale numbers, with more fraction digits the narrower the visible span of
 * the axis is (none from a span of 100 up, up to 6 below 0.1).
 */
public class DefaultLabelFormatter implements LabelFormatter {

    protected Viewport mViewport;

    public DefaultLabelFormatter() {
    }

    @Override
    public void setViewport(Viewport viewport) {
        mViewport = viewport;
    }

    @Override
    public String formatLabel(double value, boolean isValueX) {
        NumberFormat format = NumberFormat.getNumberInstance();
        int digits = 2;
        if (mViewport != null) {
            double span = isValueX
                    ? mViewport.getMaxX(false) - mViewport.getMinX(false)
                    : mViewport.getMaxY(false) - mViewport.getMinY(false);
            span = Math.abs(span);
            if (span < 0.1) digits = 6;
            else if (span < 1) digits = 4;
            else if (span < 20) digits = 3;
            else if (span < 100) digits = 1;
            else digits = 0;
        }
        format.setMaximumFractionDigits(digits);
        return format.format(value);
    }
}
