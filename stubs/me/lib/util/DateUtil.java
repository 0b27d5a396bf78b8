// Stand-in for `me.lib.util.DateUtil` of an outside utility library that no registry serves:
// formats a date with a SimpleDateFormat pattern.
package me.lib.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {
    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
