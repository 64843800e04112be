/*
 * Checks IPUtil's dotted IPv4 validation, its conversions to and from hex, int and zero-padded
 * forms, and the decorated file names that put an address in front of a name and parse it back. It
 * also checks counting a mask's one bits.
 */
package com.braderex.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IPUtilTest {

    @Test
    public void addressesAreValidatedConvertedAndDecorated() throws Exception {
        assertTrue(IPUtil.isValidIP("203.0.113.5"));
        assertFalse(IPUtil.isValidIP("203.0.113.256"));
        assertFalse(IPUtil.isValidIP("203.0.113"));
        // Each two hex digits make one octet: 0A is 10, 07 is 7, C0 is 192 and 1A is 26.
        assertEquals("10.7.192.26", IPUtil.getIPAddressFromHexString("0A07C01A"));
        // Each octet is padded to three digits, so "09" becomes "009".
        assertEquals("010.010.011.009", IPUtil.toZeroPaddedIPAddressString("10.10.11.09"));
        assertEquals("172.30.255.5", IPUtil.getIPAddressString(IPUtil.getIPAddressInt("172.30.255.5")));

        String name = IPUtil.getFileNameDecoratedWithIP("172.30.255.5", "descriptive.log");
        // The dots become underscores, with one underscore before the address and one before the
        // suffix.
        assertEquals("_172_30_255_5_descriptive.log", name);
        assertEquals("172.30.255.5", IPUtil.parseIPFromDecoratedName(name));
        assertEquals("descriptive.log", IPUtil.parseSuffixFromDecoratedName(name));
    }

    @Test
    public void addressesWithAnEmptyPartAreInvalid() {
        // A leading dot or a doubled dot leaves an empty part.
        assertFalse(IPUtil.isValidIP(".203.0.113.5"));
        assertFalse(IPUtil.isValidIP("203.0..113.5"));
        assertFalse(IPUtil.isValidExtendedIP("203..0.113.5:80"));
    }

    @Test
    public void maskIndexCountsOnesAndRejectsBadMasks() {
        assertEquals(24, IPUtil.getMaskIndex("255.255.255.0"));
        assertEquals(29, IPUtil.getMaskIndex("255.255.255.248"));
        // Too few parts or a part that is not a number gives -1.
        assertEquals(-1, IPUtil.getMaskIndex("255.255.0"));
        assertEquals(-1, IPUtil.getMaskIndex("255.255.255.booger"));
        // What a platform without ifconfig answers.
        assertEquals(-1, IPUtil.getMaskIndex(null));
    }
}
