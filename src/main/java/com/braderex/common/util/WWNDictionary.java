package com.braderex.common.util;

import com.braderex.common.coremodel.FCNode;
import com.braderex.common.sanutil.PortUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * What a WWN tells of its maker: the vendor's IEEE OUI, which PortUtil.getVendorID extracts, names
 * the vendor, the kind of device it makes, and whether it numbers its ports from one. An OUI that
 * is not in the table gives null.
 */
public final class WWNDictionary
{
    private static final class Entry
    {
        final String vendorName;
        final FCNode.FCNodeType deviceType;
        final boolean startsAtOne;

        Entry(String vendorName, FCNode.FCNodeType deviceType, boolean startsAtOne)
        {
            this.vendorName = vendorName;
            this.deviceType = deviceType;
            this.startsAtOne = startsAtOne;
        }
    }

    private static final Map _ENTRIES = new HashMap();

    static
    {
        // OUI (upper-case hex), vendor, device type, ports numbered from one
        _put("006069", "Brocade", FCNode.FCNodeType.SWITCH, false);
        _put("080088", "McDATA", FCNode.FCNodeType.SWITCH, false);
        _put("0000C9", "Emulex", FCNode.FCNodeType.HBA, false);
        _put("00A0B8", "LSI Logic", FCNode.FCNodeType.STORAGE, false);
        _put("006016", "CLARiiON", FCNode.FCNodeType.STORAGE, false);
        _put("005076", "IBM", FCNode.FCNodeType.STORAGE, false);
    }

    private WWNDictionary() {}

    private static void _put(String oui, String vendorName, FCNode.FCNodeType deviceType, boolean startsAtOne)
    {
        _ENTRIES.put(oui, new Entry(vendorName, deviceType, startsAtOne));
    }

    private static Entry _lookUp(String wwn)
    {
        return (Entry) _ENTRIES.get(PortUtil.getVendorID(wwn).toUpperCase());
    }

    public static FCNode.FCNodeType getDeviceType(String wwn)
    {
        Entry entry = _lookUp(wwn);
        return (entry == null) ? null : entry.deviceType;
    }

    public static String getVendorName(String wwn)
    {
        Entry entry = _lookUp(wwn);
        return (entry == null) ? null : entry.vendorName;
    }

    /**
     * Whether the node's vendor numbers its ports from one rather than zero.
     */
    public static boolean startsAtOne(String nodeWWN)
    {
        Entry entry = _lookUp(nodeWWN);
        return (entry != null) && entry.startsAtOne;
    }
}
