package zp.satu.pratesisBETA.Util;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Date helpers for display. The pattern argument is the one the input is read with; a date that
 * does not match it is returned as it is.
 */
public class StaticMethods {

    public static String dateFormat(String date, String pattern) {
        return reformat(date, pattern, "dd MMM yyyy");
    }

    public static String dateFormatWithTime(String date, String pattern) {
        return reformat(date, pattern, "dd MMM yyyy HH:mm");
    }

    private static String reformat(String date, String inputPattern, String outputPattern) {
        try {
            SimpleDateFormat input = new SimpleDateFormat(inputPattern, Locale.US);
            input.setLenient(false);
            return new SimpleDateFormat(outputPattern, Locale.US).format(input.parse(date));
        } catch (Exception e) {
            return date;
        }
    }
}
