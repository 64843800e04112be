/*
 * Checks how the Linux platform reads a subnet mask from ifconfig text. The text can be in the
 * older "inet addr ... Mask:" layout or the newer "inet ... netmask" layout, and loopback blocks
 * are skipped. A second test checks that on a real Linux host the mask the platform reports
 * matches the prefix length Java gives for the first address that has a broadcast address. That
 * test is skipped off Linux, or when no such address exists.
 */
package com.braderex.common.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.braderex.common.util.IPUtil;

import java.io.BufferedReader;
import java.io.StringReader;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;

import org.junit.Assume;
import org.junit.Test;

public class LinuxPlatformTest {

    /**
     * Wraps the canned text in a BufferedReader so readSubnetMask reads it line by line, just as
     * it would read real ifconfig output.
     */
    private static String mask(String ifconfig) {
        return LinuxPlatform.readSubnetMask(new BufferedReader(new StringReader(ifconfig)));
    }

    @Test
    public void maskIsReadFromOldAndNewIfconfigSkippingLoopback() {
        assertEquals("255.255.254.0", mask(
            "lo        Link encap:Local Loopback\n"
            + "          inet addr:127.0.0.1  Mask:255.0.0.0\n"
            + "eth0      Link encap:Ethernet  HWaddr 00:11:22:33:44:55\n"
            + "          inet addr:10.0.0.5  Bcast:10.0.1.255  Mask:255.255.254.0\n"));
        assertEquals("255.255.255.0", mask(
            "lo: flags=73<UP,LOOPBACK,RUNNING>  mtu 65536\n"
            + "        inet 127.0.0.1  netmask 255.0.0.0\n"
            + "eth0: flags=4163<UP,BROADCAST,RUNNING,MULTICAST>  mtu 1400\n"
            + "        inet 192.0.2.2  netmask 255.255.255.0  broadcast 192.0.2.255\n"));
        // Only a loopback block is present, so there is no mask to report and the result is null
        // rather than 255.0.0.0.
        assertNull(mask("lo: flags=73<UP,LOOPBACK,RUNNING>  mtu 65536\n        inet 127.0.0.1  netmask 255.0.0.0\n"));
    }

    @Test
    public void platformAnswersThisMachinesMask() throws Exception {
        Assume.assumeTrue(Platform.isLinuxPlatform());
        Integer prefix = null;
        // The outer loop condition stops at the first interface that yields a prefix, because the
        // break below only leaves the inner loop.
        for (Iterator i = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator(); i.hasNext() && prefix == null;) {
            for (Iterator a = ((NetworkInterface) i.next()).getInterfaceAddresses().iterator(); a.hasNext();) {
                InterfaceAddress address = (InterfaceAddress) a.next();
                // Only IPv4 addresses have a broadcast address, so IPv6 entries are passed over
                // here.
                if (address.getBroadcast() != null) {
                    prefix = Integer.valueOf(address.getNetworkPrefixLength());
                    break;
                }
            }
        }
        Assume.assumeNotNull(prefix);
        assertEquals(prefix.intValue(), IPUtil.getMaskIndex(Platform.getPlatform().subnetMask()));
    }
}
