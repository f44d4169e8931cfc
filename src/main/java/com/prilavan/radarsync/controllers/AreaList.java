/*
 * Binary-searches a list of areas for the one whose compareToPoint gives zero for a point, so
 * lookups are correct only while entries stay ordered to match that comparison's sign.
 */
package com.prilavan.radarsync.controllers;

import java.util.ArrayList;
import java.util.List;

public class AreaList<T extends IArea> extends ArrayList<T> {
    public boolean containsPoint(double x) {
        return this.getAreaFromPoint(x) != null;
    }

    public IArea getAreaFromPoint(double x) {
        int iEnd = this.size() - 1;
        int iStart = 0;

        while (iStart <= iEnd) {
            int iMid = iStart + (iEnd - iStart) / 2;
            IArea area = this.get(iMid);
            int comparison = area.compareToPoint(x);

            if (comparison == 0) {
                return area;
            }

            if (comparison < 0) {
                iStart = iMid + 1;
            } else {
                iEnd = iMid - 1;
            }
        }

        // Reached when no area matches, including on an empty list.
        return null;
    }

    public List<T> toList() {
        return new ArrayList<>(this);
    }
}
