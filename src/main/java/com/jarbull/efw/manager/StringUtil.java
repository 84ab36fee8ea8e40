/*
 * Splits text on a separator into an array, and keeps empty pieces.
 */
package com.jarbull.efw.manager;

import java.util.Vector;

public final class StringUtil {

    private StringUtil() {
    }

    // the pieces of the text between the separators, empty ones included
    public static String[] split(String text, String separator) {
        Vector pieces = new Vector();
        int start = 0;
        int end;
        while ((end = text.indexOf(separator, start)) != -1) {
            pieces.addElement(text.substring(start, end));
            start = end + separator.length();
        }
        // The text after the last separator is always added: "a||" split on "|" gives "a", "", "",
        // and text with no separator gives one piece.
        pieces.addElement(text.substring(start));
        String[] result = new String[pieces.size()];
        pieces.copyInto(result);
        return result;
    }
}
