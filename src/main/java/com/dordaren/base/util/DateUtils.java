/*
 * Static date helpers for formatting by pattern or from a seconds timestamp, parsing with
 * fallbacks, month boundaries and shifts, yyyyMMdd integers, and the gap between two dates in a
 * chosen unit. The two shared formatters serve StringToDate and dateToInt, while format and
 * TimeStamp2Date build a new SimpleDateFormat on each call. diff turns a millisecond gap into a
 * count using the fixed lengths in DATE_FIELD_TO_TIME.
 */
package com.dordaren.base.util;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * 日期工具类
 * 
 * @ClassName: DateUtils
 */
@SuppressLint({ "SimpleDateFormat", "UseSparseArrays" })
public abstract class DateUtils
{

    // Used by StringToDate for any input that does not have 8 characters, for example "2014-03-05
    // 08:30".
    private static final SimpleDateFormat stringFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    // Used by StringToDate and dateToInt for compact day strings such as 20140305.
    private static final SimpleDateFormat intFormat = new SimpleDateFormat("yyyyMMdd");

    // Public and mutable. Each length is a fixed approximation, so MONTH counts as 30 days and
    // YEAR as 365, whatever the real month length or leap year.
    public static final HashMap<Integer, Long> DATE_FIELD_TO_TIME = new HashMap<Integer, Long>();
    static
    {
        DATE_FIELD_TO_TIME.put(Calendar.MILLISECOND, 1L);
        DATE_FIELD_TO_TIME.put(Calendar.SECOND, 1000L);
        DATE_FIELD_TO_TIME.put(Calendar.MINUTE, 60 * 1000L);
        // The key is Calendar.HOUR, not HOUR_OF_DAY, so passing HOUR_OF_DAY to diff falls back to
        // seconds.
        DATE_FIELD_TO_TIME.put(Calendar.HOUR, 60 * 60 * 1000L);
        DATE_FIELD_TO_TIME.put(Calendar.DATE, 24 * 60 * 60 * 1000L);
        // DAY_OF_WEEK is keyed to a whole week's length, so diff with this field counts weeks, not
        // days.
        DATE_FIELD_TO_TIME.put(Calendar.DAY_OF_WEEK, 7 * 24 * 60 * 60 * 1000L);
        DATE_FIELD_TO_TIME.put(Calendar.MONTH, 30 * 24 * 60 * 60 * 1000L);
        DATE_FIELD_TO_TIME.put(Calendar.YEAR, 365 * 24 * 60 * 60 * 1000L);
    }

    /***
     * 按指定格式格式化日期
     * 
     * @param date
     * @param pattern
     * @return
     */
    public static java.lang.String format(final java.util.Date date, final java.lang.String pattern)
    {
        // A new formatter is built on every call. An invalid pattern throws
        // IllegalArgumentException.
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }

    /***
     * 将秒级时间戳转为指定格式的字符串
     * 
     * @param timestampString
     * @param formats
     * @return
     */
    public static String TimeStamp2Date(String timestampString, String formats)
    {
        // The input is in seconds, so "1400000000" becomes 1400000000000 ms. Non-numeric text
        // throws NumberFormatException.
        Long timestamp = Long.parseLong(timestampString) * 1000;
        return new SimpleDateFormat(formats).format(new Date(timestamp));
    }

    /**
     * 【简要描述】:数字转中文（1——12月份）；
     * 
     * @param num
     * @return
     */
    public static String chStr(int num)
    {
        // Any number outside 1 to 12 matches no case and returns this initial empty string.
        String str = "";
        switch (num)
        {
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
            case 10:
                str = "十";
                break;
            case 11:
                str = "十一";
                break;
            case 12:
                str = "十二";
                break;
        }
        return str;
    }

    /**
     * 解析日期，解析失败时返回excDate
     * 
     * @param df
     * @param dateStr
     * @param excDate
     * @return
     */
    public static Date parse(DateFormat df, String dateStr, Date excDate)
    {
        try
        {
            // Any exception thrown while parsing, such as a ParseException, leaves the caller's
            // fallback as the result.
            excDate = df.parse(dateStr);
        }
        catch (Exception e)
        {

        }
        return excDate;
    }

    public static Date firstDay(Date date)
    {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        // Moves to day 1 and clears the time to 00:00:00.000 in the default time zone.
        cale.set(Calendar.DAY_OF_MONTH, 1);
        cale.set(Calendar.HOUR_OF_DAY, 0);
        cale.set(Calendar.SECOND, 0);
        cale.set(Calendar.MINUTE, 0);
        cale.set(Calendar.MILLISECOND, 0);
        return cale.getTime();
    }

    public static Date lastDay(Date date)
    {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.MONTH, 1);
        cale.set(Calendar.DAY_OF_MONTH, 1);
        cale.set(Calendar.HOUR_OF_DAY, 23);
        cale.set(Calendar.SECOND, 59);
        cale.set(Calendar.MINUTE, 59);
        return cale.getTime();
    }

    public static Date StringToDate(String dateString)
    {

        // A year-month string such as "201403" becomes "20140301", so it parses as the first day
        // of that month.
        if (dateString.length() == 6)
        {
            dateString += "01";
        }

        Date date = null;
        try
        {
            if (dateString.length() == 6 || dateString.length() == 8)
            {
                date = intFormat.parse(dateString);
            }
            else
            {
                date = stringFormat.parse(dateString);
            }
        }
        catch (ParseException e)
        {
            // On a parse failure this returns the current time, not null, so callers cannot tell
            // bad input from now.
            e.printStackTrace();
            date = new Date();
        }
        return date;
    }

    public static Date preMonth(Date date)
    {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        // Calendar.add clamps the day when the target month is shorter, so 31 March gives the last
        // day of February.
        cale.add(Calendar.MONTH, -1);
        return cale.getTime();
    }

    public static Date nextMonth(Date date)
    {
        Calendar cale = Calendar.getInstance();
        cale.setTime(date);
        cale.add(Calendar.MONTH, 1);
        return cale.getTime();
    }

    public static int dateToInt(Date dateParm)
    {
        // Example: 5 March 2014 gives the int 20140305.
        return Integer.valueOf(intFormat.format(dateParm));
    }

    /**
     * 获取两个日期之间的差值，单位由calendarField决定（未知时按秒）
     * 
     * @param calendarField
     * @param fromDate
     * @param toDate
     * @return
     */
    public static long diff(int calendarField, Date fromDate, Date toDate)
    {
        // A null on either side stands for the current time.
        if (fromDate == null)
        {
            fromDate = new Date();
        }
        if (toDate == null)
        {
            toDate = new Date();
        }
        long from = fromDate.getTime();
        long to = toDate.getTime();
        long dt = to - from;
        Long unit = DATE_FIELD_TO_TIME.get(calendarField);
        if (unit == null)
        {
            unit = DATE_FIELD_TO_TIME.get(Calendar.SECOND);
        }
        // Integer division truncates toward zero. With Calendar.MINUTE, 90,000 ms gives 1, and a
        // toDate before fromDate gives a negative count.
        return dt / unit;
    }
}
