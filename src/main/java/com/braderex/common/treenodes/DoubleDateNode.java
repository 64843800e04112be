/*
 * Repeating daily or weekly time window, given as a start and an end day of week, hour and minute,
 * that evaluates to true while the current moment lies strictly inside it. The constructor
 * validates each part. getTheFromCalendar and getTheToCalendar turn the stored parts into concrete
 * calendar instants relative to a seed. getValue builds both ends and shifts them back a day or a
 * week when now precedes the start.
 */
package com.braderex.common.treenodes;

import com.braderex.common.macroengine.IContext;
import com.braderex.common.policyengine.Day;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class DoubleDateNode
extends LogicalExpressionNode
implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    /**
     * Days in a week, the shift used for weekly windows; daily windows shift by 1.
     */
    public static final int DAY_OF_WEEK = 7;

    /**
     * When true, the day fields are not used in building calendars or in toString; only hour and
     * minute count.
     */
    private boolean  _dailyFlag      = false;

    /**
     * Day values use java.util.Calendar's DAY_OF_WEEK numbering, 1 (SUNDAY) to 7 (SATURDAY), as
     * _checkDayOfWeek enforces.
     */
    private int  _from_dayOfWeek = 0;
    private int  _from_hour      = 0;
    private int  _from_minute    = 0;

    private int  _to_dayOfWeek   = 0;
    private int  _to_hour        = 0;
    private int  _to_minute      = 0;

    /**
    *   Constructor - to create a repeating time window, daily or weekly
    */
    public DoubleDateNode
    (
        boolean dailyFlag,
        int     from_dayOfWeek,
        int     from_hour,
        int     from_minute,
        int     to_dayOfWeek,
        int     to_hour,
        int     to_minute
    )
    {
        _dailyFlag = dailyFlag;

        // Every part is range-checked before any time is stored; a bad value such as hour 24 or
        // minute 60 throws IllegalArgumentException naming it.
        _checkDayOfWeek(from_dayOfWeek);
        _checkHour(from_hour);
        _checkMinute(from_minute);

        _checkDayOfWeek(to_dayOfWeek);
        _checkHour(to_hour);
        _checkMinute(to_minute);

        _from_dayOfWeek = from_dayOfWeek;
        _from_hour   = from_hour;
        _from_minute = from_minute;

        _to_dayOfWeek   = to_dayOfWeek;
        _to_hour     = to_hour;
        _to_minute   = to_minute;
    }

    public
    String
    toString
    (
        int i
    )
    {
        StringBuffer sb = new StringBuffer();

        sb.append(Node.getPrefixString(i)).append(toString()).append('\n');

        return sb.toString();
    }

    public
    String
    toString()
    {

        StringBuffer sb = new StringBuffer("Between ");

        // The daily form prints only times, e.g. "Between 2200 and 0600"; the weekly form appends
        // each day's Day text after its time.
        if(this._dailyFlag)
        {
            sb.append(_formatString(_from_hour)).append(_formatString(_from_minute));
            sb.append(" and ");
            sb.append(_formatString(_to_hour)).append(_formatString(_to_minute));
        }

        else
        {
            sb.append(_formatString(_from_hour)).append(_formatString(_from_minute)).append(" ").append(Day.getDataType(_from_dayOfWeek).toString());
            sb.append(" and ");
            sb.append(_formatString(_to_hour)).append(_formatString(_to_minute)).append(" ").append(Day.getDataType(_to_dayOfWeek).toString());
        }

        return sb.toString();
    }

    private
    String
    _formatString(int value)
    {
        String str = null;
        // Zero-pads single digits: 8 gives "08", 0 gives "00", and 15 stays "15".
        if(value <= 9)
        {
            str = new StringBuffer().append("0").append(value).toString();
        }
        else
        {
            str = new StringBuffer().append("").append(value).toString();
        }
        return str;
    }

    public
    String
    toRuleString()
    {
        // Dumps all six numbers, e.g.
        // "from_day=2,from_hour=8,from_minute=0,to_day=3,to_hour=10,to_minute=6".
        StringBuffer sb = new StringBuffer("from_day=");

        sb.append(_from_dayOfWeek);

        sb.append(",from_hour=").append(_from_hour).append(",from_minute=").append(_from_minute);

        sb.append(",to_day=").append(_to_dayOfWeek);

        sb.append(",to_hour=").append(_to_hour).append(",to_minute=").append(_to_minute);

        return sb.toString();
    }

    public boolean getDailyFlag()
    {
        return this._dailyFlag;
    }

    public java.util.GregorianCalendar getTheFromCalendar()
    {
        return getTheFromCalendar(new java.util.GregorianCalendar());
    }

    public java.util.GregorianCalendar getTheFromCalendar(java.util.GregorianCalendar seed)
    {
        java.util.GregorianCalendar cal = null;

        if (seed != null)
        {
            // The seed is cloned so the caller's calendar is not changed; its date, seconds and
            // milliseconds carry over into the result.
            cal = (java.util.GregorianCalendar)seed.clone();
        }
        else
        {
            cal = new java.util.GregorianCalendar();
        }
        // AM_PM is forced to AM so that setting the 12-hour HOUR field with a 0-23 value lands on
        // that hour of day under lenient calendar arithmetic, e.g. HOUR 13 becomes 13:00.
        cal.set(java.util.GregorianCalendar.AM_PM, 0);

        if (!this._dailyFlag) //If it is a weekly
        {
            // Moves the date to the stored weekday in the seed's week.
            cal.set(java.util.GregorianCalendar.DAY_OF_WEEK, this._from_dayOfWeek);
        }
        cal.set(java.util.GregorianCalendar.HOUR, this._from_hour);
        cal.set(java.util.GregorianCalendar.MINUTE, this._from_minute);

        return cal;
    }

    public java.util.GregorianCalendar getTheToCalendar()
    {
        return getTheToCalendar( new java.util.GregorianCalendar());
    }

    public java.util.GregorianCalendar getTheToCalendar(java.util.GregorianCalendar seed)
    {
        java.util.GregorianCalendar cal = null;
        if (seed != null)
        {
            cal = (java.util.GregorianCalendar)seed.clone();
        }
        else
        {
            cal = new java.util.GregorianCalendar();
        }

        cal.set(java.util.GregorianCalendar.AM_PM, 0);
        int windowSize;
        if (!this._dailyFlag) //If it is a weekly
        {
            cal.set(java.util.GregorianCalendar.DAY_OF_WEEK, this._to_dayOfWeek);
            windowSize = DoubleDateNode.DAY_OF_WEEK;
        }
        else
        {
            windowSize = 1;
        }
        cal.set(java.util.GregorianCalendar.HOUR, this._to_hour);
        cal.set(java.util.GregorianCalendar.MINUTE, this._to_minute);

        // A window whose end falls before its start wraps. Daily 22:00 to 06:00 pushes the end to
        // 06:00 the next day; weekly Friday 18:00 to Monday 08:00 pushes Monday forward 7 days.
        if (cal.before(getTheFromCalendar(seed)))
        {
            cal.add(java.util.GregorianCalendar.DAY_OF_WEEK, windowSize);
       }

       return cal;
    }

    /**
     * Both ends are built from the same "now". Both comparisons are strict, and the context is
     * ignored.
     */
    public boolean getValue(IContext context)
    {
        // Both ends take now's seconds and milliseconds, so during the whole start minute from
        // equals now and the strict test is false, and the same holds for to during the end
        // minute.
        java.util.GregorianCalendar now = new java.util.GregorianCalendar();
        java.util.GregorianCalendar from = getTheFromCalendar(now);
        java.util.GregorianCalendar to = getTheToCalendar(now);
        if (now.before(from))
        {
            // Before this day's (or week's) start, now can still lie in the window that began the
            // day (or week) before and wraps past midnight (or the week's end).
            int windowSize = this._dailyFlag ? 1 : DoubleDateNode.DAY_OF_WEEK;
            from.add(java.util.GregorianCalendar.DAY_OF_WEEK, -windowSize);
            to.add(java.util.GregorianCalendar.DAY_OF_WEEK, -windowSize);
        }
        // Example: daily 22:00 to 06:00 at 02:00 shifts to yesterday 22:00 through today 06:00 and
        // returns true. Daily 08:00 to 10:00 at 07:00 shifts to yesterday's window; now is past
        // its end, so the result is false.
        return now.after(from) && now.before(to);
    }


    private
    final
    void
    _checkDayOfWeek
    (
        int dayOfWeek
    )
    throws IllegalArgumentException
    {
        if(dayOfWeek < 1  ||  dayOfWeek > 7)
        {
            throw new IllegalArgumentException(
                getClass().getName() +
                ", invalid argument: " +
                dayOfWeek +
                ", day of week must be in 1-7 range");
        }
    }

    private
    final
    void
    _checkHour
    (
        int hour
    )
    throws IllegalArgumentException
    {
        if(hour < 0  ||  hour > 23)
        {
            throw new IllegalArgumentException(
                getClass().getName() +
                ", invalid argument: " +
                hour +
                ", hour must be in 0-23 range");
        }
    }

    private
    final
    void
    _checkMinute
    (
        int minute
    )
    {
        if(minute < 0  ||  minute > 59)
        {
            throw new IllegalArgumentException(
                getClass().getName() +
                ", invalid argument: " +
                minute +
                ", minute must be in 0-59 range");
        }
    }
}
