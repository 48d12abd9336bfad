/*
 * Static helpers that turn strings and bytes into numbers, booleans and JSON, test text for
 * blankness, convert a dimension to pixels, and render a date as short relative Chinese text. The
 * converters catch parse errors and return a fallback value instead of throwing, and no helper
 * keeps state between calls.
 */
package com.solviro.reader.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.solviro.reader.application.ReaderApplication;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class StringUtil {

    public static String getStrByBytes(byte[] bytes){
        String str = "";
        try {
            str = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Keeps the digits before the decimal point of the double's text and parses them as a byte.
     * For example, 12.7 becomes "12.7", then "12", then 12, while 200.0 fails the byte range and
     * leaves 0.
     */
    public static byte double2Byte(double data) {
        byte ret = (byte) 0;
        try {
            String str = data + "";
            int index = str.indexOf(".");
            String sub = str.substring(0, index);
            ret = Byte.parseByte(sub);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static double byte2double(byte data) {
        double num = 0L;
        try {
            num = Double.parseDouble(data + "");
        } catch (Exception e) {
        }
        return num;
    }

    public static int str2Int(String str, int defaultvalue) {
        int result = defaultvalue;
        if (str != null) {
            try {
                result = Integer.parseInt(str);
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Null gives 0, but unparsable text keeps the initial -1, because parseInt throws before the
     * assignment; "abc" yields -1, and str2Double below behaves the same way.
     */
    public static int str2Int(String str) {
        int result = -1;
        try {
            result = str == null ? 0 : Integer.parseInt(str);
        } catch (Exception e) {
        }
        return result;
    }
    public static double str2Double(String str) {
        double result = -1;
        try {
            result = str == null ? 0 : Double.parseDouble(str);
        } catch (Exception e) {
        }
        return result;
    }
    /**
     * Only null input gives null. Other text gives true only if it equals "true" ignoring case, so
     * "yes" yields false.
     */
    public static Boolean str2Boolean(String str) {
        Boolean result = null;
        if (str != null) {
            try {
                result = Boolean.parseBoolean(str);
            } catch (Exception e) {
            }
        }
        return result;
    }

    public static int str2Int0(String str) {
        return str2Int(str, 0);
    }

    public static boolean strNotNull(String value) {
        boolean result = false;
        // trim() strips only characters up to U+0020, so the second test, run on the untrimmed
        // value, is what rejects a string made only of ideographic spaces (U+3000).
        if (value != null && value.trim().length() != 0
                && value.replaceAll("　", "").length() != 0) {
            result = true;
        }
        return result;
    }

    public static boolean strIsNull(String value) {
        return !strNotNull(value);
    }

    public static byte str2Byte0(String str) {
        return str2Byte(str, (byte) 0);
    }

    public static byte str2Byte(String str, byte defaultValue) {
        try {
            defaultValue = Byte.parseByte(str);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public static JSONObject string2JSON(String str, String split) {
        JSONObject json = new JSONObject();
        try {
            // split is a regular expression. Each pair's key is the text before its first "=" and
            // its value is everything after that "=", so "a=1&b=x=y" split on "&" gives a:"1" and
            // b:"x=y". A pair without "=" throws, which ends the loop and keeps the pairs already
            // put.
            String[] pairs = str.split(split);
            for (int i = 0; i < pairs.length; i++) {
                String[] parts = pairs[i].split("=");
                json.put(parts[0], pairs[i].substring(parts[0].length() + 1));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * 将指定单位的尺寸转换为像素值
     */
    public static float getRawSize(int unit, float size) {
        DisplayMetrics dm = ReaderApplication.getInstance().getResources()
                .getDisplayMetrics();
        return TypedValue.applyDimension(unit, size, dm);
    }

    /**
     * 格式化时间
     */
    public static String showTime(Date date) {
        if (date == null)
            return null;
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        // Zeroing hour, minute and second moves cal to the start of today in GMT+08:00, the
        // cut-off for the relative branches.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        if (date.getTime() > cal.getTimeInMillis()) {
            // Long division drops fractional seconds before the float conversion, so 23500 ms
            // gives 23.
            float time = (System.currentTimeMillis() - date.getTime()) / 1000;
            if (time <= 10) {
                return "10秒前";
            } else if (time <= 50) {
                // 11 to 50 seconds round up to a multiple of ten: 23 gives ceil(2.3) * 10 = 30.
                return (int) Math.ceil(time / 10) * 10 + "秒前";
            } else if (time < 3600) {
                return (int) Math.ceil(time / 60) + "分钟前";
            } else if (time < 86400) {
                return "今天" + new SimpleDateFormat("HH:mm").format(date);
            }
        }
        cal.add(Calendar.DAY_OF_MONTH, -1);
        if (date.getTime() > cal.getTimeInMillis()) {
            return "昨天" + new SimpleDateFormat("HH:mm").format(date);
        }
        // Date.getYear counts from 1900. A date in cal's year prints as MM-dd, any other as
        // yyyy-MM-dd.
        DateFormat fmt = cal.get(Calendar.YEAR) == (date.getYear() + 1900) ? new SimpleDateFormat(
                "MM-dd") : new SimpleDateFormat("yyyy-MM-dd");

        return fmt.format(date);
    }

}
