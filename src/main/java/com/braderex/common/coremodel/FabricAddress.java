/*
 * An immutable three-part Fibre Channel fabric address (domain, area, port). Each part is stored
 * as a byte and read back as an unsigned 0–255 short. It can be rendered as text or as a six-digit
 * upper-case hex number. Equality and hashing are based on the three stored bytes.
 */
package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class FabricAddress implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;
    private byte _domain;
    private byte _area;
    private byte _port;

    /**
     * Accepts any byte values, and negative ones read back as 128–255. For example, (byte) -1 is
     * returned as 255.
     */
    public FabricAddress(byte domain, byte area, byte port)
    {
        _domain = domain;
        _area = area;
        _port = port;
    }

    /**
     * Each part must lie between 0 and 255, or an IllegalArgumentException names the failing part.
     */
    public FabricAddress(short domain, short area, short port)
    {
        if ((0 <= domain) && (domain <= 255))
        {
            _domain = (byte) domain;
        }
        else
        {
            throw new IllegalArgumentException("Valid values for domain are "
                + "between 0 and 255. Domain is " + domain);
        }
        if ((0 <= area) && (area <= 255))
        {
            _area = (byte) area;
        }
        else
        {
            throw new IllegalArgumentException("Valid values for area are "
                + "between 0 and 255. Area is " + area);
        }
        if ((0 <= port) && (port <= 255))
        {
            _port = (byte) port;
        }
        else
        {
            throw new IllegalArgumentException("Valid values for port are "
                + "between 0 and 255. Port is " + port);
        }
    }

    /**
     * Reads the byte as unsigned. For example, -56 becomes -56 + 256 = 200.
     */
    private short _toShort(byte b)
    {
        if (b >= 0)
        {
            return (short) b;
        }
        return (short) (b+256);
    }

    public short getDomain()
    {
        return _toShort(_domain);
    }

    public short getArea()
    {
        return _toShort(_area);
    }

    public short getPort()
    {
        return _toShort(_port);
    }

    public String toString()
    {
        return "{FabricAddress: " + getDomain() + ", " + getArea() + ", "
            + getPort() + "}";
    } // of toString()

    public String toHexString()
    {
        // Packs the parts as domain<<16 + area<<8 + port. For example, (1, 2, 3) gives 0x10203,
        // which is "10203" and is padded to "010203".
        int fabricAddressInt = (getDomain()<<16) + (getArea()<<8) + getPort();
        String str = Integer.toHexString(fabricAddressInt);
        if (str.length() < 6)
        {
            int padLen = 6-str.length();
            StringBuffer buf = new StringBuffer(padLen);
            for (int i=0; i < padLen; i++)
            {
                buf.append('0');
            }
            str = buf.toString() + str;
        }
        return str.toUpperCase();
    } // of toHexString()

    /**
     * Compares the stored bytes, so an address built from byte -1 equals one built from short 255.
     */
    public boolean equals(Object o)
    {
        if ((o != null) && (o instanceof FabricAddress))
        {
            FabricAddress other = (FabricAddress) o;
            if ((_domain == other._domain) && (_area == other._area) && (_port == other._port))
            {
                return true;
            }
        }
        return false;
    }
    
    public int hashCode()
    {
      // Sums the signed bytes, so equal addresses always get equal hash codes.
      return _domain + _area + _port;  
    }
} // FabricAddress
