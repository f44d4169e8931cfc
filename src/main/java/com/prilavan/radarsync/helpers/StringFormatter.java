package com.prilavan.radarsync.helpers;

public class StringFormatter {
    public static String formatAsString( byte[] array ) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            if (b == '\u0000') break;
            sb.append((char) b);
        }
        return sb.toString();
    }
    public static String formatAsHexString( byte[] array ) {
        StringBuilder sb = new StringBuilder();
        for (byte b : array) {
            sb.append("0x").append(String.format("%02X", b)).append(" ");
        }
        return sb.toString();
    }
}
