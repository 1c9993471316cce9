/*
 * Pins the behaviour of three utility classes through their static calls: the mobile-number check,
 * date formatting and parsing with an empty or explicit pattern, and splitting a path or URL into
 * name, base and extension. The tests share no state.
 */
package com.telrolia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class UtilRulesTest {

    @Test
    public void loginFormsAcceptOnlyMainlandMobileNumbers() {
        assertTrue(ValidatorUtils.isMobile("13812345678"));
        assertTrue(ValidatorUtils.isMobile("19912345678"));
        // A leading 1 is not enough: the 12 prefix fails while 13 and 19 pass.
        assertFalse(ValidatorUtils.isMobile("12812345678"));
        // Ten and twelve digits both fail, so only eleven digits pass.
        assertFalse(ValidatorUtils.isMobile("1381234567"));
        assertFalse(ValidatorUtils.isMobile("138123456789"));
        assertFalse(ValidatorUtils.isMobile("1381234567a"));
        // Surrounding whitespace is not trimmed before the check.
        assertFalse(ValidatorUtils.isMobile(" 13812345678"));
    }

    @Test
    public void datesUseTheDefaultPatternForEmptyPatternsAndParseBack() {
        Calendar c = Calendar.getInstance();
        // Clearing zeroes the milliseconds from getInstance, which the default pattern does not
        // print; without it the parsed date would not equal this one.
        c.clear();
        c.set(2024, Calendar.MARCH, 5, 7, 8, 9);
        Date date = c.getTime();
        // log uploads and trajectory points send format(date, "") and read it back with parseDate(s, "", now)
        String text = DateUtils.format(date, "");
        assertEquals("2024-03-05 07:08:09", text);
        // The text parses, so the Date(0) default goes unused.
        assertEquals(date, DateUtils.parseDate(text, "", new Date(0)));
        // notices: millisecond pattern both ways
        c.set(Calendar.MILLISECOND, 42);
        String notice = DateUtils.format(c.getTime(), "yyyy-MM-dd'T'HH:mm:ss.SSS");
        assertEquals("2024-03-05T07:08:09.042", notice);
        assertEquals(c.getTime(), DateUtils.parseDate(notice, "yyyy-MM-dd'T'HH:mm:ss.SSS", null));
        // unreadable or missing text gives the caller's default
        Date fallback = new Date(1L);
        // assertSame proves the caller's own default instance comes back, not a copy.
        assertSame(fallback, DateUtils.parseDate("yesterday", "", fallback));
        assertSame(fallback, DateUtils.parseDate(null, "", fallback));
    }

    @Test
    public void downloadNamesSplitIntoBaseAndDottedExtension() {
        String url = "https://host/app/release/ecloud-2.1.apk?token=abc";
        // The query string after the ? is dropped.
        assertEquals("ecloud-2.1.apk", FileUtil.getFileName(url));
        // Only the last dot splits, so 2.1 stays in the base.
        assertEquals("ecloud-2.1", FileUtil.getFileNameWithoutExtension(url));
        assertEquals(".apk", FileUtil.getFileExtension(url));
        // callers rebuild the file name by concatenation
        assertEquals("photo.jpg", FileUtil.getFileNameWithoutExtension("/sdcard/DCIM/photo.jpg")
                + FileUtil.getFileExtension("/sdcard/DCIM/photo.jpg"));
        assertEquals("README", FileUtil.getFileNameWithoutExtension("http://host/dl/README"));
        assertEquals("", FileUtil.getFileExtension("http://host/dl/README"));
        // A name that starts with its only dot has no extension.
        assertEquals("", FileUtil.getFileExtension("/home/.profile"));
    }
}
