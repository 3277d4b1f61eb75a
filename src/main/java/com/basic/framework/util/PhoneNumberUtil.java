package com.basic.framework.util;

import java.util.regex.Pattern;

public class PhoneNumberUtil {

    /** A mainland mobile number: 11 digits starting with 1. */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");

    public static boolean isMobileNumber(String phone) {
        return phone != null && MOBILE.matcher(phone.trim()).matches();
    }

    /**
     * Shows a mobile number as 3-4-4 groups, e.g. "138 0013 8000"; other text is returned as is.
     */
    public static String formatMobile(String phone) {
        if (!isMobileNumber(phone)) {
            return phone;
        }
        String p = phone.trim();
        return p.substring(0, 3) + " " + p.substring(3, 7) + " " + p.substring(7);
    }
}
