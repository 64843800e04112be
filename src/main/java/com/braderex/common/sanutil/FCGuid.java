package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Class that represents a unique network element.
 * The type of guid and other info will be present in the string.
 */
public class FCGuid  implements IGuid, Serializable
{
    /**
	 * Change the serialVersionUID when backwards compatibility is broken.
	 */
	static final long serialVersionUID = 1L;


    // A string identifier used to construct a guidStrFG
    // for any guid object that is "planned", i.e., it
    // represents a planned node similar to how it is
    // used in the physical network configuration space.
    // Users should replace this string as soon as possible
    // with actual data.
    //
    public static final String PLANNED_GUID_PREFIX = "PLANNED";

    // A string identifier that replaces the planned prefix
    // after the user has defined the guid (given it an actual
    // name, attached it, etc.). Once the planned guid identifier
    // has been replaced, this variable is put in its place.
    //
    public static final String USER_DEFINED_GUID_PREFIX = "USER";

    // The string representation of the guidStrFG
    private String _guidStr = null;

    /**
     * Constructor for an fcGuid of unknown type
     *
     *
     */

    public FCGuid()
    {
    }

    /**
     * Stored upper-cased. A null string leaves the guid string null, the same state the
     * no-argument constructor gives.
     */
    public FCGuid(String guidStrFG)
    {
        init(guidStrFG);
    }

    public FCGuid(long wwn)
    {
        // Lower-case hex with no leading zeros, e.g. 0x10000000C9 gives "10000000c9", then
        // "10000000C9". A negative wwn gives all 16 digits.
        String guidStr = Long.toHexString(wwn);
        init(guidStr);
    }

    /**
     * Makes a (shallow ?) clone of this object.
     */
    public Object clone()
    {
        FCGuid clone = null;
        try
        {
            // The only field is a String, so the copy shares it. If cloning is refused, null is
            // returned.
            clone = (FCGuid) super.clone();
        }
        catch (CloneNotSupportedException ex)
        {  /* ignore */ }
        return clone;
    }


    public static boolean isPlannedGuid(String inGuidStr)
    {
        if (inGuidStr == null)
            return false;
        // The prefix check is case-sensitive, but stored guids are upper-cased, so "PLANNED" is
        // the form they carry.
        if (inGuidStr.startsWith(PLANNED_GUID_PREFIX))
            return true;
        else
            return false;
    }

    /**
     * Initializes this object from the specified guidStrFG.
     *
     */
    private void init(String guidStr)
    {
        if (guidStr != null)
        {
            guidStr = guidStr.toUpperCase();
            _guidStr = guidStr;
        }
    }

    /**
     * Determines whether this object is equal to the specifed IGuid.
     */
    public boolean equals(IGuid guid)
    {
       return equals((Object) guid);
    }

    public boolean equals(Object obj)
    {
        if (obj == null) return false;
        if (obj instanceof IGuidObject)
        {
            // A guid object is unwrapped to its guid, so an FCGuid equals any IGuidObject whose
            // guid is an equal FCGuid.
            obj = ((IGuidObject) obj).getGuid();
            if (obj == null) return false;
        }
        if (!(obj instanceof FCGuid)) return false;

        final FCGuid fcGuid = (FCGuid) obj;

        if (fcGuid.getFCGuidStr() == null)
            return false;

        // The comparison ignores case. If this guid string is null, equalsIgnoreCase(null) gives
        // false.
        return fcGuid.getFCGuidStr().equalsIgnoreCase(_guidStr);
    }


    /**
     * Hashes this object.
     */

    public int hashCode()
    {
        // Every FCGuid without a string shares the hash Integer.MAX_VALUE, after a critical stack
        // trace is logged.
        if (_guidStr == null)
        {
            Debug.printStackTrace(Debug.CRITICAL,"FCGuid.hashCode() called, object has null _guidStr");
            return Integer.MAX_VALUE;
        }
        return _guidStr.hashCode();
    }


    /**
     * Returns the string representation of this object.
     */

    public final String toString()
    {
        // Returns null for a guid built without a string.
        return _guidStr;
    }


    private String getFCGuidStr()
    {
        return _guidStr;
    }


    /**
     * Counts calls across all instances. Adding it to the address part makes two calls in the same
     * millisecond differ.
     */
    private static long numGenerateGUIDCalls = 0;

    public static String generateGUIDStr()
    {
        // generates a GUID string of 32 hex digits: 16 digits built from
        // hashcodes of the local ip address plus the number of calls to
        // this function, followed by 16 digits of the current time

        long ip;
        try
        {
            byte[] ipa   = InetAddress.getLocalHost().getAddress();
            // Builds 64 bits from the hash codes of the address bytes written as signed decimals:
            // the first two bytes go in the high half and the last two in the low half.
            ip = (new String("" + ipa[0] + ipa[1]).hashCode());
            ip = (ip << 32) | (new String("" + ipa[2] + ipa[3]).hashCode() & 0xFFFFFFFFL);
        }
        catch(UnknownHostException e)
        {
            // Without a local address, a random non-negative long stands in for the address part.
            ip = (long)(Math.random() * Long.MAX_VALUE); // can't find ip for this host
        }
        ip += numGenerateGUIDCalls; // add number of calls to this function
        long t = System.currentTimeMillis(); // get the time

        // Padding both halves to 16 digits makes the result always 32 lower-case hex characters;
        // time 0x18F0000000 becomes "00000018f0000000". It is not upper-cased the way init does.
        String sip = Long.toHexString(ip);
        while (sip.length() < 16) sip = "0" + sip; // if string too short pad it with "0"s

        String st = Long.toHexString(t);
        while (st.length() < 16) st = "0" + st;

        String ret = sip + st;
        numGenerateGUIDCalls++;

        return ret;
    }

	/**
	 * Needs a non-null hex string of even length; an odd length throws from substring. Example:
	 * "10000000C9123456" becomes "16.0.0.0.201.18.52.86." followed by eight "0." entries. The
	 * trailing dot is kept.
	 */
	public static String toDottedWWN(String hexWWN)
	{
		StringBuffer dotWWN = new StringBuffer();
		int n = hexWWN.length()/2;
		for (int i = 0; i < hexWWN.length(); i += 2)
		{
			int decimal = Integer.parseInt(hexWWN.substring(i,i+2),16);
			dotWWN.append("" + decimal + ".");
		}

		// an 8 byte wwn is padded with eight zero bytes
		if (n == 8)
		{
			dotWWN.append("0.0.0.0.0.0.0.0.");
		}

		return dotWWN.toString();
	}

    public int compareTo(Object obj)
    {
        // Throws ClassCastException for a non-FCGuid, and NullPointerException if either guid
        // string is null. Ordering is case-sensitive, unlike equals.
        return this._guidStr.compareTo(((FCGuid)obj)._guidStr);
    }
}
