package com.obsalia.obsalia.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class DateUtil {

    /**
     * Parses a server date such as "2016-05-31"; an unreadable date counts as now.
     */
    public static Date stringToDate(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            Timber.e(e, "Parse date failed");
            return new Date();
        }
    }
}
