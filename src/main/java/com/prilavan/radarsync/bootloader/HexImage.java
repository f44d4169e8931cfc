/*
 * Reads a firmware file of Motorola S-records into a 256 by 512 byte image and tracks the lowest
 * and highest address written. create opens the file as ISO-8859-1 text, passes each line with its
 * 1-based number to prcLine, and copies each data record's bytes into the image. prcLine first
 * undoes a per-line XOR on the text, then reads either a '#B' hardware-type line or an S-record
 * whose checksum it verifies. create returns the number of data bytes placed, or -1 on any open,
 * read or parse failure.
 */
package com.prilavan.radarsync.bootloader;

import android.util.Log;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class HexImage {
	private static final String TAG = HexImage.class.getSimpleName();

	/**
	 * Start value above any int address, so the first data byte written sets the minimum.
	 */
	private static final long INITIAL_MIN_ADDRESS = 0xFFFFFFFFL;

	private static final int ADDRESS_OFFSET = 4;
	private static final int TYPE_OFFSET = 1;
	private static final int COUNT_OFFSET = 2;

	private static final int CHSUM_LEN = 2;

	private long pMinAddr;
	private long pMaxAddr;
	private int mHwType = -1;

	public int getHwType() {
		return mHwType;
	}

	public long getMinAddr () {
		return pMinAddr;
	}

	public long getMaxAddr () {
		return pMaxAddr;
	}

	public int create (byte image[][], String hexImageFile) {
		InputStream inStr = null;
		BufferedReader reader = null;
		Reader r = null;
		try	{	// file parsing
			String line;
			int addr[] = new int[1];
			final byte data[] = new byte[255];
			int nBytes = 0;
			int count;
			int index, hiA, loA;

			pMinAddr = INITIAL_MIN_ADDRESS;
			pMaxAddr = 0;
			// Hardware type used when the file has no '#B' line.
			mHwType = 1;

			// Sets every cell to 0xFF so bytes no record covers read as 0xFF; the caller's array
			// must be at least 256 by 512.
			for (int i = 0; i < 256; i++)
				for (int j = 0; j < 512; j++)
					image[i][j] = (byte) 0xFF;

			int lineNum = 0;
			try {
				inStr = new FileInputStream(hexImageFile);
				r = new InputStreamReader(inStr, "ISO-8859-1");
				reader = new BufferedReader(r);
			}
			catch (Exception ex) {
				Log.e(TAG, "Failed to open the firmware file");
				return -1;
			}

			while (true) {
					try {
						line = reader.readLine();
						if (line != null) lineNum++;
					} catch (IOException e) {
						Log.e(TAG, String.format("read error after line %d", lineNum));
						return -1;
					}

				if (line == null) {
					break;
				} else {
					if ((count = prcLine(line, data, addr, lineNum)) < 0) {
						Log.e(TAG, String.format("bad line: @line(%d)=%s", lineNum, line));
						reader.close();
						return -1;
					} else if (count == 0)
						continue; /* header, hardware-type or end record */

					// Each address splits into a 512-byte row and column, so address 1030 lands in
					// image[2][6]; addr[0] ends one past the record's last byte.
					for (index = 0; index < count; ++index, ++addr[0]) {
						hiA = addr[0] / 512;
						loA = addr[0] % 512;
						image[hiA][loA] = data[index];

						if (pMinAddr > addr[0])
							pMinAddr = addr[0];

						if (pMaxAddr < addr[0])
							pMaxAddr = addr[0];
					}
					nBytes += count;
				}
			}
			Log.d(TAG, "nBytes=" + nBytes);
			return nBytes;
		}
		catch (Exception ex) {
			Log.e(TAG, "Failed to open the firmware file");
			return -1;
		}
		finally {
			/*clean up*/
			try {
				if (reader != null) reader.close();
			}
			catch (Throwable throwable) {
			}
			try {
				if (r != null) r.close();
			}
			catch (Throwable throwable) {
			}
			try {
				if (inStr != null) inStr.close();
			}
			catch (Throwable throwable) {
			}
		}
	}

	private int prcLine(final String ln, final byte[] data, final int addr[],
						int lineNum) {
		int addrOff;
		int index;
		String line = unobfuscate(ln, lineNum);
		// The two characters after '#B' are read as a decimal hardware type, so '#B03' gives 3.
		if (line.charAt(0) == '#' && line.charAt(1) == 'B') { // then get hw type from the line
			mHwType = Integer.valueOf(line.substring(2, 2 + 2));
			return 0;
		}

		if (line.charAt(0) != 'S') {
			Log.e(TAG, "prcLine() - record is not a Motorola S format");
			return -1;
		}

		switch (line.charAt(TYPE_OFFSET)) {
			case '0':
			case '5': // no-op
				addr[TYPE_OFFSET - 1] = 0;
				return 0;
			case '1':
			case '2':
			case '3':
				// Address field width in hex characters: S1 gives (0+2)*2 = 4, S2 gives 6 and S3
				// gives 8, that is 2, 3 or 4 address bytes.
				addrOff = (line.charAt(TYPE_OFFSET) - '1' + 2) * 2;
				int count;
				try {
					count = Integer.parseInt(line.substring(COUNT_OFFSET, COUNT_OFFSET + 2), 16);
				} catch (NumberFormatException ex) {
					Log.e(TAG, "prcLine() - record has bad count field");
					return -1;
				}

				char chsum = (char) count;

				// Data byte count is the count field minus the address bytes and the checksum
				// byte; an S1 record with count 0x13 (19) holds 19 - (4+2)/2 = 16 data bytes.
				int slen = (count - ((addrOff + CHSUM_LEN) / 2));

				int dpos = ADDRESS_OFFSET + addrOff;
				try {
					addr[0] = Integer.parseInt(line.substring(ADDRESS_OFFSET, ADDRESS_OFFSET + addrOff), 16);
				} catch (NumberFormatException ex) {
					addr[0] = 0;
				}
				chsum += (byte) (addr[0] + (addr[0] >> 8) + (addr[0] >> 16) + (addr[0] >> 24));

				for (index = 0; index < slen; ++index, dpos += 2) {
					int unsignedData;
					try {
						unsignedData = Integer.parseInt(line.substring(dpos, dpos + 2), 16);
					}
					catch (IndexOutOfBoundsException ex) {
						Log.e(TAG, "prcLine() - bad data field");
						return -1;
					}
					data[index] = (byte)unsignedData;
					chsum += data[index];
				}

				chsum += Integer.parseInt(line.substring(dpos, dpos + 2), 16);
				// The running sum covers the count, the address bytes, the data bytes and the
				// stored checksum; the record passes only when the low byte of that sum is 0xFF,
				// so its complement is zero.
				if ((byte) ~chsum != '\0') {
					Log.e(TAG, "prcLine() - checksum failed");
					return -1;
				}
				return slen;
			case '7':
			case '8':
			case '9':
				addr[TYPE_OFFSET - 1] = 0;
				return 0;
			default:
				Log.e(TAG, String.format("prcLine() - unrecognized record type <%c>", line.charAt(TYPE_OFFSET)));
				return -1;
		}
	}

	// XORs each character with a key derived from the line number
	private String unobfuscate(String src, int iLineNum)
	{
		StringBuilder strBuilder = new StringBuilder();
		int num = 20;

		for (int i = 0; i < src.length(); i++) {
			char c = src.charAt(i);
			c = (char) (c ^ (char) ((127 + (iLineNum % num))));
			strBuilder.append(c);
		}
		return strBuilder.toString();
	}
}
