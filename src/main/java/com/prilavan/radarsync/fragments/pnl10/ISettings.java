/*
 * Contract by which each settings page loads from, and saves into, PNL10Settings.
 */
package com.prilavan.radarsync.fragments.pnl10;

import com.prilavan.radarsync.model.PNL10Settings;

public interface ISettings {

    public void updateSettings(PNL10Settings settings);
    public void applySettings(PNL10Settings settings);
}
