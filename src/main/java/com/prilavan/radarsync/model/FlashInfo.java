/*
 * Extracts the flash model, page count and page size from the FLASH tag of a radar info string. If
 * any of the three is missing, it falls back to a fixed set of defaults for all of them.
 */
package com.prilavan.radarsync.model;

import com.prilavan.radarsync.helpers.ParseRadarInfoTag;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FlashInfo {

    private final static String FLASH_MODEL_DFT = "Unknown (using default)";
    private final static int NPAGES_DFT = 2048;
    private final static int NPAGE_SIZE_DFT = 264;

    private String mFlashModel;
    private int mPageCnt;
    private int mPageSize;

    public FlashInfo(String pPKTInfo) {
        boolean lValid = false;

        if (pPKTInfo != null) {
            String lFlash = ParseRadarInfoTag.getValue(pPKTInfo, "FLASH");

            if (lFlash != null) {
                // Each token is a run of characters other than whitespace, '^' or 'x'. For
                // example, "M1 2048x264" yields "M1", then "2048", then "264".
                Pattern lFlashInfoPattern = Pattern.compile("[^\\s^x]+");
                Matcher lFlashInfoMatcher = lFlashInfoPattern.matcher(lFlash);

                if (lFlashInfoMatcher.find()) {
                    mFlashModel = lFlashInfoMatcher.group(0);
                    if (lFlashInfoMatcher.find()) {
                        // A non-numeric second or third token makes Integer.valueOf throw
                        // NumberFormatException, which propagates out of the constructor.
                        mPageCnt = Integer.valueOf(lFlashInfoMatcher.group(0));
                        if (lFlashInfoMatcher.find()) {
                            mPageSize = Integer.valueOf(lFlashInfoMatcher.group(0));
                            lValid = true; // Found all three pieces of information
                        }
                    }
                }
            }
        }

        // All three fields are reset together, so a partial parse never mixes parsed and default
        // values. For example, a model found with no sizes still becomes the default model, 2048
        // pages and 264 bytes per page.
        if (!lValid) {
            mFlashModel = FLASH_MODEL_DFT;
            mPageCnt = NPAGES_DFT;
            mPageSize = NPAGE_SIZE_DFT;
        }
    }

    public String getFlashModel() {
        return mFlashModel;
    }

    public int getPageCnt() {
        return mPageCnt;
    }

    public int getPageSize() {
        return mPageSize;
    }
}
