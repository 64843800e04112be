/*
 * Round-trips TrapRecipient through its property string, which holds address, port, active flag
 * and description. The address is empty and the description contains a comma. Malformed strings
 * must raise a ParseException. TrapRecipientInfo must keep only the TrapRecipient entries from a
 * mixed list.
 */
package com.braderex.common.sanmgr.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.braderex.common.exception.ParseException;

import java.util.Arrays;

import org.junit.Test;

public class TrapRecipientTest {

    @Test
    public void propertyStringRoundTripsWithAnEmptyAddressAndACommaInTheDescription() throws Exception {
        TrapRecipient read = new TrapRecipient();
        // The description contains a comma but must come back whole, so the reader cannot simply
        // split on every comma.
        read.fromPropertyString(new TrapRecipient("", 1162, "core switches, building 2", true).toPropertyString());
        assertEquals("", read.getAddress());
        assertEquals(1162, read.getPort());
        assertEquals(true, read.isActive());
        assertEquals("core switches, building 2", read.getDescription());
    }

    @Test
    public void aMalformedStringIsAParseError() {
        // The first string has the word "port" where a number is needed; the second has only the
        // address.
        String[] bad = {"10.0.0.1,port,true,x", "10.0.0.1"};
        for (int i = 0; i < bad.length; i++) {
            try {
                new TrapRecipient().fromPropertyString(bad[i]);
                fail("took " + bad[i]);
            } catch (ParseException expected) {
            }
        }
    }

    @Test
    public void recipientInfoSkipsWhatIsNoRecipient() {
        TrapRecipient recipient = new TrapRecipient("10.0.0.1", 162, "nms", true);
        // The list mixes a plain String with a real recipient; only the recipient should be kept.
        TrapRecipientInfo info = new TrapRecipientInfo(Arrays.asList(new Object[] {"not a recipient", recipient}), true, 162);
        assertEquals(1, info.getTrapRecipients().size());
        // A kept recipient's toString must equal its property string.
        assertEquals(recipient.toPropertyString(), info.getTrapRecipients().get(0).toString());
        // The one kept recipient is active, so this must report true.
        assertEquals(true, info.existsActiveTrapRecipient());
    }
}
