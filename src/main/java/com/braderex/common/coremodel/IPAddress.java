/*
 * Holds an IPv4 address either as four bytes or as a host name, and the constructor picks which
 * from the text it is given. getInetAddress resolves either form and caches the result for five
 * minutes. getHostName, getAddress, getHostAddress and the numeric comparisons are built on that
 * cache. Custom serialization writes only the persistent form, and the transient caches are
 * rebuilt on demand after reading. Numeric addresses also cache their dotted string, while host
 * names are rendered afresh each time because their resolved address may change.
 */
package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class IPAddress implements Comparable, Serializable, IPubliclyCloneable, IImmutable
{
    static final long serialVersionUID = 1L;
    /**
     * 300000 ms is five minutes, so a lookup done at time t is reused until t + 300000.
     */
    private static final int DNS_LOOKUP_CACHE_TIMEOUT = 300000;  // in milliseconds
    /**
     * When true, _hostName holds the address and _address is null; when false, _address holds the
     * four bytes and _hostName is null.
     */
    private boolean _dnsName;
    private String _hostName;
    private byte [] _address;
    /**
     * These caches are not serialized; an expiry of 0 makes the first getInetAddress call,
     * including the first after deserialization, do a fresh lookup.
     */
    private transient String _numericAddress;
    private transient long _dnsLookupExpiryTime = 0;
    private transient InetAddress _inetAddress;
    /**
     * A null argument fails at trim(), and an empty or all-blank string fails at charAt(0) with
     * StringIndexOutOfBoundsException.
     */
    public IPAddress(String address) throws UnknownHostException
    {
        address = address.trim();
        char c = address.charAt(0);
        _hostName = null;
        _numericAddress = null;
        _address = null;

        if( c >= '0' && c <= '9' )
        {
            _address = toByteArray(address);
        }
        if( _address == null )
        {
            _dnsName = true;
            _hostName = address;
            getInetAddress();  // resolves the name now, failing on unknown hosts
        }
        else
        {
            _dnsName = false;
        }
    }
    /**
     * The array is copied, so later changes by the caller do not reach this instance; anything but
     * exactly four bytes is rejected.
     */
    public IPAddress(byte [] address)
    {
        _dnsName = false;
        final int length = address.length;
        if( length != 4 )
        {
            throw new IllegalArgumentException("Expected IP Address.");
        }
        _address = new byte[length];
        System.arraycopy(address,0,_address,0,length);
    }
    /**
     * The stream form is a length byte followed by that many address bytes, or -1 followed by the
     * host name in UTF, so readObject can tell the two apart from the first byte.
     */
    private void writeObject(ObjectOutputStream out)
        throws IOException
    {
        if( !_dnsName )
        {
            final int length = _address.length;
            out.writeByte(length);
            for( int i = 0; i < length; i++ )
            {
                out.write(_address[i]);
            }
            return;
        }
        out.writeByte(-1);
        out.writeUTF(_hostName);
    }
    private void readObject(ObjectInputStream in)
        throws IOException, ClassNotFoundException
    {
        // readByte is signed, so the -1 marker written for names comes back as -1, while the
        // length 4 comes back unchanged.
        int length = in.readByte();
        if( length != -1 )
        {
            _dnsName = false;
            // The mask turns the signed length byte into a non-negative array size.
            _address = new byte[length & 0x00ff];
            for( int i = 0; i < length; i++ )
            {
                _address[i] = in.readByte();
            }
        }
        else
        {
            _dnsName = true;
            _hostName = in.readUTF();
            _address = null;
        }
        _numericAddress = null; // Needs to be reset.
    }
    /**
     * Get the currently associated InetAddress or give us a new one.
     *
     * @exception UnknownHostException Thrown if the address could not be determined.
     */
    public synchronized InetAddress getInetAddress()
        throws UnknownHostException
    {
        // The method is synchronized so the lookup and the expiry update are seen together by
        // other threads; a lookup runs only once the previous one has expired.
        final long currentTime = System.currentTimeMillis();
        if (_dnsLookupExpiryTime < currentTime) {
            if( _dnsName )
            {
                _inetAddress = InetAddress.getByName(_hostName);
            }
            else
            {
                // A numeric address is passed to getByName as its dotted string, which InetAddress
                // parses without a name-service query.
                _inetAddress = InetAddress.getByName(getHostAddress());
            }
            // The expiry moves forward only after getByName succeeds, so a failed lookup throws
            // and is retried on the next call.
            _dnsLookupExpiryTime = currentTime + DNS_LOOKUP_CACHE_TIMEOUT;
        }
        return _inetAddress;
    }
    /**
     * Get the host name associated with this IP Address.  If
     * the IP address is unknown, the address is returned in
     * host address format.
     */
    public String getHostName()
    {
        if( _dnsName )
        {
            return _hostName;
        }
        // For a numeric address this tries a reverse lookup and falls back to the dotted string if
        // resolution throws.
        try
        {
            InetAddress address = getInetAddress();
            return address.getHostName();
        }
        catch( java.net.UnknownHostException uhe )
        {
        }
        return getHostAddress();
    }
    /**
     * Is this considered a DNS Address?
     */
    public boolean isDNSAddress()
    {
        return _dnsName;
    }
    /**
     * Get the IPAddress as a byte[] representation.
     *
     * @return byte[4] containing IP address
     * @return null if IP address was a DNS name and could not be resolved
     */
    public byte [] getAddress()
    {
        // Host names are resolved on each call, subject to the five-minute cache, and give null
        // when they cannot be resolved.
        if( _dnsName )
        {
            try
            {
                InetAddress address = getInetAddress();
                if (address == null) {
                    return null;
                }
                return address.getAddress();
            }
            catch( java.net.UnknownHostException uhe )
            {
                return null;
            }
        }
        // Numeric addresses hand out a copy so callers cannot change the stored bytes.
        byte [] newAddress = new byte[_address.length];
        System.arraycopy(_address,0,newAddress,0,_address.length);
        return newAddress;
    }
    /**
     * Get the IPAddress as a numeric String.
     *
     * @return String in IP Address format
     */
    public String getHostAddress()
    {
        // Double-checked caching of the dotted string under this instance's lock; an unresolvable
        // host name renders as four zero bytes.
        if( _numericAddress == null )
        {
            synchronized( this )
            {
                if( _numericAddress == null )
                {
                    byte [] address = getAddress();
                    if (address == null) {
                        address = new byte[] {0x00, 0x00, 0x00, 0x00};
                    }
                    // Names return their string without caching it, since their resolved address
                    // can differ on a later call.
                    if( _dnsName )
                    {
                        return toIPString(address);
                    }
                    _numericAddress = toIPString(address);
                }
            }
        }
        return _numericAddress;
    }
    /**
     * For a stored name, the name is compared with the resolved name of otherIP. For bytes,
     * otherIP may resolve to several addresses: any exact match returns 0, otherwise the result of
     * comparing with the first address is returned.
     */
    public int compareTo(String otherIP)
    {
        try
        {
            if( _dnsName )
            {
                InetAddress address =
                    InetAddress.getByName(otherIP);
                return _hostName.compareTo(address.getHostName());
            }
            InetAddress [] addresses =
                InetAddress.getAllByName(otherIP);
            int compare =
                IPAddress.compare(_address,addresses[0].getAddress());
            if( compare == 0 )
            {
                return compare;
            }
            for( int i = 1; i < addresses.length; i++ )
            {
                if( IPAddress.compare(_address,
                        addresses[i].getAddress()) == 0 )
                {
                    return 0;
                }
            }
            return compare;
        }
        catch( Exception e )
        {
        }
        // Any lookup or comparison failure falls back to the difference of the two hash codes.
        return hashCode() - otherIP.hashCode();
    }
    public int compareTo(InetAddress address)
    {
        if( _dnsName )
        {
            return _hostName.compareTo(address.getHostName());
        }
        return IPAddress.compare(_address,address.getAddress());
    }
    /**
     * Two names compare as strings; in every other case the bytes are compared, and an
     * unresolvable name yields null, which compare sorts last.
     */
    public int compareTo(IPAddress otherIP)
    {
        if( _dnsName && otherIP._dnsName )
        {
            return _hostName.compareTo(otherIP._hostName);
        }
        return compare(getAddress(),otherIP.getAddress());
    }
    /**
     * IPAddress, InetAddress and String each have their own overload; anything else is tried as a
     * byte array, and a failed cast falls back to the hash-code difference.
     */
    public int compareTo(Object other)
    {
        if( other instanceof IPAddress )
        {
            return compareTo((IPAddress)other);
        }
        else if( other instanceof InetAddress )
        {
            return compareTo((InetAddress)other);
        }
        else if( other instanceof String )
        {
            return compareTo((String)other);
        }
        try
        {
            byte [] otherAddress = (byte [])other;
            return compare(getAddress(),otherAddress);
        }
        catch( Exception e )
        {
        }
        return hashCode() - other.hashCode();
    }
    /**
     * Names print as given, and numeric addresses print in dotted form.
     */
    public String toString()
    {
        if( _dnsName )
        {
            return _hostName;
        }
        return getHostAddress().toString();
    }
    /**
     * Convert a byte array into the IP string.
     *
     * @param address The byte array
     *
     * @return Equivalent IP string
     */
    public static String toIPString(byte [] address)
    {
        // Only four-byte addresses are accepted, so an IPv6 address from InetAddress would be
        // rejected here.
        if( address == null || address.length != 4 )
        {
            throw new IllegalArgumentException("Address size is wrong.");
        }
        StringBuffer sb = new StringBuffer();
        sb.append(_positiveByteValue(address[0]));
        sb.append('.');
        sb.append(_positiveByteValue(address[1]));
        sb.append('.');
        sb.append(_positiveByteValue(address[2]));
        sb.append('.');
        sb.append(_positiveByteValue(address[3]));
        return sb.toString();
    }
    /**
     * Masking gives the unsigned value of the byte, so byte -1 prints as 255 instead of -1.
     */
    private static int _positiveByteValue(byte bite )
    {
        return (bite & 0x00ff);
    }
    /**
     * Converts the IP address into a byte[] representation.
     *
     * @param address The IP address
     *
     * @return null if the address contains characters other than digits and dots
     * @exception UnknownHostException Thrown when the address cannot
     *                                 be converted.
     */
    public static byte [] toByteArray(String address)
        throws UnknownHostException
    {
        // The first pass only checks the characters: anything other than digits and dots returns
        // null, which the constructor takes to mean a host name.
        char data[] = address.trim().toCharArray();
        int length = data.length;
        int value = 0;
        for( int i = 0; i < length; i++ )
        {
            char c = data[i];
            if( c == '.' || (c <= '9' && c >= '0' ))
            {
                continue;
            }
            return null;
        }

        byte [] result = new byte[4];
        int index = 0;
        for( int i = 0; i < length; i++ )
        {
            char c = data[i];
            if( c == '.' )
            {
                if( value > 255 || index > 3 )
                {
                    throw new UnknownHostException(address);
                }
                result[index++] = (byte)value;
                value = 0;
            }
            else
            {
                value = (value * 10) + (c - '0');
            }
        }
        if( value > 255 || index != 3 )
        {
            throw new UnknownHostException(address);
        }
        result[index] = (byte)value;
        return result;
    }
    /**
     * Ordering is by length first and then by unsigned byte value. For example, first bytes 10 and
     * 200 give 10 - 200 = -190.
     */
    public static int compare(byte [] one, byte [] two)
    {
        if( one == two )
        {
            return 0;
        }
        // The same reference, or two nulls, compares equal. A null array sorts last.
        if( one == null )
        {
            return Integer.MAX_VALUE;
        }
        if( two == null )
        {
            return -Integer.MAX_VALUE;
        }
        int compare = one.length - two.length;
        if( compare != 0 )
        {
            return compare;
        }
        final int length = one.length;
        for( int i = 0; i < length; i++ )
        {
            if( one[i] != two[i] )
            {
                return ((one[i] & 0x00ff) - (two[i] & 0x00ff));
            }
        }
        return compare;
    }
    /**
     * Provide a copy of this instance.
     *
     * @return instance copy
     */
    public Object clone()
    {
        // Object.clone makes a shallow copy, so the copy shares the byte array; if
        // CloneNotSupportedException is thrown, null is returned.
        try
        {
            return super.clone();
        }
        catch( CloneNotSupportedException cnse )
        {
        }
        return null;
    }
    /**
     * Test Code
     */
    public static void main(String [] args)
    {
        // Exercises both constructors and prints the three renderings of each address. The last
        // address is a host name that the constructor resolves at once, so a failed lookup lands
        // in the catch and its stack trace is printed.
        try
        {
            IPAddress address = new IPAddress("localhost");
            System.out.println("toString() : " + address.toString() +
                               ", getHostAddress() : " + address.getHostAddress() +
                               ", getHostName() : " + address.getHostName());

            address = new IPAddress("127.0.0.1");
            System.out.println("toString() : " + address.toString() +
                               ", getHostAddress() : " + address.getHostAddress() +
                               ", getHostName() : " + address.getHostName());

            byte [] addr = {12,-1,1,0};

            address = new IPAddress(addr);
            System.out.println("toString() : " + address.toString() +
                               ", getHostAddress() : " + address.getHostAddress() +
                               ", getHostName() : " + address.getHostName());


            addr[0] = -1;
            addr[1] = -1;
            addr[2] = -1;
            addr[3] = -1;

            address = new IPAddress(addr);
            System.out.println("toString() : " + address.toString() +
                               ", getHostAddress() : " + address.getHostAddress() +
                               ", getHostName() : " + address.getHostName());



            address = new IPAddress("unknown address");
            System.out.println("toString() : " + address.toString() +
                               ", getHostAddress() : " + address.getHostAddress() +
                               ", getHostName() : " + address.getHostName());
        }
        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
