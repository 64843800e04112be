/*
 * Round-trips DiscoveryTimingInfo through its three-field comma-separated string of SNMP timeout,
 * polling delay and delay unit code. It checks that an empty field or a non-numeric value raises a
 * ParseException and leaves the object as it was.
 */
package com.braderex.common.sanmgr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.braderex.common.exception.ParseException;

import org.junit.Test;

public class DiscoveryTimingInfoTest {

    @Test
    public void propertyStringRoundTripsAndAnEmptyFieldIsRefused() throws Exception {
        DiscoveryTimingInfo read = new DiscoveryTimingInfo();
        // fromPropertyString fills an existing object in place, so the reader starts as a default
        // instance.
        read.fromPropertyString(new DiscoveryTimingInfo(7, 30, 2).toPropertyString());
        assertEquals(7, read.getSNMPTimeout());
        assertEquals(30, read.getPollingDelay());
        assertEquals(2, read.getPollingDelayUnitCode());
        try {
            // The empty field is the polling delay; the unit code must not slide into its place.
            new DiscoveryTimingInfo().fromPropertyString("7,,2");
            fail("an empty field was taken");
        } catch (ParseException expected) {
        }
    }

    @Test
    public void aFailedParseChangesNothing() {
        DiscoveryTimingInfo info = new DiscoveryTimingInfo(7, 30, 2);
        try {
            // The first two fields are valid and the third is not. The unchanged "7,30,2" below
            // shows that 8 and 31 were not stored before the failure was found.
            info.fromPropertyString("8,31,x");
            fail("a bad unit code was taken");
        } catch (ParseException expected) {
        }
        assertEquals("7,30,2", info.toPropertyString());
    }
}
