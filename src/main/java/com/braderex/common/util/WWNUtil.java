package com.braderex.common.util;

/**
 * Port numbers and labels read from the WWNs of storage controllers.
 */
public final class WWNUtil
{
    private WWNUtil() {}

    /**
     * An LSI Logic port WWN differs from its node's WWN in the 12-bit field after the leading NAA
     * digit; the first port's field is one past the node's, and it is port 0. Gives -1 when the
     * WWNs cannot be read that way.
     */
    public static int getLSIPortNumber(String nodeWWN, String portWWN)
    {
        try
        {
            int nodeField = Integer.parseInt(nodeWWN.substring(1, 4), 16);
            int portField = Integer.parseInt(portWWN.substring(1, 4), 16);
            return (portField > nodeField) ? portField - nodeField - 1 : -1;
        }
        catch (RuntimeException ex)
        {
            return -1;
        }
    }

    /**
     * A CLARiiON port WWN is NAA 5, "5006016" then a hex digit that numbers the port: 0-7 are
     * the ports of storage processor A, 8-15 those of B. Negative when the WWN is not one.
     */
    public static int getClariionPortNumber(String wwn)
    {
        if ((wwn == null) || (wwn.length() < 16) || !wwn.startsWith("5006016"))
        {
            return -1;
        }
        return Character.digit(wwn.charAt(7), 16);
    }

    /**
     * The label of a CLARiiON port: the storage processor and its port, "A0" for port 0, "B1" for
     * port 9; null for a number outside 0-15.
     */
    public static String getClariionPortLabel(short portNumber)
    {
        if ((portNumber < 0) || (portNumber > 15))
        {
            return null;
        }
        return (portNumber < 8) ? "A" + portNumber : "B" + (portNumber - 8);
    }
}
