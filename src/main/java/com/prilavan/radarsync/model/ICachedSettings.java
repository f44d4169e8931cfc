/*
 * Single callback that implementers use to refresh their cached settings.
 */
package com.prilavan.radarsync.model;

public interface ICachedSettings {
    void updateCachedSettings();
}
