/*
 * Callbacks a firmware load uses to report progress and errors, ask the user to confirm steps, and
 * obtain the firmware file.
 */
package com.prilavan.radarsync.bootloader;

import java.io.File;

public interface FirmwareLoadListener {
    void onSuccess();
    void onError(String msg);
    void onLoadStarted();
    void onBootloaderVersion(int version);
    void updateStatus(String msg, float progress0to100);
    boolean getConfirmAction(String title, String message);
    File getFirmwareFile();
}
