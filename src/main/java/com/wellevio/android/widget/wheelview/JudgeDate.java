/*
 * Checks whether a string parses under a given SimpleDateFormat pattern in strict mode, returning
 * false for null or unparseable input.
 */
package com.wellevio.android.widget.wheelview;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式的判断
 */
public class JudgeDate {

    public static boolean isDate(String date, String formatter) {
        boolean convertSuccess = true;
        // An empty string is not null here, so it reaches parse, which throws and makes the result
        // false.
        if (isNull(date)) {
            convertSuccess = false;
        } else {
            // 指定日期格式，比如yyyy-MM-dd HH:mm:ss，注意字母的大小写，M是月份，m是分钟
            SimpleDateFormat format = new SimpleDateFormat(formatter);
            // 设置lenient为false.否则SimpleDateFormat会比较宽松地验证日期，比如2007/02/29会被接受，并转换成2007/03/01
            format.setLenient(false);
            try {
                Date d = format.parse(date);
                // The formatted text is discarded; only whether parse throws decides the result.
                format.format(d);
            } catch (Exception e) {
                // 如果throw java.text.ParseException，就说明格式不对
                convertSuccess = false;
            }
        }
        return convertSuccess;
    }

    public static boolean isNull(String str) {
        if (str == null) {
            return true;
        } else {
            return false;
        }
    }
}
