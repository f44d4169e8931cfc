package com.prilavan.radarsync;

/**
 * State of a modem configuration run
 */
public enum ConfigState {
    StartConfig,
    StopConfig,
}
