package com.prilavan.radarsync;

/**
 * Modem Configuration State
 */
public enum ModemConfigState {
    START_MODEM_CONFIG,
    FINISH_MODEM_CONFIG,
}
