package com.prilavan.radarsync.views;

/**
 * Interface describing an item that has lanes
 */

public interface GetLaneCount
{
    /**
     * Returns the number of lanes the item has.
     */
    int getLaneCount();
}
