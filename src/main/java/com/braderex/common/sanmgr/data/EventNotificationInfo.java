/*
 * Holds the settings for email notices of policy filter violations: mail server, reply address, an
 * active flag and an interval with its unit code. toPropertyString writes six comma-separated
 * fields in a fixed order (version, server, reply address, active flag, interval, unit code), and
 * fromPropertyString reads the same six back in that order, so the two methods must change
 * together. fromProperties finds the string under a single key and hands it to fromPropertyString.
 * clone copies field by field, which is enough because every field is a String or a primitive.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPropertyCapable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.util.NoSuchElementException;
import java.util.Properties;

/**
 * Information that specifies who and when to send email notifications of policy filter violations.
 */
public class EventNotificationInfo implements Serializable, IPubliclyCloneable, IPropertyCapable
{
    static final long serialVersionUID = 1L;

    /** Code indicating current version of EventNotificationInfo. */
    public static final char VERSION = '2';
    /** The default interval, in units as determined by the corresponding unit code,
     * <code>DEFAULT_NOTIFICATION_INTERVAL_UNIT_CODE</code>, for notification events. */
    public static final int DEFAULT_NOTIFICATION_INTERVAL = 1;
    /** The unit code for the default interval for notification events. */
    public static final int DEFAULT_NOTIFICATION_INTERVAL_UNIT_CODE = 1;
    /** A standard email address used if none is specified. */
    public static final String DEFAULT_NOTIFICATION_REPLY_ADDRESS = "unknown@unknown.com";

    private static final char _SEPARATOR = ',';

    /**
     * Empty rather than null by default, so a fresh instance writes an empty server field.
     */
    private String _emailServer = "";
    private String _replyEmailAddress = DEFAULT_NOTIFICATION_REPLY_ADDRESS;
    private boolean _isActive = false;
    private int _notificationInterval = DEFAULT_NOTIFICATION_INTERVAL;
    private int _notificationIntervalUnitCode = DEFAULT_NOTIFICATION_INTERVAL_UNIT_CODE;

    public EventNotificationInfo()
    {
    }

    public EventNotificationInfo(final String emailServer,
                                 final String replyEmailAddress,
                                 final boolean isActive,
                                 final int notificationInterval,
                                 final int notificationIntervalUnitCode)
    {
        _emailServer = emailServer;
        // A null or empty reply address keeps the default constant, so the stored address is never
        // empty after construction; the server is stored as given, null included.
        if (replyEmailAddress != null && replyEmailAddress.length() > 0)
        {
            _replyEmailAddress = replyEmailAddress;
        }
        _isActive = isActive;
        _notificationInterval = notificationInterval;
        _notificationIntervalUnitCode = notificationIntervalUnitCode;
    }

    /** Getter, 'emailServer' */
    public final String getEmailServer()
    {
        return _emailServer;
    }

    /** Getter, 'replyEmailAddress' */
    public final String getReplyEmailAddress()
    {
        return _replyEmailAddress;
    }

    /** Getter, 'isActive' */
    public final boolean isActive()
    {
        return _isActive;
    }

    /** Getter, 'notificationInterval' */
    public final int getNotificationInterval()
    {
        return _notificationInterval;
    }

    /** Getter, 'notificationIntervalUnitCode' */
    public final int getNotificationIntervalUnitCode()
    {
        return _notificationIntervalUnitCode;
    }

    public Object clone()
    {
        EventNotificationInfo clone = null;
        try
        {
            clone = (EventNotificationInfo)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
        }
        return clone;
    }

    public String toPropertyString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(VERSION).append(_SEPARATOR);
        // Null values are written as the same defaults that parsing falls back to. For example,
        // server "smtp1", reply "ops", active true, interval 5, unit code 1 gives
        // "2,smtp1,ops,true,5,1".
        String s = (_emailServer == null) ? "" : _emailServer;
        sb.append(s).append(_SEPARATOR);
        s = (_replyEmailAddress == null) ? DEFAULT_NOTIFICATION_REPLY_ADDRESS : _replyEmailAddress;
        sb.append(s).append(_SEPARATOR);
        // Written as "true" or "false"; on parse it is read back through StringUtil.isTrue.
        sb.append( String.valueOf(_isActive)).append(_SEPARATOR);
        sb.append(_notificationInterval).append(_SEPARATOR);
        sb.append(_notificationIntervalUnitCode);
        return sb.toString();
    }

    public void fromProperties (Properties properties, String keyPrefix) throws ParseException
    {
        // The whole object is stored under keyPrefix itself; when that key is absent the object
        // keeps its current values and no exception is thrown.
        String s = properties.getProperty(keyPrefix);
        if (s != null)
        {
            fromPropertyString(s);
        }
    }

    public void fromPropertyString(String s) throws ParseException
    {
        // Checked before charAt(0) is read below, which would otherwise fail on an empty string.
        if (StringUtil.isStringEmpty(s))
        {
            throw new ParseException("Bad format for event filter property");
        }

        // Only the first character is checked, so "2,..." is parsed here and "1,..." reaches the
        // else branch.
        if ( s.charAt(0) == VERSION)
        {
            String emailServer = null;
            String replyEmailAddress = null;
            String isActiveString = null;
            int notificationInterval;
            int notificationIntervalUnitCode;

            ConnexStringTokenizer st = new ConnexStringTokenizer(s, _SEPARATOR);
            try
            {
                // skip the version token
                st.nextToken();
                // Every field is read and parsed before any is assigned, so a string that fails
                // leaves this object unchanged.
                emailServer = st.nextToken();
                replyEmailAddress = st.nextToken();
                isActiveString = st.nextToken();
                // Interval and unit code must be integers; for example "2,smtp1,ops,true,x,1"
                // fails here with NumberFormatException and leaves every field as it was.
                notificationInterval = Integer.parseInt(st.nextToken());
                notificationIntervalUnitCode = Integer.parseInt(st.nextToken());
            }
            catch (NoSuchElementException ex)
            {
                // Running out of tokens before all six fields are read is reported as a
                // ParseException that keeps the original cause.
                throw new ParseException("Failed to parse "+getClass().getName()+" from: "+s, ex);
            }
            catch (NumberFormatException ex)
            {
                throw new ParseException("Failed to parse "+getClass().getName()+" from: "+s, ex);
            }
            // The same null fallbacks used by toPropertyString, so a round trip through the
            // property string keeps the defaults in place.
            _emailServer = (emailServer == null) ? "" : emailServer;
            _replyEmailAddress = (replyEmailAddress == null) ? DEFAULT_NOTIFICATION_REPLY_ADDRESS : replyEmailAddress;
            _isActive = StringUtil.isTrue(isActiveString);
            _notificationInterval = notificationInterval;
            _notificationIntervalUnitCode = notificationIntervalUnitCode;
        }
        else
        {
            throw new ParseException("Unrecognized version for event filter property: " + s.charAt(0));
        }
    }
}
