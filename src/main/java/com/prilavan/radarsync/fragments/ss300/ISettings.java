package com.prilavan.radarsync.fragments.ss300;

import com.prilavan.radarsync.model.SS300Settings;

/**
 * Shared by each SS300 page: updateSettings fills the controls from settings, and applySettings
 * writes the controls back into them.
 */
public interface ISettings {

    public void updateSettings(SS300Settings settings);
    /**
     * Writes into the given object instead of returning a new one.
     */
    public void applySettings(SS300Settings settings);
}
