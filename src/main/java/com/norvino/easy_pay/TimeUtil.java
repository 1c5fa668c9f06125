/*
 * Gives the current Unix time in whole seconds, as a decimal string.
 */
package com.norvino.easy_pay;

import java.util.Date;

public class TimeUtil {
    public static String currentTimestamp(){
        long timestamp = new Date().getTime();
        return String.valueOf(timestamp/1000);
    }
}
