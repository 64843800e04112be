package com.braderex.common.policyengine;

import com.braderex.common.exception.ParseException;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 *  This class is the object that defines the schedule specification of a 
 *  time base trigger.  Each Time Based Trigger Object has a schedule 
 *  type, which is one of the five kinds: 
 *  <br>
 *     One time, <br>
 *     Hourly - has N minute after hour, <br>
 *     Daily - Has hour/minute pair plus an array for days of week. 
 *     Weekly - Has day of week, hour/minute pair. <br>
 *     Monthly - Has a day of month and hour/minute pair.<br>
 *  
 */
 
public class TimeBasedTriggerInfo implements IPubliclyCloneable, Serializable,
                    IImmutable, ITriggerDetails
{
    /**
     * Changing this value makes previously serialized instances fail to deserialize.
     */
    static final long serialVersionUID = 1L;
    
    // Private class constants, used for define schedule type
    // SCHEDULE_TYPE_ONETIME   = one time schedule occurs only once.
    // SCHEDULE_TYPE_HOURLY    = a schedule with N minute after Every Hour.
    // SCHEDULE_TYPE_DAILY     = a schedule with Hour/Minute pair plus an arrary indicate which day of week.
    // SCEHDULE_TYPE_WEEKLY    = a schedule with day of week and hour/minute pair.
    // SCHEULDE_TYPE_MONTHLY   = a schedule with day of month and hour/minute pair.
    //
    private final static int SCHEDULE_TYPE_ONETIME             = 1;
    /**
     * These values are written as the schedule_type number in property strings, so renumbering
     * them changes how stored lines are read back. 0, the parser's default, matches none of them.
     */
    private final static int SCHEDULE_TYPE_HOURLY              = 2;
    private final static int SCHEDULE_TYPE_DAILY               = 3;
    private final static int SCHEDULE_TYPE_WEEKLY              = 4;
    private final static int SCHEDULE_TYPE_MONTHLY             = 5;
    
    // Data members
    private int         _scheduleType               = SCHEDULE_TYPE_ONETIME;

  
    /*************************************************************
     * one time
     *************************************************************/

    private int   _hour   = 0;           // starting hour
    /**
     * Each constructor sets only the fields of its own schedule type; the rest keep these defaults
     * and are still written by toPropertyString. A schedule that is not one-time therefore carries
     * year 0, which would fail _checkYear, but the parser only checks year for one-time lines.
     */
    private int   _minute = 0;           // starting minutes
    private int   _month  = 0;           // starting month
    private int   _day    = 1;           // starting day
    private int   _year   = 0;     // starting year
    
    /*************************************************************
     * repeat hourly, this is minutes after every hour 
     *************************************************************/

    int                 _minuteAfterHour    = 0; //every N minutes 
    
      
    /*************************************************************
     *  repeat daily 
     *************************************************************/
    
    // _selectedDayArray keeps the selected day in a boolean array, Sunday is 
    // at index zero and Satursday is at index 6. 
    private int         _numberOfSelectedDay =  0;
    /**
     * Always length 7 and never replaced. Callers' arrays are copied into it element by element.
     */
    private boolean     _selectedDayArray[] = new boolean[7]; 
    // Sunday is selected, _selectedDayArray[0] is true.  
    // Monday is selected, _selectedDayArray[1] is true.
    // and so on.
    
    
    /*************************************************************
     *  repeat weekly
     *************************************************************/
   
    private int         _dayOfWeek          = 1; // every day of week, 
    
    /*************************************************************
     *  repeat monthly
     *************************************************************/
   
    private int         _dayOfMonth         = 1; //every day of month
    
    /************************************************************
     *  Constructors
     ***********************************************************/
    /**
     *  Construct a one time type schedule object.
     */
    public TimeBasedTriggerInfo(int                scheduleType,
                                int                 hour,
                                int                 minute,
                                int                 month,
                                int                 day,
                                int                 year)
            throws IllegalArgumentException
    {
        // All values are checked before any field is assigned. scheduleType itself is stored
        // unchecked, and toString returns an empty string for a value outside 1-5.
        _checkHour(hour);
        _checkMinute(minute);
        _checkMonth(month);
        _checkDay(day);
        _checkYear(year);
        
        _scheduleType = scheduleType;
        _hour         = hour;
        _minute       = minute;
        _month        = month;
        _day          = day;
        _year         = year;
    }

    /**
     *  hourly schedule constructor, minute after has 0-59 minute after an hour.
     */
    public TimeBasedTriggerInfo(int                scheduleType,
                                int minuteAfterHour)
            throws IllegalArgumentException
    {
        // Uses the same 0-59 range as an ordinary minute.
        _checkMinute(minuteAfterHour);
        
        _scheduleType = scheduleType;
        _minuteAfterHour = minuteAfterHour;
    }

    /*****************************************************************
     * constructor for repeat daily type schedule - daily means the 
     * schedule repeats on the selected days of the week. 
     *****************************************************************/
    public TimeBasedTriggerInfo(int         scheduleType,
                                int         hour,
                                int         minute,
                                boolean[] selectedDayOfWeek)
            throws IllegalArgumentException
    {
        _checkHour(hour);
        _checkMinute(minute);
        // null check
        if (selectedDayOfWeek == null)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + selectedDayOfWeek +
                               ", day array can not be null");
        }
        // size check
        if (selectedDayOfWeek.length != 7)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + selectedDayOfWeek.length +
                               ", size of day array must be 7");
        }
        
        _scheduleType = scheduleType;
        _hour         = hour;
        _minute       = minute;
        // Copies the values rather than keeping the caller's array, so later changes to that array
        // do not affect this object.
        _setSelectedDayArray(selectedDayOfWeek);
        // Checked after copying because the count is only known once the array has been scanned.
        // An all-false array is rejected.
        if ( _numberOfSelectedDay == 0)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: must selecte at least one day");
        }
    }

    /**
     * Silently does nothing on a null or wrong-length array; the daily constructor checks both
     * first, so it never reaches those returns. The count is reset so it always reflects exactly
     * the copied values.
     */
    private void _setSelectedDayArray(boolean[] selectedDayArray)
    {
        int i;
        if ( selectedDayArray == null ) return;
        if ( selectedDayArray.length != 7) return; 
        _numberOfSelectedDay = 0;
        for ( i=0; i < 7; i++)
        {
            _selectedDayArray[i] = selectedDayArray[i];
            if ( selectedDayArray[i] == true ) _numberOfSelectedDay++;
        }
    } 

    /**
     *  weekly schedule constructor, dayOfX would be 1-7 for weekly. When
     *  weekly, dayOfX means day of week, 1-7; for monthly schedule, dayOfX 
     *  means, 1-31.
     */
    public TimeBasedTriggerInfo(int        scheduleType,
                                int         hour,
                                int         minute,
                                int         dayOfX)
            throws IllegalArgumentException
            {
        // Hour and minute are validated for both weekly and monthly. dayOfX must be 1-7 for weekly
        // and 1-31 for monthly, and any other schedule type is rejected here.
        _checkHour(hour);
        _checkMinute(minute);
        _scheduleType = scheduleType;
        _hour = hour;
        _minute = minute;
        if (scheduleType == SCHEDULE_TYPE_WEEKLY)
        {
            _checkDayOfWeek(dayOfX);
            _dayOfWeek = dayOfX;
        }
        else if (scheduleType == SCHEDULE_TYPE_MONTHLY)
        {
            _checkDayOfMonth(dayOfX);
            _dayOfMonth = dayOfX;
        }
        else
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + scheduleType +
                               ", number of argument wrong");
        }
    }
            

    /**************************************************
     * Accessors
     **************************************************/
    /**
     * @return Gets the schedule type, is one of the five types:
     * SCHEDULE_TYPE_ONETIME, SCHEDULE_TYPE_HOURLY, SCHEDULE_TYPE_DAILY, 
     * SCHEDULE_TYPE_WEEKLY, SCHEDULE_TYPE_MONTHLY.
     */
    public final int getScheduleType()
    {
        return _scheduleType;
    }

    /**
     * @return Gets the hour.
     */
    public final int getHour()
    {
        return _hour;
    }

    /**
     * @return Gets the minute.
     */
    public final int getMinute()
    {
        return _minute;
    }

    /**
     * @return Gets the monthe.
     */
    public final int getMonth()
    {
        return _month;
    }

    /**
     * @return Gets the day.
     */
    public final int getDay()
    {
        return _day;
    }

    /**
     * @return Gets the year.
     */
    public final int getYear()
    {
        return _year;
    }

    /**
     * @return Gets the minute after hour.
     */
    public final int getMinuteAfterHour()
    {
        return _minuteAfterHour;
    }
        
    
    /**
     *  Get the selected day of week array associated with the schedule object, 
     *  if a particular day of week is selected, the entry is true, otherwise
     *  is false. 
     */
    public boolean [] getSelectedDayArray() 
    {
        return _selectedDayArray.clone();
    }
    
    /**
     * @return Gets the day of week.
     */
    public int getDayOfWeek()
    {
        return _dayOfWeek;
    }
        
    /**
     * @return Gets the day of month.
     */
    public int getDayOfMonth()
    {
        return _dayOfMonth;
    }
    
    /*******************************
     * Property file string format *
     *******************************/
    
    /**
     * Create a string representation of the instance.  This is typically used 
     * when generating a string representation that consistent with Policy Property 
     * file format.
     * <br>
     * The property file format for a Trigger Object is following:
     * <br>
     * <br>
     * schedule_type=...,<br>
     * hour=...,<br>
     * minute=...,<br>
     * month=...,<br>
     * day=...,<br>
     * year=...,<br>
     * minute_after_hour=...,<br>
     * day_array=[true|false true|false true|false true|false true|false true|false true|false],<br>
     * day_of_week=...,<br>
     * day_of_month=...<br>
     * 
     * @return     A string whose format is consistent with the format of property
     *             of a Trigger Object.
     */ 
    public String toPropertyString()
    {
        // Writes every field whatever the schedule type, always in this order, with FS between
        // pairs and none after the last. For a daily trigger at 16:28 with only index 0 selected,
        // the result is:
        // schedule_type=3,hour=16,minute=28,month=0,day=1,year=0,minute_after_hour=0,day_array=[true
        // false false false false false false],day_of_week=1,day_of_month=1
        StringBuffer sb = new StringBuffer(TagType.SCHEDULE_TYPE.getTag());
        sb.append(            TagType.EQ.getTag()   ).append(getScheduleType()).append(TagType.FS.getTag());
        sb.append(TagType.HOUR.getTag()).append(TagType.EQ.getTag()).append(getHour()).append(TagType.FS.getTag());
        sb.append(      TagType.MINUTE.getTag()               ).append(TagType.EQ.getTag()   ).append(getMinute()).append(TagType.FS.getTag());
        sb.append( TagType.MONTH.getTag()).append(TagType.EQ.getTag()).append(getMonth()).append(TagType.FS.getTag());
        sb.append(         TagType.DAY.getTag()           ).append(TagType.EQ.getTag()   ).append(getDay()).append(TagType.FS.getTag());
        sb.append(          TagType.YEAR.getTag()             ).append(TagType.EQ.getTag()   ).append(getYear()).append(TagType.FS.getTag());
        sb.append( TagType.MINUTE_AFTER_HOUR.getTag()   ).append(TagType.EQ.getTag()   ).append(getMinuteAfterHour()).append(TagType.FS.getTag());
        
        sb.append( TagType.SELECTED_DAY_ARRAY.getTag()   ).append(TagType.EQ.getTag()   ).append(TagType.LBRACKET.getTag());
        int i;
        for ( i=0; i< 7; i++)
        {
            // StringBuffer.append(boolean) writes the literal text true or false.
            sb.append( _selectedDayArray[i] );
            // No separator follows the seventh value, so the closing bracket comes directly after
            // it.
            if ( i<6 )
                sb.append(TagType.IFS.getTag());
        }
        sb.append(TagType.RBRACKET.getTag())
          .append(TagType.FS.getTag());
        
        sb.append( TagType.DAY_OF_WEEK.getTag()).append(              TagType.EQ.getTag()   ).append(getDayOfWeek()).append(TagType.FS.getTag());
        sb.append(            TagType.DAY_OF_MONTH.getTag()               ).append(TagType.EQ.getTag()   ).append(getDayOfMonth());
        return sb.toString();
    }
    
    /**
     * Constructs an object of TimeBasedTriggerInfo given a string
     * of Policy property format, as produced by toPropertyString().
     * Throws ParseException if the line can not be parsed into 
     * an object of this class.
     */
    public static TimeBasedTriggerInfo fromPropertyString(String line) throws ParseException
    {
        // Keys may come in any order. Unrecognized keys are skipped, a repeated key keeps its last
        // value, and any absent key leaves its variable at 0 (all false for the day array).
        TimeBasedTriggerInfo schedSpec = null; 
        int scheduleType  = 0;
        int hour          = 0;
        int minute        = 0;
        int month         = 0;
        int day           = 0;
        int year          = 0;
        int minuteAfterHour = 0;
        int dayOfWeek     = 0;
        int dayOfMonth    = 0;
        boolean[] selectedDayArray = new boolean[7];        
        
        // check argument
        if ( line == null)
        {
            throw new ParseException( "Invalid format: line is null" );
        }
        // parsing the line, 
        StringTokenizer st = new StringTokenizer( line, TagType.FS.getTag());
        try
        {
        while (st.hasMoreTokens())
        {
            // StringTokenizer skips empty tokens, so consecutive or trailing commas are tolerated.
            // A pair with an empty value such as "hour=" yields one token and is rejected.
            StringTokenizer st2 = new StringTokenizer( st.nextToken(), TagType.EQ.getTag());
          
            if (st2.countTokens() != 2)
            {
                throw new ParseException( "Invalid format: missing \"=\" sign");
            }

            String fn = st2.nextToken();
            String fv = st2.nextToken();
             
            if (TagType.SCHEDULE_TYPE.getTag().equals( fn ) )
            {   
                // A non-numeric value for this or any numeric key below raises ParseException.
                scheduleType = Integer.parseInt(fv);
            }
            else if (TagType.HOUR.getTag().equals( fn ))
            {
                hour = Integer.parseInt(fv);
            }
            else if ( TagType.MINUTE.getTag().equals( fn ))
            {
                minute = Integer.parseInt(fv);
            }
            else if ( TagType.MONTH.getTag().equals( fn))
            {
                month = Integer.parseInt(fv);
            }
            else if ( TagType.DAY.getTag().equals(fn))
            {
                day = Integer.parseInt(fv);
            }
            else if ( TagType.YEAR.getTag().equals(fn))
            {
                year = Integer.parseInt(fv);
            }
            else if ( TagType.MINUTE_AFTER_HOUR.getTag().equals(fn))
            {
                minuteAfterHour = Integer.parseInt(fv);
            }
            else if ( TagType.SELECTED_DAY_ARRAY.getTag().equals(fn))
            {

                //
                // given an array value, which is string with format like the following:
                // "[true false false true false true false]", strip the enclosing [ ]
                // and extract the values into a string tokenizer.
                //
                String dayArray = fv.substring(1, fv.length()-1);
                // The value was cut to the text between its first and last character, and a
                // one-character value makes substring throw before this point. Exactly seven
                // tokens are required; fewer or more raise ParseException.
                StringTokenizer st3 = new StringTokenizer( dayArray, TagType.IFS.getTag());
                if (st3.countTokens() != 7 )
                {
                    throw new ParseException( "Expected 7 boolean value, but got: " + fv);
                }
                else
                {
                    int i;
                    for ( i=0; i<7; i++)
                    {
                        selectedDayArray[i] = StringUtil.isTrue( st3.nextToken());
                    }
                }
            }
            else if (TagType.DAY_OF_WEEK.getTag().equals(fn))
            {
                dayOfWeek = Integer.parseInt(fv);
            }
            else if (TagType.DAY_OF_MONTH.getTag().equals(fn))
            {
                dayOfMonth = Integer.parseInt(fv);
            }
        }
        }
        catch (NumberFormatException nfe)
        {
            throw new ParseException( "Invalid format: not a number: " + nfe.getMessage());
        }

        // A missing or unknown schedule_type matches no case, and the method throws
        // ParseException. The constructors' IllegalArgumentException is unchecked and passes
        // straight to the caller; for example, a one-time line without year gives year 0 and fails
        // _checkYear.
        switch( scheduleType )
        {
            case SCHEDULE_TYPE_ONETIME:
                schedSpec = new TimeBasedTriggerInfo( scheduleType,
                                              hour,
                                              minute,
                                              month,
                                              day,
                                              year);
                break;
            case SCHEDULE_TYPE_HOURLY:
                schedSpec = new TimeBasedTriggerInfo( scheduleType,
                                              minuteAfterHour);
                break;
            case SCHEDULE_TYPE_DAILY:
                schedSpec = new TimeBasedTriggerInfo( scheduleType,
                                              hour,
                                              minute,
                                              selectedDayArray );
                break;
            // A weekly or monthly line missing its day key leaves it at 0, which the range check
            // rejects.
            case SCHEDULE_TYPE_WEEKLY:
                schedSpec = new TimeBasedTriggerInfo( scheduleType,
                                              hour,
                                              minute,
                                              dayOfWeek);
                break;
            case SCHEDULE_TYPE_MONTHLY:
                schedSpec = new TimeBasedTriggerInfo( scheduleType,
                                              hour,
                                              minute,
                                              dayOfMonth);
                break;
            default:
                throw new ParseException( "Invalid format: unknown schedule type: " + scheduleType);
        }
        
        return schedSpec;
    }

    /**
     * Returns the string representation of an object of this class.  
     * This is used to produce 
     * string which can be used for displaying.  This method should be 
     * used for the purpose of changing an object of this class into some
     * form of string that will be read by human, a web browser, or command 
     * line console. 
     */
    public String toString()
    { 
        switch (getScheduleType()) 
        {
            case SCHEDULE_TYPE_ONETIME:
                return _toString4OneTime( );

            case SCHEDULE_TYPE_HOURLY:     
                return _toString4Hourly();

            case SCHEDULE_TYPE_DAILY:
                return _toString4Daily();
                    
            case SCHEDULE_TYPE_WEEKLY:
                return _toString4Weekly();
     
            case SCHEDULE_TYPE_MONTHLY:
                return _toString4Monthly();
   
            default:
                return "";
        }
    }

    private String _toString4OneTime()
    {
        // one time means user specifies a date which it is running, time is specified
        // in military number from 0 to 2359.

        StringBuffer sb = new StringBuffer( "StartTime = ");
        // Hour and minute are each padded to two digits and joined with no separator: 14:25
        // becomes "1425", and 9:05 becomes "0905".
        sb.append( _getString( getHour())).append( _getString( getMinute()));
        // The stored month is passed as held, in the 0-11 range.
        sb.append( ", Date = ").append( Month.getDataType(getMonth()).toString());
        sb.append(" ").append( getDay()).append(", ").append(getYear());
        return sb.toString();
    }

    private String _getString( int value)
    {
        String str = "";

        // Pads single digits with a leading zero: 5 becomes "05", and 23 stays "23". Only values
        // already range-checked as non-negative reach here.
        if ( value <=9 )
        {
            str = "0"+value;
        }
        else
        {
            str = ""+value;
        }

        return str;
    }

    private String _toString4Hourly()
    {
        // hourly means repeated every hour, the _minuteAfter hour give the minute after each hour. 
        StringBuffer sb = new StringBuffer( "Start Minutes After Each Hour = ");
        sb.append( _getString(getMinuteAfterHour()));
        return sb.toString();
    }

    private String _toString4Daily()
    {
        StringBuffer sb = new StringBuffer("StartTime = ");
        sb.append(_getString( getHour())).append(_getString( getMinute() ));
        sb.append(", Days = ");
        int i;
        // daily a sequence of days which schedule happens.
        boolean firstDay = true;
        // firstDay puts ", " only between names, never before the first.
        for ( i=0; i < 7; i++)
        {
            if ( _selectedDayArray[i] == true )
            {
                if (firstDay == false)
                    sb.append(", "); 
                else
                    firstDay = false; 
                // Shifts the 0-based array index to 1-7, the same numbering _checkDayOfWeek
                // accepts for weekly schedules.
                sb.append( Day.getDataType(i+1).toString() );
            }
        }
        return sb.toString();
    }

    private String _toString4Weekly()
    { 
        StringBuffer sb = new StringBuffer("StartTime = ");
        sb.append(_getString( getHour())).append(_getString( getMinute() ));
        sb.append(", Day = ").append(Day.getDataType( getDayOfWeek()).toString() );
        return sb.toString();
    }

    private String _toString4Monthly()
    { 
        StringBuffer strBuffer = new StringBuffer( "Start Time = ");
        strBuffer.append(_getString( getHour())).append(_getString( getMinute() ));
        strBuffer.append( ", Day of Month = ").append(getDayOfMonth());
        return strBuffer.toString();
    }

    /**
     * Returns this instance, since it is immutable.
     */
    public Object clone() 
    {  
        return this;
    }

    /**
     *  Simple check to make sure hour is 0-23
     */
    private final void _checkHour(int hour) throws IllegalArgumentException
    {
        if (hour < 0 || hour > 23)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + hour +
                               ", hour must be in 0-23 range");
        }
    }

        /**
         *  Simple check to make sure minute is 0-59
         */
    private final void _checkMinute(int minute)
    {
        if (minute < 0 || minute > 59)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + minute +
                               ", minute must be in 0-59 range");
        }
    }

        /**
         *  Simple check to make sure day of week is 1-7, 
         */
        private final void _checkDayOfWeek(int dayOfWeek) throws IllegalArgumentException
        {
            if (dayOfWeek < 1 || dayOfWeek > 7)
            {
                throw new IllegalArgumentException(this.getClass().getName() +
                                   ", invalid argument: " + dayOfWeek +
                                   ", day of week must be in 1-7 range");
            }
        }

        /**
         *  Simple check to make sure day of month is 1-31
         */
    private final void _checkDayOfMonth(int dayOfMonth) throws IllegalArgumentException
    {
        if (dayOfMonth < 1 || dayOfMonth > 31)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument:  " + dayOfMonth +
                               ", day must be in 1-31 range");
        }
    }
        

    /**
    * Simple check to make sure month is 0-11, January is 0
    */
    private final void _checkMonth(int month) throws IllegalArgumentException
    {
        // Month is 0-based, with January as 0, unlike day and day of month, which start at 1.
        if (month < 0 || month > 11)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                                    ", invalid argument:  " + month +
                                   ", month must be in 0-11 range");
        }
    }

    /**
     * Simple check to make sure day  is 1-31
     */
    private final void _checkDay(int day) throws IllegalArgumentException
    {
        if ( day < 1 || day > 31)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                                    ", invalid argument:  " + day +
                                   ", day must be in 1-31 range");
        }
    }

    /**
     * Simple check to make sure year is not before 1970
     */
    private final void _checkYear(int year) throws IllegalArgumentException
    {
        // Only the one-time constructor calls this; the other types keep year 0.
        if (year < 1970)
        {
            throw new IllegalArgumentException(this.getClass().getName() +
                               ", invalid argument: " + year +
                               ", year must be after 1970");
        }
    }        

    // Test main program and simple sanity check.
    public static void main(String[] args)
    {

        // create one time schedule
        TimeBasedTriggerInfo oneTime = new TimeBasedTriggerInfo(SCHEDULE_TYPE_ONETIME,
                                                14, 
                                                 25 , 
                                                 0 ,
                                                 21,
                                                 2002);

        // create return every hours schedule
        new TimeBasedTriggerInfo(SCHEDULE_TYPE_HOURLY,
                                26);

        //     create a repeat daily schedule
        boolean [] array = new boolean[7]; 
        // At least one day must be true, or the daily constructor throws.
        array[0]=true;
        TimeBasedTriggerInfo daily = new TimeBasedTriggerInfo(SCHEDULE_TYPE_DAILY,
                                                              16,
                                                              28,
                                                              array);

        System.out.println("The test program shows two tasks each has two lines out put. The first");
        System.out.println(            "line is the out put of the originalObject.toPropertyString() and the");
        System.out.println(            "second line is out of the createObject.toPropertyString() that was made");
        System.out.println(            "from the originalObject.toPropertyString() and they should be identical.");
        try
        {
            
            // create one time schedule
            System.out.println( "Task 1, type one time");
            System.out.println(oneTime.toPropertyString());
            // Round trip: the parsed object's property string should equal the first one printed.
            TimeBasedTriggerInfo clone =
                fromPropertyString(oneTime.toPropertyString());
            System.out.println(clone.toPropertyString());

            // create a repeat daily schedule
            System.out.println( "Task 2, type repeat daily");
            System.out.println(daily.toPropertyString());
            clone = fromPropertyString(daily.toPropertyString());
            System.out.println(clone.toPropertyString());
            
        
        }
        catch( ParseException pe ) { pe.printStackTrace(); }
    }
}
