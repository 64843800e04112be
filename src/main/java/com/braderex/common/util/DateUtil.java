package com.braderex.common.util;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

/**
 * Date and time-period formatting.
 */
public final class DateUtil
{
    private static final String _SORTABLE_FORMAT = "yyyy/MM/dd HH:mm:ss";

    private DateUtil() {}

    /**
     * Local time as "yyyy/MM/dd HH:mm:ss", whose text order is its time order.
     */
    public static String toSortableString(long time)
    {
        return new SimpleDateFormat(_SORTABLE_FORMAT).format(new Date(time));
    }

    /**
     * A period as hours, minutes and seconds, e.g. "38h 15m 12.345s".
     */
    public static String periodToString(long ms)
    {
        StringBuffer sb = new StringBuffer();
        long hours = ms / 3600000L;
        long minutes = (ms / 60000L) % 60;
        long seconds = (ms / 1000L) % 60;
        long millis = ms % 1000;
        if (hours > 0)
            sb.append(hours).append("h ");
        if (hours > 0 || minutes > 0)
            sb.append(minutes).append("m ");
        sb.append(seconds);
        if (millis > 0)
            sb.append('.').append(String.valueOf(1000 + millis).substring(1));
        return sb.append('s').toString();
    }

    /**
     * A period as an ISO-8601 duration, e.g. "PT38H15M12.345S".
     */
    public static String periodToString8601(long ms)
    {
        return Duration.ofMillis(ms).toString();
    }
}
