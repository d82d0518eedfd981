/*
 * Converts "yyyy-MM-dd HH:mm:ss" strings to epoch milliseconds and elapsed seconds, and formats
 * second counts as zero-padded clock strings. secondsSince builds on toTimestamp, and
 * formatDuration uses padTwoDigits for each field.
 */
package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 相关时间的转换
 */
public class TimeUtils {
    /**
     * 将 “yyyy-MM-dd HH:mm:ss” 格式的时间转换为毫秒时间戳
     * @param dateFormat
     * @return
     * @throws ParseException
     */
    public static String toTimestamp(String dateFormat) throws ParseException {
        // A new formatter is made on each call. Parsing uses the device's default time zone, so
        // the same string maps to different timestamps in different zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = sdf.parse(dateFormat);
        return String.valueOf(date.getTime());
    }

    /**
     * 计算从给定时间到现在经过的秒数，解析失败时返回 0
     * @param dateFormat
     * @return
     */
    public static long secondsSince(String dateFormat) {
        long seconds = 0;
        try {
            long lastTime = Long.parseLong(toTimestamp(dateFormat));
            long currentTime = System.currentTimeMillis();
            // Integer division truncates toward zero. A time later than now gives a negative
            // count, and an unparsable string leaves 0.
            seconds = (currentTime - lastTime) / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return seconds;
    }

    public static String formatDuration(int duration) {
        if (duration <= 0) return "00:00";

        StringBuilder stringBuilder = new StringBuilder();
        String durationString = null;
        // Under one hour (duration / 60 < 60, that is, below 3600) the hour field is fixed at
        // "00"; for example, 125 becomes "00:02:05".
        if (duration / 60 < 60) {
            int seconds = duration % 60;
            stringBuilder.append("00:");
            stringBuilder.append(padTwoDigits(duration / 60));
            stringBuilder.append(":");
            stringBuilder.append(padTwoDigits(seconds));
            durationString =  stringBuilder.toString();
        }else {
            int hour = duration / 60 / 60;
            // From 360000 seconds (100 hours) on, the result is capped at "99:59:59". Otherwise
            // 3725 gives hour 1, minute 2 and second 3725 - 3600 - 120 = 5, so "01:02:05".
            if (hour > 99) return "99:59:59";
            int minute = duration / 60 % 60;
            int second = duration - hour * 3600 - minute * 60;
            stringBuilder.append(padTwoDigits(hour));
            stringBuilder.append(":");
            stringBuilder.append(padTwoDigits(minute));
            stringBuilder.append(":");
            stringBuilder.append(padTwoDigits(second));
            durationString =  stringBuilder.toString();
        }
        return durationString;
    }

    public static String padTwoDigits(int number)
    {
        // Only 0 to 9 gain a leading zero: 7 becomes "07", while 10 and negatives such as -3 are
        // returned as plain numbers.
        return 0 <= number && number < 10 ? "0" + Integer.toString(number) : "" + number;
    }
}
