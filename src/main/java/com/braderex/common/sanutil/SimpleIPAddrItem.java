package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.exception.ParseException;
import com.braderex.common.platform.UnknownPlatformException;
import com.braderex.common.util.ConnexStringTokenizer;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.IPropertyCapable;
import com.braderex.common.util.IPubliclyCloneable;
import com.braderex.common.util.StringUtil;

import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;

/**
 * Simple implementation of an IP address and a Proxy command or a Sweep target
 *
 */

public class SimpleIPAddrItem implements IipAddrItem, IPubliclyCloneable,
										 IPropertyCapable, Serializable
{
	static final long serialVersionUID = 1;

	/**
	 * Separator character for flat-text representations for tables, lists, etc.
	 */
	public static final char SEPARATOR = ',';

	private String 	_ip;
	private String 	_mask;
	private String	_description;
	private boolean	_entireSubnet;
	private boolean	_broadcast;
	private boolean	_promiscuous = false;
	private int	 	_serverVendorID = 2925;
	private String	_readCommunityString = "public";
	private String	_writeCommunityString = "private";
	private int		_SNMPTimeOut = 1500;
	private String	_telnetPassword;
	private String	_telnetUserName;
	private boolean _zoningEnabled = true;

	public SimpleIPAddrItem()
	{
		this("127.0.0.1", "255.255.255.0");
	}

	public SimpleIPAddrItem(boolean localHost)
	{
		this("127.0.0.1", "255.255.255.0");
		_ip = IPUtil.getHostAddress();
		try
		{
			_mask = IPUtil.subnetMask();
		}
		catch(UnknownPlatformException ex)
		{
		}
	}

	public SimpleIPAddrItem(String ip, String mask)
	{
		this(ip, mask, true, true);
	}

	public SimpleIPAddrItem(String ip, String mask,
							boolean entireSubnet, boolean broadcast)
	{
		this(ip, mask, entireSubnet, broadcast, 2925, "");
	}

	public SimpleIPAddrItem(String ip, String mask,
							boolean entireSubnet, boolean broadcast,
							String description)
	{
		this(ip, mask, entireSubnet, broadcast, description, 
			"public", "private", true, null, null);
	}

	public SimpleIPAddrItem(String ip, String mask,
							boolean entireSubnet, boolean broadcast,
							int vendorID, String description)
	{
		this(ip, mask, entireSubnet, broadcast, vendorID, description,
			"public", "private");
	}

	/**
	 * Vendor ID and SNMP timeout keep their field defaults, 2925 and 1500.
	 */
	public SimpleIPAddrItem(String ip, String mask,
                            boolean entireSubnet, boolean broadcast, 
                            String description, String readCommunityString, 
                            String writeCommunityString, boolean zoningEnabled,
                            String telnetUserName, String telnetPassword)
	{
		_ip = ip;
		_mask = mask;
		_entireSubnet = entireSubnet;
		_broadcast = broadcast;
		if (description == null) 
		{
			_description = "";
		}
		else
		{
			_description = description;
		}
		_readCommunityString = readCommunityString;
		_writeCommunityString = writeCommunityString;
		_zoningEnabled = zoningEnabled;
        _telnetUserName = telnetUserName;
        _telnetPassword = telnetPassword;
	}

	public SimpleIPAddrItem(String ip, String mask,
							boolean entireSubnet, boolean broadcast, 
							int vendorID, String description,
							String readCommunityString, String writeCommunityString)
	{
		// Zoning stays enabled and the telnet credentials stay null.
		_ip = ip;
		_mask = mask;
		_entireSubnet = entireSubnet;
		_broadcast = broadcast;
		_serverVendorID = vendorID;
		if (description == null) 
		{
			_description = "";
		}
		else
		{
			_description = description;
		}
		_readCommunityString = readCommunityString;
		_writeCommunityString = writeCommunityString;
	}

	public SimpleIPAddrItem(IipAddrItem item)
	{
		_ip = item.getIP();
		_mask = item.getSubnetMask();
		_description = item.getDescription();
		_entireSubnet = item.isEntireSubnet();
		_broadcast = item.isBroadcast();
		_serverVendorID = item.getServerVendorID();
		// Only IP, mask and description turn from null into an empty string. The SNMP timeout and
		// the promiscuous flag are not taken from the item and keep their defaults.
		if (_ip == null) _ip = "";
		if (_mask == null) _mask = "";
		if (_description == null) _description = "";
		_readCommunityString = item.getReadCommunityString();
		_writeCommunityString = item.getWriteCommunityString();
		_zoningEnabled = item.isZoningEnabled();
		_telnetUserName = item.getTelnetUserName();
		_telnetPassword = item.getTelnetPassword();
	}


	public Object clone()
	{
		try
		{
			// A shallow copy is enough, since every field is a primitive or an immutable String.
			SimpleIPAddrItem result = (SimpleIPAddrItem)super.clone();
			return result;
		}
		catch(CloneNotSupportedException ex)
		{
			return null;
		}
	}
	
	public boolean equals(Object obj)
	{
		if (!(obj instanceof SimpleIPAddrItem))
			return false;

		SimpleIPAddrItem item = (SimpleIPAddrItem)obj;

		// Identity is IP plus mask only. Description, flags and credentials do not take part.
		return (item.getIP().equals(getIP()) && 
				item.getSubnetMask().equals(getSubnetMask()));
	}

	public int hashCode()
	{
		// Uses the same fields as equals: IP plus mask.
		int h = (_ip == null) ? 0 : _ip.hashCode();
		return 31 * h + ((_mask == null) ? 0 : _mask.hashCode());
	}

	/**
	 * Returns the IP address as a String.
	 */
	
	public final String getIP()
	{
		return _ip;
	}
		
	/**
	 * Returns the IP address of the subnet broadcast address.
	 * For instance, the subnet broadcast address for 10.10.119.14 netmask 255.255.255.0
	 * will be 10.10.119.255.
	 * 
	 * @return A String representing the dot delimited broadcast address for the
	 *         IP address. 
	 */
  
    public final String getBroadcastIP() 
    {
        byte[] A = ip2bytes(_ip);
        byte[] M = ip2bytes(_mask);
        StringBuffer S = new StringBuffer(16);
		for (int i = 0; i < 4; i++) 
		{
            S.append(".");
            S.append((A[i] | ~M[i]) & 0xFF);
        }
        // Every octet is preceded by a dot, so the first character is dropped.
        return S.substring(1);
    }
	
    final byte[] ip2bytes(String ip)
    {
        try 
        {
            return InetAddress.getByName(ip).getAddress();
        }
        catch (UnknownHostException ex) 
        {
            return new byte[] {0,0,0,0};
        }
    }
	
    public void setIP(String ip) throws IllegalParameterException
	{
		if (IPUtil.isValidIP(ip))
		{
			_ip = ip;
		}
		else
		{
			throw new IllegalParameterException("Tried to set illegal IP "
												+ "address: " + ip);
		}
	}

	/**
	 * Returns the subnet mask as a String
	 */
	 
	public final String getSubnetMask()
	{
		return _mask;
	}
		
	public void setSubnetMask(String mask) throws IllegalParameterException
	{
		/* An empty mask is accepted; otherwise it must be a valid subnet mask */
		if ( !StringUtil.isStringEmpty(mask) && 
				!IPUtil.isValidSubnetMask(mask))
		{
			throw new IllegalParameterException("Tried to set illegal subnet "
												+ "mask: " + mask);
		}

		_mask = mask;
	}
		
	public final boolean isEntireSubnet()
	{
		return _entireSubnet;
	}
		
	public final void setEntireSubnet(boolean b)
	{
		_entireSubnet = b;
	}

	public final boolean isBroadcast()
	{
		return _broadcast;
	}

	public final void setBroadcast(boolean b)
	{
		_broadcast=b;
	}

	public boolean isSweep()
	{
		// A sweep target is any item that is not a broadcast.
		return !_broadcast;
	}

	public final String getDescription()
	{
		return _description;
	}
		
	public void setDescription(String description)
	{
		_description = description;

		// Description is never null after this; null becomes an empty string.
		if (_description == null)
		{
			_description = "";
		}
	}

	public final String getReadCommunityString()
	{
		return _readCommunityString;
	}

	public final void setReadCommunityString(String s)
	{
		_readCommunityString = s;
	}

	public final String getWriteCommunityString()
	{
		return _writeCommunityString;
	}

	public final void setWriteCommunityString(String s)
	{
		_writeCommunityString = s;
	}

	public final void setSNMPTimeOut(int time)
	{
		_SNMPTimeOut = time;
	}

	public final int getSNMPTimeOut()
	{
		return _SNMPTimeOut;
	}
	

	/**
	 * Whether or not the IP address is a promiscuous address.
	 *
	 * @return True if the address is an unmanaged proxy address, false
	 *         otherwise.
	 */
	
	public boolean isPromiscuous()
	{
		return _promiscuous;
	}

	/**
	 * Sets whether or not the IP address is a promiscuous address.
	 *
	 * @param promiscuous True if the address is an unmanaged proxy address, false
	 *         otherwise.
	 */
	
	public void setPromiscuous(boolean promiscuous)
	{
		_promiscuous = promiscuous;
	}

	public final void setTelnetUserName(String userName)
	{
		_telnetUserName = userName;
	}

	public boolean isZoningEnabled()
	{
		return _zoningEnabled;
	}
	
	public void setZoningEnabled(boolean enabled)
	{
		_zoningEnabled = enabled;
	}

	public String getTelnetUserName()
	{
		return _telnetUserName;
	}

	public void setTelnetPassword(String password)
	{
		_telnetPassword = password;
	}
	
	public String getTelnetPassword()
	{
		return _telnetPassword;
	}

	/**
	 * Indicates if a snmp community string is the default "public".
	 * @return true if the string is "public", false otherwise.
	 */
	public static boolean isDefaultReadCommunityString(String s)
	{
		// s must not be null.
		return s.equals("public");
	}

	/**
	 * Indicates if a snmp community string is the default "private".
	 * @return true if the string is "private", false otherwise.
	 */
	public static boolean isDefaultWriteCommunityString(String s)
	{
		return s.equals("private");
	}

	public String toString()
	{
		// Community strings and telnet credentials are left out of this text.
		String s = "SimpleIPAddrItem: " + this.getIP()
							+ " mask: " + getSubnetMask()
							+ " entireSubnet: " + isEntireSubnet()
							+ " bcst: " + isBroadcast()
							+ " SrvrVndrID: " + getServerVendorID()
							+ " desc: " + getDescription()
							+ " timeOut: " + getSNMPTimeOut();
		return s;
	}

	public String toPropertyString()
	{
		// Field order here must match the token order in fromPropertyString. Community strings are
		// written encoded, and a null encoding is written as empty. Telnet credentials and the
		// SNMP timeout are not stored. The zoning value is read back as the text after the last
		// separator, so a separator inside the description stays in the description.
		String r = CommunityString.encode(this.getReadCommunityString());
		if (r == null) r = "";
		String w = CommunityString.encode(this.getWriteCommunityString());
		if (w == null) w = "";
		return getIP()
		  + SEPARATOR + getSubnetMask()
		  + SEPARATOR + isEntireSubnet()
		  + SEPARATOR + isBroadcast()
		  + SEPARATOR + isPromiscuous()
		  + SEPARATOR + getServerVendorID()
		  + SEPARATOR + r
		  + SEPARATOR + w
		  + SEPARATOR + getDescription()
		  + SEPARATOR + isZoningEnabled();
	}

	/**
	 * Reads the comma-separated fields written by toPropertyString, in the same order, and
	 * overwrites this item's state.
	 */
	public void fromPropertyString(String propertyString) throws ParseException
	{
		ConnexStringTokenizer st = new ConnexStringTokenizer(propertyString,
												SimpleIPAddrItem.SEPARATOR);		
        String ip = null;
        String mask = null;
        String subnetString = null;
        String broadcastString  = null;
        String readString = null;
        String writeString = null;
        String vendorIDString = null;
        String description = null;
        String promString = null;
        String zoningString = null;

		boolean subnet = false;
		boolean used = false;
		boolean broadcast = false;
		boolean promiscuous = false;
		boolean throwingException = false;

		try
		{
			ip = st.nextToken();
			mask = st.nextToken();
            subnetString = st.nextToken();
            broadcastString  = st.nextToken();
            promString = st.nextToken();
            vendorIDString = st.nextToken();
            readString = st.nextToken();
			if (readString == null) readString = "";
			writeString = st.nextToken();
			if (writeString == null) writeString = "";
			description = st.nextToken();
			// Zoning takes the text after the last separator; anything before it belongs to the
			// description.
			zoningString = st.rest();
			if (zoningString != null)
			{
				int cut = zoningString.lastIndexOf(SEPARATOR);
				if (cut >= 0)
				{
					description = (description == null ? "" : description)
						+ SEPARATOR + zoningString.substring(0, cut);
					zoningString = zoningString.substring(cut + 1);
				}
			}
		}
		catch(NoSuchElementException ex)
		{
			// Old domains had no read/write community string. We will find out
			// they have none because the seventh token is null. Let's set 
			// defaults, and set description to the seventh token. This requires
			// that no one ever sets description containing the separator.
			if (broadcastString != null)
			{
				if (writeString == null) // means this is an old domain
				{
					Debug.println(Debug.INFORMATIONAL, "Converting 1.0 domain"
								+ " to 1.5 domain: " + propertyString);
					// In the old format the seventh token is the description. A null readString
					// keeps the current read community string.
					description = readString;
					readString = null;
				}
			}
			else
			{
				// With fewer than four tokens the string fits neither format.
				throwingException = true;
				Debug.println(Debug.INFORMATIONAL, "Invalid string for "
						+ "constructing SimpleIPAddrItem: " + propertyString);
				throw new ParseException("Failed to parse "
						+ this.getClass().getName()
						+ " from: " + propertyString, ex);
			}
		}
			finally
			{
			
				// This block runs even while the ParseException above is propagating. The item is
				// then partly updated from whatever tokens were read before the failure.
				try
				{
					setIP(ip);
					setSubnetMask(mask);
				}
				catch(IllegalParameterException ex)
				{
					Debug.println(Debug.INFORMATIONAL, "Invalid string for "
							+ "constructing SimpleIPAddrItem: "
							+ propertyString);
					// While a ParseException is already on its way out, an invalid IP or mask is
					// only logged, so that exception is not replaced.
					if (!throwingException)
						throw new ParseException("Failed to parse "
							+ "representation of SimpleIPAddrItem from: "
							+ propertyString, ex);
				}
				setDescription(description);
				
				
				subnet = StringUtil.isTrue(subnetString);
				setEntireSubnet(subnet);

				broadcast = StringUtil.isTrue(broadcastString);
				setBroadcast(broadcast);

				promiscuous = StringUtil.isTrue(promString);
				setPromiscuous(promiscuous);
				
				boolean zoningEnabled = StringUtil.isTrue(zoningString);
				setZoningEnabled(zoningEnabled);

				int vendorID;
				try
				{
					// parseInt also throws NumberFormatException for null, so a missing or
					// non-numeric vendor ID falls back to 2925.
					vendorID= Integer.parseInt(vendorIDString);
				}
				catch(NumberFormatException nfe)
				{
					vendorID = 2925;
				}

				setServerVendorID(vendorID);

				// Null means the field was absent, so the current string stays. An empty token
				// still goes through decode.
				if (readString != null)
					setReadCommunityString(CommunityString.decode(readString));

				if (writeString != null)
					setWriteCommunityString(CommunityString.decode(writeString));

				setEntireSubnet(subnet);
			}
	}

	public int getServerVendorID()
	{
		return _serverVendorID;
	}

	public void setServerVendorID(int vendorID)
	{
		_serverVendorID = vendorID;
	}
}
