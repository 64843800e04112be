/*
 * Round-trips EventNotificationInfo through its property string. The fields are mail server, reply
 * address, active flag, notification interval and interval unit code, with an empty mail server
 * included. Three malformed strings must each raise a ParseException and leave the object
 * unchanged.
 */
package com.braderex.common.sanmgr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.braderex.common.exception.ParseException;

import org.junit.Test;

public class EventNotificationInfoTest {

    @Test
    public void propertyStringRoundTripsWithAnEmptyServer() throws Exception {
        EventNotificationInfo read = new EventNotificationInfo();
        // The empty server must read back as the empty string, and the empty first field must not
        // shift the fields after it.
        read.fromPropertyString(new EventNotificationInfo("", "ops@example.com", true, 5, 2).toPropertyString());
        assertEquals("", read.getEmailServer());
        assertEquals("ops@example.com", read.getReplyEmailAddress());
        assertEquals(true, read.isActive());
        assertEquals(5, read.getNotificationInterval());
        assertEquals(2, read.getNotificationIntervalUnitCode());
    }

    @Test
    public void aMalformedStringIsAParseErrorAndChangesNothing() {
        EventNotificationInfo info = new EventNotificationInfo("mail.example.com", "ops@example.com", true, 5, 2);
        String before = info.toPropertyString();
        // The first bad string has "x" where a number is needed, the second stops after three
        // fields, and the third has 9 as its leading field.
        String[] bad = {"2,other.example.com,a@example.com,false,x,1", "2,other.example.com,a@example.com", "9,a,b,true,1,1"};
        for (int i = 0; i < bad.length; i++) {
            try {
                info.fromPropertyString(bad[i]);
                fail("took " + bad[i]);
            } catch (ParseException expected) {
            }
            // Checked after each bad string, so a partial update from any single failure would
            // show up.
            assertEquals(before, info.toPropertyString());
        }
    }
}
