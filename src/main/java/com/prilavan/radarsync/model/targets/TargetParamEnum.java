/*
 * Selects which LocalTarget field TargetHistory's parameter accessors read or write.
 */
package com.prilavan.radarsync.model.targets;

public enum TargetParamEnum {
    range,
    mag,
    speed,
    miss,
    timestamp
}
