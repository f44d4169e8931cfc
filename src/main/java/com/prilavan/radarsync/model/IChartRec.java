/*
 * Contract for a lane-based scrolling chart. addTarget returns an opaque Object handle, which
 * later calls pass back to add data points, set pen color, set scroll direction and update the
 * histogram.
 */
package com.prilavan.radarsync.model;

public interface IChartRec {

    void scrollChart(int pNumPts);

    boolean setLaneLegend(int pLane, String pLegend, double pCompPlotRange, int pPenColor, boolean pMustBeUnique);

    int rangeToLaneNum(double pRange);
    boolean isLaneLeftOfOrigin(int pLane);
    boolean setTargetScrollDir(Object pPluggerTargetID, boolean pScrollPlus);
    boolean setPenColor(Object pPluggerTargetID, int pColor);

    Object addTarget(int pLane);

    Object addTarget(int pLane, boolean pScrollDir);

    boolean addDataToTarget(Object pPluggerTargetID, int pLane, float pSpd, int pMag, int pMist, boolean pShowAsMisting);

    boolean updatePlotRangeHistogram(Object pPluggerTargetID, float pPlotRangeHistogram);

}
