/*
 * Extracts the text after "name=", with leading whitespace skipped, up to the line end from a
 * multi-line message, or null when absent.
 */
package com.prilavan.radarsync.helpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ParseRadarInfoTag {

    public static String getValue(String radarInfoMessage, String name) {
        Pattern p = Pattern.compile("[\\n\\r]*" + name + "=\\s*([^\\n\\r]*)");
        Matcher m = p.matcher(radarInfoMessage);

        if(m.find()) {
            String value = m.group(1);
            return value;
        }
        return null;
    }
}
