package com.braderex.common.coremodel;

import com.braderex.common.util.IImmutable;

import java.io.Serializable;

public class DomainPort implements Serializable, IImmutable
{
    static final long serialVersionUID = 1L;

    private byte _domain;
    private byte _port;

    /**
     * @param domain: 0..255 (unsigned). Values are NOT checked. You can cast a 'short' to 'byte',
     * but readers would be upset.
     * @param port: 0..255 (unsigned). Values are NOT checked. You can cast a 'short' to 'byte',
     * but readers would be upset.
     */
    public DomainPort(byte domain, byte port)
    {
        // A negative byte is read back as 128..255, for example (byte)-1 gives 255.
        _domain = domain;
        _port = port;
    }

    public DomainPort(short domain, short port)
    {
        // The range is checked before the narrowing cast, because casting any short to byte would
        // silently wrap.
        if (0 <= domain && domain <= 255)
        {
            _domain = (byte)domain;
        }
        else
        {
            throw new IllegalArgumentException("Valid values for domain are between 0 and 255." +
                    " Domain is " + domain);
        }

        if (0 <= port && port <= 255)
        {
            _port = (byte)port;
        }
        else
        {
            throw new IllegalArgumentException("Valid values for port are between 0 and 255." +
                    " Port is " + port);
        }
    }

    private short _toShort(byte b)
    {
        // Maps a signed byte to 0..255: -1 → 255, -128 → 128.
        return (short)(b>=0 ? b : b+256);
    }

    public short getDomain()
    {
        return _toShort(_domain);
    }

    public short getPort()
    {
        return _toShort(_port);
    }

    public String toString()
    {
        return new StringBuffer().append("{DomainPort: ")
            .append(getDomain()).append(", ").append(getPort()).append("}").toString();
    }

    public boolean equals(Object o)
    {
        if (o != null && o instanceof DomainPort)
        {
            DomainPort other = (DomainPort)o;
            // Comparing raw bytes matches comparing the unsigned values, since the mapping is
            // one-to-one.
            if (_domain == other._domain && _port == other._port)
            {
                return true;
            }
        }
        return false;
    }

    public int hashCode()
    {
        // Domain 3, port 7 gives 0x0307 = 775. Every pair maps to a distinct value in 0..65535.
        return (getDomain() << 8) | getPort();
    }
}
