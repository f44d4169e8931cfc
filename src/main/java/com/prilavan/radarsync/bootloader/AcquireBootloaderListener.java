/*
 * Callbacks through which a bootloader acquire attempt reports the version it found, success or an
 * error.
 */
package com.prilavan.radarsync.bootloader;

public interface AcquireBootloaderListener {
	void onSuccess();
	void onError(String msg);
	void onBootloaderVersion(int hwVerNum);
}
