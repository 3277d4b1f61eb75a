/*
 * Null-safe text checks: emptiness and an email pattern.
 */
package com.basic.framework.util;

import java.util.regex.Pattern;

public class TextUtil {

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    /**
     * True for null and "".
     */
    public static boolean isEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text).matches();
    }
}
