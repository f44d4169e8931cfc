/*
 * Formats a byte count with 1024-based units: 1536 gives index floor(log1024 1536) = 1 and "1.5
 * kB"; zero or negative gives "0 B".
 */
package com.prilavan.radarsync.helpers;

import java.text.DecimalFormat;

public class FileUtils {
    public static String readableFileSize(long size) {
        long display = size;
        if(size <= 0) {
            return "0 B";
        }

        String[] units = new String[] { "B", "kB", "MB", "GB", "TB" };

        int index = (int) (Math.log10(display) / Math.log10(1024));

        return new DecimalFormat("#,##0.#").format(display / Math.pow(1024, index)) + " " + units[index];
    }
}
