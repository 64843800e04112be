package com.braderex.common.util;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.platform.Platform;
import com.braderex.common.platform.UnknownPlatformException;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.StringTokenizer;

/**
 * Holds some generally useful platform specific information and methods like
 * the subnet mask etc.
*/

public final class IPUtil 
{
	/**
	 * Both caches are filled on first use and never cleared here, so a changed mask or address is
	 * not seen until the JVM restarts.
	 */
	private static String _cachedSubnetMask = null;
    private static String _cachedHostAddress = null;
	private static final String IP_SEPARATOR = ".";	

	
	private IPUtil() {}

	/**
	 * Get the correct subnet mask for this system.
	 * @return The subnet mask, in regular IPv4 x.x.x.x notation, 
	 *         if the subnet mask has various format for some reason,
	 *         it will be formatted in that way, or the method will return something
	 *         that is not shaped like an IP address.
	 **/
	
	public static final String subnetMask()
		throws UnknownPlatformException
	{
		// A null result from the platform is not kept, so the platform is asked again on the next
		// call.
		if (_cachedSubnetMask == null)
			_cachedSubnetMask = Platform.getPlatform().subnetMask();
			
		return _cachedSubnetMask;
	}
	
	/**
	 * Get the correct host address for this system.
	 * @return The IP address as a string or the loopback address (127.0.0.1) 
	 * if the address could not be retrieved.
	 */
	public static final String getHostAddress() 
	{
	    // cache this, just in case..
	    if (_cachedHostAddress != null)
	        return _cachedHostAddress;
	    // When this system property is set it wins over the platform and is used without
	    // validation or the loopback check.
	    String localhostIP = System.getProperty("braderex.localhost.address");
		if (localhostIP == null) {
			try {
                localhostIP = Platform.getPlatform().getHostAddress();
            } catch (Exception ex) {
                Debug.printStackTrace(Debug.CRITICAL,"Failed to get host address",ex);
                // Any failure falls back to loopback; the check below then logs this case a second
                // time as a loopback result.
                localhostIP = "127.0.0.1";
            }   
            if (isLocal(localhostIP)) {
                Debug.printStackTrace(Debug.CRITICAL,
                        "Platform::getHostAddress returns loopback address "+localhostIP+" for this platform: "+Debug.getSystemIdentifier());
            }

	    }
		_cachedHostAddress = localhostIP;
	    return _cachedHostAddress;
	}
	
	/**
	 * Returns the subnet mask index on this system.<br>
	 * The system subnet mask is retrieved from by the
	 * subnetMask() method and then processed with getMaskIndex(String mask) method.
	 * @return The subnet mask index. e.g. on "255.255.255.0" 24 will be returned
	 * @throws UnknownPlatformException in the rare case that the method doesn't recognize the platform
	 * @see #getMaskIndex(String mask)
	 * @see #subnetMask()
	 */
	public static final int getMaskIndex()
		throws UnknownPlatformException
	{
		return getMaskIndex(subnetMask());
	}
	
	/**
	 * Returns the subnet mask index for the given subnet mask.
	 * @param mask A subnet mask String such as "255.255.255.0"
	 * @return The subnet mask index. e.g. on "255.255.255.0" 24 will be returned <br>
	 *         -1 is returned if the subnet mask is invalid.
	 *         e.g. 255.255.0.
	 * <br>
	 * This method always iterates from the end of the mask.<br>
	 * The zero bits are counted until a byte without zero bits is reached.<br>
	 * This method doesn't check for valid?invalid sequences of 1s or 0s.
	 */
	public static int getMaskIndex(String mask)
	{
		String[] maskByteA = new String[4];
		
		// Only the first four tokens are read: extra tokens are ignored, and with fewer than four,
		// nextToken throws and -1 is returned. So is it for a null mask (no ifconfig).
		try {
			StringTokenizer tok = new StringTokenizer(mask.trim(),".");

			// dotted notation has four bytes
			for (int i = 0; i < 4; i++)
			{
				maskByteA[i] = tok.nextToken();
			}
		} catch (Exception ex){
			return -1;
		}
		
		int zeroes = 0;
		
		// go right to left:
		int index = 0;
		for (int i = 3; i >= 0; i--)
		{
			index = 0;
			try {
				// toBinaryString gives no leading zeros, so for a byte of ones followed by k zeros
				// the first '0' sits at 8-k. For example, 248 is "11111000", index 5, so 3 zeroes
				// are added. 0 is "0", index 0, counted as 8.
				index = Integer.toBinaryString(Integer.parseInt(maskByteA[i])).indexOf("0");
			} catch (Exception ex) {
				return -1;
			}
			
			// value of index determines number of zeroes
			if(index >= 0){
				zeroes += 8-index;
			}
			
			// if no zero is found in this byte, 
			// the remaining bytes are not counted
			if (index < 0)
			{
				break;
			}
		}
		
		// return the complement of zeroes
		return (32-zeroes);
	}
	
	
	/**
	 * Get the byte with index 'index' from the supplied IP address
	 * @param ip The ip address to fetch a byte from, must be in four
	 * dotted notation.
	 * @param index The byte's index, must be higher or equal to zero, 0=first byte
	 * and lower or equal to 3, 3=last byte.
	 * @return The byte corresponding to this index, or -1 if something
	 * was wrong. <BR>
	 * For the benefit of the people who look for return codes,
	 * the method returns -1 for incorrect inputs, which is not an example of 
	 * good programming practice. Don't just cast this as byte.
	 **/
	
public static final int getByte(String ip, int index)
{
    // default return value if something goes wrong
    int bite = -1;
    
    // isValidIP guarantees four tokens, so the loop below cannot run out.
    if (!isValidIP(ip))
        return bite;
    
    if (index < 0 || index > 3)
        return bite;
    
    StringTokenizer st = new StringTokenizer(ip,".");

    int i = 0;
    String token;
    do {
        token = st.nextToken();
    } while (++i <= index);

    try {
        bite = Integer.parseInt(token);
    } catch (NumberFormatException ex) {
        /* if this happens, then our internal validation in the beginning is broken,
         * so don't bother to notify in any ugly way, just return -1
         */
    }
    
    return bite;
}

	/**
	 * Create an IP address from four bytes in integer form.
	 * @param bite0 The first byte.
	 * @param bite1 The second byte.
	 * @param bite2 The third byte.
	 * @param bite3 The fourth byte.
	 * @return The IP address as a String or null if
	 * a byte is not in the range 0-255.
	 **/
	
	public static final String ipAddress(int bite0, int bite1,
											  int bite2, int bite3)
	{
		if (bite0 < 0 || bite0 > 255)
			return null;
		if (bite1 < 0 || bite1 > 255)
			return null;
		if (bite2 < 0 || bite2 > 255)
			return null;
		if (bite3 < 0 || bite3 > 255)
			return null;
			
		return String.valueOf(bite0) +
			IP_SEPARATOR +
			String.valueOf(bite1) +
			IP_SEPARATOR +
			String.valueOf(bite2) +
			IP_SEPARATOR +
			String.valueOf(bite3);
	}	
	
	/**
	 * Creates an IP address string from an int
	 * representation of the IP address.
	 * So for an address: 10.10.10.1<br>
	 * (10 * 256 ^3)+ (10 * 256 ^2)+ (10 * 256 ^1)+ (1 * 256 ^0)<br>
	 * = IPAddress
	 * @param IPAddress the ipaddress to be converted
	 * @return the String representation
	 */

	public static final String getIPAddressString(int IPAddress)
	{
		int ip1 = ((IPAddress >> 24) & 0xFF);
		int ip2 = ((IPAddress >> 16) & 0xFF);
		int ip3 = ((IPAddress >>  8) & 0xFF);
		int ip4 = ((IPAddress >>  0) & 0xFF);

		StringBuffer buff = new StringBuffer();
		buff.append(ip1);
		buff.append(".");
		buff.append(ip2);
		buff.append(".");
		buff.append(ip3);
		buff.append(".");
		buff.append(ip4);

		return buff.toString();
	}
	
	public static String toCanonicalIPAddressString(String ipAddress)
	{
		String dnd = toCanonicalIPAddressStringDotsNDigits(ipAddress);
		if (dnd != null)
			return dnd;
			
		StringTokenizer dndToks = new StringTokenizer(ipAddress, ".0123456789");
		String tok;
		
		while (dndToks.hasMoreTokens())
		{
			tok = dndToks.nextToken();
			if (tok != null && tok.length() > 0)
				return ipAddress.trim().toLowerCase();	
		}
			
		return null;
		
	}
	
	public static String toCanonicalIPAddressStringDotsNDigits(String ipAddress)
	{
		if (StringUtil.isStringEmpty(ipAddress))
			return null;
		
		
		// StringTokenizer skips empty tokens, so without this check a leading, trailing or double
		// dot would still leave four tokens and pass.
		if (ipAddress.charAt(0) == '.' || ipAddress.charAt(ipAddress.length() - 1) == '.' || ipAddress.indexOf("..") >= 0)
				return null;
		
		StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".");
		
		boolean hasNonZeroElement = false;
		StringBuffer canonicalIP = new StringBuffer();
		
		// pass 1: check that it has only 4 numbers separated
		// with three dots, and there are no trailing or leading dots
		for (int i = 0; i < 4; i++)
		{
			if (!tokenizer.hasMoreElements())
				return null;
			else
			{
			    String token = tokenizer.nextToken();
				try
				{	
					int bite = Integer.parseInt(token);
					
					if (bite < 0 || bite > 255)
						return null;
					
					if (bite != 0)
						hasNonZeroElement = true;
					
					// it's ok at this point	
					canonicalIP.append(bite);
					if (i < 3)
						canonicalIP.append('.');
				}
				catch (NumberFormatException ex)
				{
					return null;
				}	
			}
		}
		
		// A fifth token means more than four parts.
		if (tokenizer.hasMoreElements())
		{
		  return null;
		}
		else if (!hasNonZeroElement)
		{
			return null;
		}
		else return canonicalIP.toString();	
	}
	
	
	/**
	 * Makes sure that every part of dotted  IP address has three digits. 
	 * Pads with zeroes if needed.
	 * @param ipAddress A dotted IP address like 10.10.10.1
	 * @return a String containing a dotted IP address of form: NNN.NNN.NNN.NNN,
	 * where each N is a zero if there were less than three characters originally, for 
	 * example: "10.10.11.09" would be returned "010.010.011.009".
	 */
	public static String toZeroPaddedIPAddressString(String ipAddress)
	{
		if (!isValidIP(ipAddress))
			return null;
		
		if (StringUtil.isStringEmpty(ipAddress))
			return null;
		
		if (ipAddress.charAt(ipAddress.length() - 1) == '.')
				return null;
		
		StringTokenizer tokenizer = new StringTokenizer(ipAddress, ".");
		
		boolean hasNonZeroElement = false;
		StringBuffer paddedIP = new StringBuffer();
		
		// pass 1: check that it has only 4 numbers separated
		// with three dots, and there are no trailing or leading dots
		for (int i = 0; i < 4; i++)
		{
			if (!tokenizer.hasMoreElements())
				return null;
			else
			{
			    String token = tokenizer.nextToken();
				try
				{	
					int bite = Integer.parseInt(token);
					
					if (bite < 0 || bite > 255)
						return null;
					
					if (bite != 0)
						hasNonZeroElement = true;
						
					// Pads the text as written, not the parsed value. "9" becomes "009", and a
					// token of three or more characters is kept as it is.
					if (token.length() == 1)
					    token = "00"+token;
					else if (token.length() == 2)
					    token = "0"+token;
					    
					// it's ok at this point	
					paddedIP.append(token);
					if (i < 3)
						paddedIP.append('.');
				}
				catch (NumberFormatException ex)
				{
					return null;
				}	
			}
		}
		
		if (tokenizer.hasMoreElements())
		{
		  return null;
		}
		else if (!hasNonZeroElement)
		{
			return null;
		}
		else return paddedIP.toString();	
	}	

	/**
	 * Translate an hex String like "0A07C01A" to "10.7.192.26" .
	 * @param hex The hex string with eight characters
	 * @throws ParseException if the format of the string does not comply with expectations
	 * @return a String converted in Hex notation to dotted notation.
	 */
	public static String getIPAddressFromHexString(String hex)
		throws ParseException
	{
		// hex must be non-null. A character that is not a hex digit makes parseInt throw
		// NumberFormatException, which reaches the caller as is, not as ParseException.
		if (hex.length() != 8)
			throw new ParseException("String "+hex+" does not have 8 characters, can't be an IP address");
		
		StringBuffer ip = new StringBuffer();
		String s = null;
		for (int i = 0; i < 4; i++)
		{
			try {
			    s = hex.substring(i*2, i*2+2);
				int j = Integer.parseInt(s, 16);
				ip.append(String.valueOf(j));
				if (i < 3)
					ip.append(".");
			} catch (IndexOutOfBoundsException ex)
			{
				throw new ParseException("String "+hex+" fails to parse into an IP address.");
			}
		}
		
		return ip.toString(); 
	}
	
/**
 * Creates an int representation of an IP address.<br>
 * So for an address: 10.10.10.1<br>
 * (10 * 256 ^3)+ (10 * 256 ^2)+ (10 * 256 ^1)+ (1 * 256 ^0)<br>
 * = IPAddress
 * @param IPAddress the String to be converted
 * @throws NumberFormatException if String doesn't contain a valid IP Address
 * @return the int representation or 0 on error
 */

public static final int getIPAddressInt(String IPAddress)
	throws NumberFormatException
{
	if (IPAddress == null)
	{
		Debug.println(Debug.CRITICAL, "WARNING: NULL IPAddress sent into StringUtil.getIPAddressInt()");
		// fail
		return 0;
	}
	// test IP Before parsing
	if (!isValidIP(IPAddress))
	{
		Debug.println(Debug.CRITICAL, "WARNING: invalid IPAddress sent into StringUtil.getIPAddressInt(): "+IPAddress);
		// fail
		return 0;
	}
	
	// we have a valid IP
	// now parse data into int
	String[] tokens = StringUtil.getTokenStrings(IPAddress, ".");
	if (tokens.length != 4)
	{
		Debug.println(Debug.CRITICAL, "WARNING: Invalid IPAddress ("+IPAddress+") sent into StringUtil.getIPAddressInt()");
		// fail
		return 0;
	}
	int[] ips = new int[4];
	for (int i = 0; i < ips.length; i++)
	{
		ips[i] = Integer.valueOf(tokens[i]).intValue();
	}

	return ((ips[0] & 0xFF) << 24) |
		(ips[1] & 0xFF) << 16 | (ips[2] & 0xFF) << 8 | (ips[3] & 0xFF);
}

	/**
	 * Tells whether the input is a true IP address or not.
	 * Checks numbers are within range, and things like leading
	 * and trailing dots (and other crap is taken care of).
	 **/

	public static final boolean isValidIP(String s)
	{
		// Accepted only with no leading, trailing or double dot, exactly four dot-separated parts
		// each parsing to 0-255, and at least one part non-zero.
		if (StringUtil.isStringEmpty(s))
			return false;
			
		if (s.charAt(0) == '.' || s.charAt(s.length() - 1) == '.' || s.indexOf("..") >= 0)
				return false;
		
		StringTokenizer tokenizer = new StringTokenizer(s, ".");
		
		boolean hasNonZeroElement = false;
		
		// pass 1: check that it has only 4 numbers separated
		// with three dots, and there are no trailing or leading dots
		for (int i = 0; i < 4; i++)
		{
			if (!tokenizer.hasMoreElements())
				return false;
			else
			{
			    String token = tokenizer.nextToken();
				try
				{
					int bite = Integer.parseInt(token);
					if (bite < 0 || bite > 255)
							return false;
					
					if (bite != 0)
						hasNonZeroElement = true;
				}
				catch (NumberFormatException ex)
				{
					return false;
				}
			}
		}
		
		if (tokenizer.hasMoreElements())
			return false;
		else if (!hasNonZeroElement)
		{
			return false;
		}
		else return true;
						
	}

	
	/**
	 * Strips out the PortNum number in a Type 'A' or Type 'G or I' extended IP address
	 * i.e  127.0.0.1:PortNum
	 **/
	
	public static final int getPortFromIP(String s)
	{
		if (StringUtil.isStringEmpty(s))
			return -1;
			
		int index = s.indexOf(":");
		if (index >= 0)
		{
			if (s.length() <= index+1)
				return -1;
			else
			{
				s = s.substring((index+1),s.length());
				int port = -1;
				try {
					port = Integer.parseInt(s);
					return port;
				} catch (Exception ex){
					return -1;
				}
			}
		} else return -1;
	}
	
	
	/**
	 * Returns the text before the first colon, or the input unchanged when there is none; the
	 * address part is not validated.
	 */
	public static final String getAddressFromIP(String s)
	{
		if (StringUtil.isStringEmpty(s))
			return null;
			
		int index = s.indexOf(":");
		if (index >= 0)
		{
			s = s.substring(0,index);
		}
		
		return s;
	}
	
	
	/**
	 * Tells the IP address is a Type A or Type 'G or I' extended IP,
	 * i.e. 127.0.0.1:PortNum
	 */
	
	public static final boolean isValidExtendedIP(String s)
	{
		if (StringUtil.isStringEmpty(s))
			return false;
			
		// The port is optional. With a colon, an integer must follow it, and the part before it
		// then gets the same checks as isValidIP.
		int index = s.indexOf(":");
		if (index >= 0)
		{
			if (s.length() <= index+1)
				return false;
			else
			{
				String portString = s.substring((index+1));
				try {
					Integer.parseInt(portString);
				} catch (Exception ex){
					return false;
				}
				s = s.substring(0,index);
				// Without this check, ":80" would reach charAt(-1) below and throw.
				if (s.length() == 0)
					return false;
			}
		}
				
		if (s.charAt(0) == '.' || s.charAt(s.length() - 1) == '.' || s.indexOf("..") >= 0)
				return false;
		
		StringTokenizer tokenizer = new StringTokenizer(s, ".");
		
		boolean hasNonZeroElement = false;
		
		// pass 1: check that it has only 4 numbers separated
		// with three dots, and there are no trailing or leading dots
		for (int i = 0; i < 4; i++)
		{
			if (!tokenizer.hasMoreElements())
				return false;
			else
			{
			    String token = tokenizer.nextToken();
				try
				{
					int bite = Integer.parseInt(token);
					if (bite < 0 || bite > 255)
							return false;
					
					if (bite != 0)
						hasNonZeroElement = true;
				}
				catch (NumberFormatException ex)
				{
					return false;
				}
			}
		}
		
		if (tokenizer.hasMoreElements())
			return false;
		else if (!hasNonZeroElement)
		{
			return false;
		}
		else return true;
		
	
	}
	
	/**
	 * Tells whether the input address is the loopback
	 * address <i>127.0.0.1</i>.
	 **/
	
	public static final boolean isLocal(String s)
	{
	    return ((s.indexOf("127.0.0") == 0)
	    		|| "localhost".equalsIgnoreCase(s));
	    
	}
	
	/** Checks whether or not the machine
	 * has the loopback address.
	 * @throws UnknownHostException 
	 */
	
	public static final boolean isLoopbackAddress()
		throws UnknownHostException
	{
	    String _ip = InetAddress.getLocalHost().getHostAddress();
		return isLocal(_ip);
	
	}
	
	
	/**
	 * Whether the String s represents a valid subnet mask
	 * according to the common subnet formatting rules.
	 **/
	
	public static final boolean isValidSubnetMask(String s)
	{
		if (!isValidIP(s))
			return false;
		
		// the integer is fetched with the same
		// algorithm as for IP addresses
		int i = 0;
		try {
			i = getIPAddressInt(s);
		} catch (NumberFormatException ex){
			return false;
		}
		
		// check that bit pattern is ok
		// i.e. 1's placed before zeroes and
		// the least significant bit is a zero.
		
		if (i == 0)
			return false;
		
		String bin = Integer.toBinaryString(i);
		
		// add zeros
		int len = bin.length();
		for (i = 0; i < (32-len); i++)
		{
			bin = '0'+bin;
		}
		
		if (bin.charAt(31) != '0')
			return false;
		
		boolean zeroSeen = false;
		char c;
		for (i = 0; i < 32; i++)
		{
			c = bin.charAt(i);
			
			if (c == '0')
				zeroSeen = true;
			else if (c != '1')
				return false;
			else // true
			{
				// 1 seen after zeroes
				if (zeroSeen)
					return false;
			}
		}
		
		return true;	
	}



	public static final String ipAsBinaryString(String ip)
	{
		String bin = null;
		int i = 0;
		try {
			i = getIPAddressInt(ip);
		} catch (NumberFormatException ex){
		    return bin;
		}
		
		bin = Integer.toBinaryString(i);

		return bin;
	}

	//------------------- Below is the testcase -----------------
	
	private static void pause()
	{
		try {
			System.out.println("Press <Enter>..");
			System.out.flush();
			System.in.read();
			// Discards the rest of the typed line so a later pause does not read it.
			System.in.skip(System.in.available());
		} catch (IOException ex)
		{
		}
	}
	
	
	public static void main(String[] args)
	{	
		try
		{
			String mask = subnetMask();
			System.out.println("Your subnet mask is: "+mask);
			System.out.println("Your subnet mask index is: "+
								getMaskIndex());
			mask = "255.255.255.248";
			System.out.println("For mask: "+mask+" the index is: "+
							   getMaskIndex(mask));
			mask = "255.255.255.255";
			System.out.println("For mask: "+mask+" the index is: "+
							   getMaskIndex(mask));  
			mask = "255.255.255.booger";
			System.out.println("For mask: "+mask+" the index is: "+
							   getMaskIndex(mask));
			String ip = "203.0.113.5"; 
			System.out.println("isValidIP("+ip+"): "+isValidIP(ip));
			ip = "203.0.113.256"; 
			System.out.println("isValidIP("+ip+"): "+isValidIP(ip));
			ip = "203.0.113."; 
			System.out.println("isValidIP("+ip+"): "+isValidIP(ip));
			ip = "203.0.113"; 
			System.out.println("isValidIP("+ip+"): "+isValidIP(ip));
			ip = "203.0.113.122.23"; 
			System.out.println("isValidIP("+ip+"): "+isValidIP(ip));
			
			pause();
							
		} catch (UnknownPlatformException ex){}
	}
	
	/**
	 *  this method will convert an IPAddressString into one that can be used as the middle part of a file name.<br>
	 *  so 172.31.255.13 might return: <code>_172_31_255_13_</code><br>
	 *  or, passing in "" as suffix, so for an address: 10.10.10.1<br>
	 *  so <code>getFileNameDecoratedWithIP</code> would return "_10_10_10_1_"<br>
	 *  @param ipString the IPAddress part of the desired file name
	 *  @param suffix the string to append to the end of the file name string, if one is desired<br>
	 *  .log or .trc for example or a descriptive string like "logger" or "tracer"
	 *  @throws IllegalArgumentException if the ip address isn't valid or can't be parsed properly into a file name portion
	 *  @return a string containing an IP address with underscores instead of dots
	 */
	
	public static String getFileNameDecoratedWithIP(String ipString, String suffix){
		
		if(!isValidIP(ipString))
			throw new IllegalArgumentException("Not a valid IP address: "+ipString+" - won't return a decorated file name");

		StringBuffer sb = new StringBuffer("_");
		int len = ipString.length();
		char c;

		for(int i = 0; i < len; i++){
			c = ipString.charAt(i);
			// Any character other than a digit or dot is rejected here, even if isValidIP accepted
			// it.
			if(Character.isDigit(c))
				sb.append(c);
			else if (c == '.')
				sb.append('_');
			else throw new IllegalArgumentException("Can't parse IP address: "+ipString+" - won't return a decorated file name");
		}

		sb.append('_');
				
		sb.append(suffix);
				
		return sb.toString();
	}

	/**
	 * this method parses an IP address out of a string, such as it will parse 172_30_255_5 out of _172_30_255_5_descriptive.log
	 * @param decoratedName
	 * @return the IP address but with dots instead of underscores
	 */
	
	public static String parseIPFromDecoratedName(String decoratedName){
		
		StringBuffer sb = new StringBuffer();
		char c;
		int underscoreCount = 0;
		int len = decoratedName.length();
		
		for(int i = 0; i < len; i++){
			c = decoratedName.charAt(i);
			if (Character.isDigit(c))
				sb.append(c);
			else if (c == '_')
			{
				++underscoreCount;
				
				// this test fails at the point where
				// the file suffix string is being parsed.
				// The first underscore opens the name and adds no dot.
				if (underscoreCount > 4)
					i = len;
				else if (underscoreCount > 1)
					sb.append('.');
			}
			else throw new IllegalArgumentException("Can't parse IP address decorated name: "+decoratedName+" - won't return an ip address");
		}
		
		String ipAddress = sb.toString();
		
		if (!isValidIP(ipAddress))
			throw new IllegalArgumentException("Can't parse valid IP address from decorated name: "+decoratedName+" - won't return an ip address");
		
		return ipAddress;
	}



	/**
	 * parses a suffix (such as "logger" from a file, such as it will return "descriptive" out of  _172_30_255_5_descriptive.log
	 * @param decoratedName
	 * @return the suffix indicated in the name
	 */
	
	public static String parseSuffixFromDecoratedName(String decoratedName){
	
	
	
	int underscoreCount = 0;
	int len = decoratedName.length();
	char c;
	
	for(int i = 0; i < len; i++){
		
		c = decoratedName.charAt(i);
		
		if (!Character.isDigit(c))
		{
			if (c != '_')
			{
				throw new IllegalArgumentException("Can't parse IP address decorated name: "+decoratedName+" - won't return the suffix");
			}
			else // c == _
			{
				++underscoreCount;
				
				// this test fails at the point where
				// the file suffix string is being parsed.
				if (underscoreCount > 4)
				{	
					// Returns everything after the fifth underscore, extension included:
					// "_172_30_255_5_descriptive.log" gives "descriptive.log". An empty suffix is
					// an error.
					if (i+1 >= decoratedName.length())
						throw new IllegalArgumentException("Can't parse IP address decorated name: "+decoratedName+" - won't return the suffix");
					else return decoratedName.substring((i+1),decoratedName.length());
				}
			}
		}
	}
	
	
	// Reached when the name has fewer than five underscores.
	throw new IllegalArgumentException("Can't parse valid IP address from decorated name: "+decoratedName+" - won't return the suffix");
	}

}
