package com.ixsalin.clinisys.utils;

/**
 * Text shortening for list rows.
 */
public class StringFunction {

    /**
     * The text cut to max characters, ending with "..." when it was longer. null gives "".
     */
    public static String subString(String text, int max) {
        if (text == null)
            return "";
        if (text.length() <= max)
            return text;
        return text.substring(0, max) + "...";
    }
}
