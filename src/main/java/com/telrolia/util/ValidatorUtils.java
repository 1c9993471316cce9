/*
 * Validates phone numbers: isMobile is false for null and otherwise needs the whole string to
 * match MOBILE.
 */
package com.telrolia.util;

import java.util.regex.Pattern;

public class ValidatorUtils {

    /**
     * Mainland China mobile number: 11 digits, "1" then 3-9.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobile(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
