package zp.satu.pratesisBETA.Util;

/**
 * Formats the server's "yyyy-MM-dd HH:mm:ss" timestamps for display.
 */
public class DateFormater {

    public static String formatDateWithTime(String date) {
        return StaticMethods.dateFormatWithTime(date, "yyyy-MM-dd HH:mm:ss");
    }
}
