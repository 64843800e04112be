package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPropertyCapable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * Timing information for discovery operations.
 */
public class DiscoveryTimingInfo implements Serializable, IImmutable, IPubliclyCloneable, IPropertyCapable
{
    static final long serialVersionUID = 1L;

    /** The default SNMP time out. */
    public static final int DEFAULT_SNMP_TIMEOUT = 1;

    /**
     * The default polling delay, in units as determined by the
     * corresponding unit code, <code>DEFAULT_POLLING_DELAY_UNIT_CODE</code>.
     */
    public static final int DEFAULT_POLLING_DELAY = 15;

    /**  The default unit code for the default polling delay. */
    public static final int DEFAULT_POLLING_DELAY_UNIT_CODE = 0;

    /**
     * Every written field is an int, so no value can contain this separator.
     */
    private static final char _SEPARATOR = ',';

    /**
     * These defaults apply to the no-arg constructor and stay until fromPropertyString overwrites
     * them.
     */
    private int _snmpTimeout = DEFAULT_SNMP_TIMEOUT;
    private int _pollingDelay = DEFAULT_POLLING_DELAY;
    private int _pollingDelayUnitCode = DEFAULT_POLLING_DELAY_UNIT_CODE;

    public DiscoveryTimingInfo()
    {
    }

    /** Constructor, copy values of arguments into corresponding attributes. */
    public DiscoveryTimingInfo(final int snmpTimeout,
                               final int pollingDelay,
                               final int pollingDelayUnitCode)
    {
        _snmpTimeout = snmpTimeout;
        _pollingDelay = pollingDelay;
        _pollingDelayUnitCode = pollingDelayUnitCode;
    }

    public Object clone()
    {
        DiscoveryTimingInfo clone = null;
        try
        {
            // A field-by-field copy is complete here because all fields are primitive ints.
            clone = (DiscoveryTimingInfo)super.clone();
        }
        catch (CloneNotSupportedException ex)
        {
            // On failure the error is logged and null is returned, so callers get null rather than
            // an exception.
            Debug.printStackTrace(Debug.CRITICAL, "Clone failure for "+getClass().getName());
        }
        return clone;
    }

    /** Getter, 'snmpTimeout' */
    public final int getSNMPTimeout()
    {
        return _snmpTimeout;
    }

    /** Getter, 'pollingDelay' */
    public final int getPollingDelay()
    {
        return _pollingDelay;
    }

    /** Getter, 'pollingDelayUnitCode' */
    public final int getPollingDelayUnitCode()
    {
        return _pollingDelayUnitCode;
    }

    /**
     * Writes snmpTimeout, pollingDelay and unit code in that order; the defaults give "1,15,0".
     * fromPropertyString reads the same order, so the two must change together.
     */
    public String toPropertyString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(_snmpTimeout).append(_SEPARATOR);
        sb.append(_pollingDelay).append(_SEPARATOR);
        sb.append(_pollingDelayUnitCode);
        return sb.toString();
    }

    public void fromPropertyString(String propertyString) throws ParseException
    {
        ConnexStringTokenizer st = new ConnexStringTokenizer(propertyString, _SEPARATOR);
        int snmpTimeout;
        int pollingDelay;
        try
        {
            // Every token is parsed before any field is assigned, so a failure leaves this object
            // unchanged. Any exception, including NumberFormatException, becomes a ParseException.
            snmpTimeout = Integer.parseInt(st.nextToken());
            pollingDelay = Integer.parseInt(st.nextToken());
            _pollingDelayUnitCode = Integer.parseInt(st.nextToken());
        }
        catch (Exception ex)
        {
            throw new ParseException("Failed to reconstruct "+getClass().getName() +
                                     " from "+propertyString, ex);
        }
        _snmpTimeout = snmpTimeout;
        _pollingDelay = pollingDelay;
    }

    /**
     * Return nicely formated string representation.
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer(this.getClass().getName());
        sb.append(" - pollingDelay: ").append(_pollingDelay);
        sb.append("  unit code: ").append(_pollingDelayUnitCode);
        sb.append("  timeout: ").append(_snmpTimeout).append('\n');
        return sb.toString();
    }
}
