package com.basic.framework.util;

public class MaskUtils {

    /**
     * Replaces the characters from position start to position end (1-based, both included) with
     * '*', e.g. mask("13800138000", 4, 7) gives "138****8000". Positions outside the text are
     * left out.
     */
    public static String mask(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(text);
        for (int i = Math.max(start, 1); i <= Math.min(end, text.length()); i++) {
            builder.setCharAt(i - 1, '*');
        }
        return builder.toString();
    }
}
