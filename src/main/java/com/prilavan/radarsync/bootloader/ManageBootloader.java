/*
 * Static helpers that send bootloader commands to the connected device. findBootLoader probes
 * hardware version 1 and then 2, each probe running an AcquireBootloaderTask and blocking until it
 * reports. acquireBootloader builds the command sequence that task sends, and releaseBootloader
 * sends the release and then notifies DeviceMgr.
 */
package com.prilavan.radarsync.bootloader;

import android.content.Context;

import com.prilavan.radarsync.comms.DeviceMgr;
import com.prilavan.radarsync.messages.AcquireBootloaderRequest;
import com.prilavan.radarsync.messages.OOBCmdRequest;
import com.prilavan.radarsync.messages.ReleaseBootloaderRequest;

import java.util.concurrent.Semaphore;

public class ManageBootloader
{
	// Local constants
	private static final int DEFAULT_WRITE_TIMEOUT_MS = 1000;
	// Mailbox bytes
	public static final byte MSG_BL_ACQUIRE1 = (byte)0x80;
	public static final byte MSG_BL_ACQUIRE2 = (byte) 0x85;
	// OOB commands
	public static final byte OOB_CMD_RADAR_RESET = 82;
	public static class BootloaderResult {
		BootloaderResult(boolean discovered, int vernum) {
			isFound = discovered;
			hwVerNum = vernum;
		}
		public boolean isFound;
		public int hwVerNum;
	}

	public static BootloaderResult findBootLoader(Context context) {
		// The version-2 probe runs only when version 1 found nothing, and its result is returned
		// whether or not it succeeds.
		BootloaderResult bootloaderResult = acquireBootloaderSynchronous(context, 1);
		if (!bootloaderResult.isFound) {
			bootloaderResult = acquireBootloaderSynchronous(context, 2);
		}
		return bootloaderResult;
	}

	private static BootloaderResult acquireBootloaderSynchronous(Context context, final int hwVerNum) {
		final BootloaderResult bootloaderResult = new BootloaderResult(false, -1);

		// Taken once here so that the second acquire below waits until onSuccess or onError
		// releases it.
		final Semaphore waitSem = new Semaphore(1);
		try {
			waitSem.acquire();

			new AcquireBootloaderTask(context, false, hwVerNum, false, new AcquireBootloaderListener() {
				@Override
				public void onSuccess() {
					bootloaderResult.isFound = true;
					waitSem.release();
				}

				@Override
				public void onError(String msg) {
					waitSem.release();
				}

				@Override
				public void onBootloaderVersion(int hwVerNum) {
					bootloaderResult.hwVerNum = hwVerNum;
				}
			}).execute();

			waitSem.acquire(); // wait until complete
		}
		catch (InterruptedException e) {
		}

		return bootloaderResult;
	}

	public static void acquireBootloader(boolean resetFirst, int hwVerNum, boolean canSetBootPar) {
		// Version 1 uses mailbox byte 0x80; any other version uses 0x85.
		byte mailboxByte = MSG_BL_ACQUIRE2;
		if (hwVerNum == 1) {
			mailboxByte = MSG_BL_ACQUIRE1;
		}

		int numTries = 1;
		// With resetFirst, a radar that accepts boot parameters is reset, given 380 ms to boot,
		// and then sent the acquire with a try count of 3; otherwise the reset carries the mailbox
		// byte as prefill and the acquire keeps a try count of 1.
		if (resetFirst) {
			if (canSetBootPar) {
				// Send RADAR_RESET.
				OOBCmdRequest.send(OOB_CMD_RADAR_RESET);

				// Wait for boot to end.
				try { Thread.sleep(380); }
				catch (InterruptedException e) { }

				numTries = 3;
			}
			else {
				// Send RADAR_RESET with the mailbox byte as prefill
				OOBCmdRequest.sendWithPrefill(OOB_CMD_RADAR_RESET, mailboxByte, DEFAULT_WRITE_TIMEOUT_MS);
			}
		}

		AcquireBootloaderRequest.send(mailboxByte, DEFAULT_WRITE_TIMEOUT_MS, numTries);
	}

	/**
	 * Sends the release with the device's current timeout and a count of 2, then tells DeviceMgr
	 * the bootloader is released.
	 */
	public static void releaseBootloader()
	{
		// Release bootloader.
		ReleaseBootloaderRequest.send(
				DeviceMgr.getInstance().getCurrentDeviceTimeout(), 2);
		// do some Cleanup
		DeviceMgr.getInstance().bootloaderReleased();
	}
}
