/*
 * Callback a host context implements so a preference can request a file picker.
 */
package com.prilavan.radarsync.comms;

public interface OnFilePickerRequestedListener {
    void onPickFileRequested();
}
