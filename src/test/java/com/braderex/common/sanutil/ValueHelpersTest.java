/*
 * Round-trip and ordering checks for small value helpers. They cover HBAsInServer lists to SANML
 * and back, FirmwareVersion and OID comparison, SimpleIPAddrItem and HBA_Connection string forms,
 * port and property labels, and stored property files. Each test builds values, converts them out
 * and back or compares them, and asserts on the result; files go in a per-test temporary folder.
 */
package com.braderex.common.sanutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.common.discovery.StoredPropertyFacade;
import com.braderex.common.snmp.OID;
import com.braderex.plugsnpeers.plugs.HBA_Connection;

import java.io.File;
import java.util.List;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * HBA-in-server lists, firmware versions, OIDs, IP discovery items, HBA connection
 * records, port names and stored property files.
 */
public class ValueHelpersTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    @Test
    public void hbasInServersRoundTripThroughSanml() {
        HBAsInServer first = new HBAsInServer("server-1", new FCGuid("00000000000000000000000000000001"));
        first.addHBA(new FCGuid("2100000000000001"));
        first.addHBA(new FCGuid("2100000000000002"));
        HBAsInServer second = new HBAsInServer("server-2", new FCGuid("00000000000000000000000000000002"));
        second.addHBA(new FCGuid("2100000000000003"));
        // Server order and each server's HBA set are expected to survive the trip to SANML and
        // back.
        Document doc = HBAsInServer.HBAsInServersToSanml(java.util.Arrays.asList(new Object[] {first, second}));
        List servers = HBAsInServer.sanmlToHBAsInServers(doc);
        assertEquals(2, servers.size());
        assertEquals("server-1", ((HBAsInServer) servers.get(0)).getName());
        assertEquals(first.getAddedHBAs(), ((HBAsInServer) servers.get(0)).getAddedHBAs());
        assertEquals(second.getAddedHBAs(), ((HBAsInServer) servers.get(1)).getAddedHBAs());
    }

    @Test
    public void firmwareVersionsOrderNumbersBelowText() {
        // Numeric parts compare as numbers: B02 sorts below B04, and 02 equals 2 with or without a
        // leading letter. A digit part sorts below a letter part in either argument order.
        assertTrue(FirmwareVersion.compare("1.20-B02", "1.20-B04") < 0);
        assertEquals(0, FirmwareVersion.compare("v2.02", "v2.2"));
        assertTrue(FirmwareVersion.compare("1.2", "1.A") < 0);
        assertTrue(FirmwareVersion.compare("1.A", "1.2") > 0);
    }

    @Test
    public void firmwareVersionsCompareNumbersOfAnyLength() {
        // The first numeric part is too large for an int, yet it must still compare as a number,
        // above 2.
        assertTrue(FirmwareVersion.compare("20240101000000.1", "2.1") > 0);
    }

    @Test
    public void oidsOrderUnsignedAndParseBaseOids() {
        // 4294967295 is the largest unsigned 32-bit value; read as a signed int it would be -1 and
        // sort below 1. These two asserts check unsigned ordering in both directions.
        assertTrue(new OID(".1.4294967295").compareTo(new OID(".1.1")) > 0);
        assertTrue(new OID(".1.1").compareTo(new OID(".1.4294967295")) < 0);
        assertFalse(new OID(".1.3").equals(null));
        // A trailing * marks a base OID. Its length counts only the two numeric parts, and the
        // forms with and without a dot before the * are expected to be equal.
        OID base = new OID("1.3*");
        assertTrue(base.isBaseOid());
        assertEquals(2, base.length());
        assertEquals(new OID("1.3.*"), base);
    }

    @Test
    public void ipItemAndHbaRecordRoundTripTheirStrings() throws Exception {
        SimpleIPAddrItem item = new SimpleIPAddrItem("10.1.2.3", "255.255.0.0", false, true, 1234, "lab switch", "reader", "writer");
        SimpleIPAddrItem back = new SimpleIPAddrItem();
        back.fromPropertyString(item.toPropertyString());
        // Comparing the two written strings checks that every field written is also read back.
        assertEquals(item.toPropertyString(), back.toPropertyString());
        assertEquals("reader", back.getReadCommunityString());

        HBA_Connection hba = new HBA_Connection("*AliceHBA@hostFred:3(EMULEX:X/SniaHBA v 0.0)0000DEADBEEF0000");
        String param = hba.toParamString();
        // The connection parsed from the constructor string must produce the same parameter string
        // after a second parse.
        assertEquals(param, new HBA_Connection().fromParamString(param).toParamString());
    }

    @Test
    public void ipItemDescriptionWithACommaRoundTrips() throws Exception {
        // A comma inside the description must not split it. The full text and the flag read after
        // it are expected back intact.
        SimpleIPAddrItem item = new SimpleIPAddrItem("10.1.2.3", "255.255.0.0", false, true, 1234, "lab switch, rack 4", "reader", "writer");
        SimpleIPAddrItem back = new SimpleIPAddrItem();
        back.fromPropertyString(item.toPropertyString());
        assertEquals("lab switch, rack 4", back.getDescription());
        assertTrue(back.isZoningEnabled());
    }

    @Test
    public void portNamesHaveTheirOwnLabels() {
        assertEquals("CP-IPI-3 Master", PortNamesUtil.getPortFC4TypeNameString(21));
        // FC4 codes 17 and 21 are expected to have distinct names.
        assertNotEquals(PortNamesUtil.getPortFC4TypeNameString(17), PortNamesUtil.getPortFC4TypeNameString(21));
        assertEquals("Port Label", PropertyNames.getPropertyLabel(PropertyNames.PortLabel));
    }

    @Test
    public void storedPropertiesKeepBackslashesAndSpaces() throws Exception {
        PropertyCollection pc = new PropertyCollection();
        // A backslash, a space inside a key and a leading space in a value are each expected to
        // survive the save and reload unchanged.
        pc.setPropertyValue("Path", "C:\\temp\\x");
        pc.setPropertyValue("WW Name", " padded");
        Vector nodes = new Vector();
        nodes.add(pc);
        String file = new File(_folder.getRoot(), "stored.properties").getPath();
        StoredPropertyFacade.saveProperties(nodes, file);
        // Only one collection was saved, so the first collection read back is the one checked.
        IPropertyCollection back = (IPropertyCollection) StoredPropertyFacade.getProperties(pc, file).get(0);
        assertEquals("C:\\temp\\x", back.getPropertyValue("Path"));
        assertEquals(" padded", back.getPropertyValue("WW Name"));
    }
}
