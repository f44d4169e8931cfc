/*
 * One sample of a target track; TargetHistory treats a zero timestamp as an unfilled sample.
 */
package com.prilavan.radarsync.model.targets;

public class LocalTarget {
    public short range;
    public short speed;
    public short mag;
    public int timestamp;
    public byte miss;
}
