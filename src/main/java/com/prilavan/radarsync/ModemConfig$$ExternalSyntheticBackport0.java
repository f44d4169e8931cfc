/*
 * Declares an empty public final class with no fields or methods.
 */
package com.prilavan.radarsync;

public final class ModemConfig$$ExternalSyntheticBackport0 {
}
