/*
 * Callback a host context implements so a preference can request the sharing-app chooser.
 */
package com.prilavan.radarsync.comms;

public interface OnShareAppChooserRequestedListener {
    void onShareAppChooserRequested();
}
