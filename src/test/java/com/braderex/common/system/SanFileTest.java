/*
 * Writes a .san file through SanFilePrintWriter and checks four things: the checksum accepts the
 * file, it rejects an edited copy, SanFile reads the nodes, the connection and the subnet, and
 * sanmlutil converts the file to SANML, leaving an xml file beside it. A third test reads a second
 * file after the first to show that each SanFile's components keep the connections of their own
 * file.
 */
package com.braderex.common.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.braderex.common.sanml.ISANMLSystemComponent;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.util.SanFilePrintWriter;
import com.braderex.common.util.sanmlutil;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;

/**
 * A checksummed .san file written, checked, read and converted to SANML. The second node has
 * no PortCount and the file has no discovery timing lines.
 */
public class SanFileTest {

    @Rule
    public TemporaryFolder _folder = new TemporaryFolder();

    private File write(String name) throws Exception {
        File file = new File(_folder.getRoot(), name);
        SanFilePrintWriter out = new SanFilePrintWriter(file);
        // nodes lists the node prefixes, and each later key is a prefix plus a property name.
        out.println("nodes=sw1,sw2");
        // sw1 names itself by GUID and sw2 by WWN, and only sw1 has a PortCount. Both are still
        // expected to be read as components.
        out.println("sw1.GUID=1000000000000001");
        out.println("sw1.DeviceType=2715");
        out.println("sw1.Name=switch-1");
        out.println("sw1.PortCount=16");
        out.println("sw2.WWN=1000000000000002");
        out.println("sw2.DeviceType=2715");
        out.println("sw2.Name=switch-2");
        // This single connection line is expected to become the one CONN in the converted
        // document.
        out.println("connection=1000000000000001 1 1000000000000002 2");
        // This single subnet line is expected to give the one discovery domain the read test
        // counts.
        out.println("subnet.0=127.0.0.0,255.255.255.0,true,true,false,2925,,,loopback,true");
        out.close();
        return file;
    }

    @Test
    public void checksumAcceptsTheFileAndRefusesAChangedCopy() throws Exception {
        File file = write("fabric.san");
        assertTrue(SanFilePrintWriter.isValidSanFile(file));
        File changed = new File(_folder.getRoot(), "changed.san");
        // The copy has the same layout with one name changed, so only the checksum can reject it.
        Files.write(changed.toPath(), new String(Files.readAllBytes(file.toPath())).replace("switch-2", "switch-X").getBytes());
        assertFalse(SanFilePrintWriter.isValidSanFile(changed));
    }

    @Test
    public void readsNodesWithDefaultsAndConvertsToSanml() throws Exception {
        File file = write("fabric.san");
        SanFile sanFile = new SanFile(file);
        assertTrue(sanFile.isValid());
        assertEquals(2, sanFile.getSystemComponents().size());
        assertEquals(1, sanFile.getDiscoveryInfo().getDiscoveryDomains().size());

        // The conversion is expected to write fabric.xml, named after the .san file, into the
        // folder passed in.
        Document doc = sanmlutil.ConvertSantoSanml(file, _folder.getRoot().getPath());
        assertEquals(2, doc.getElementsByTagName("DEVICE").getLength());
        assertEquals(1, doc.getElementsByTagName("CONN").getLength());
        assertTrue(new File(_folder.getRoot(), "fabric.xml").exists());
    }

    @Test
    public void componentsKeepTheConnectionsOfTheirOwnFile() throws Exception {
        SanFile first = new SanFile(write("fabric.san"));
        File lone = new File(_folder.getRoot(), "lone.san");
        SanFilePrintWriter out = new SanFilePrintWriter(lone);
        out.println("nodes=sw9");
        out.println("sw9.GUID=1000000000000009");
        out.println("sw9.DeviceType=2715");
        out.close();
        // Reading a second file must not change what the first SanFile's components hold.
        assertTrue(new SanFile(lone).isValid());
        ISANMLSystemComponent sw1 = (ISANMLSystemComponent) first.getSystemComponents().get(new FCGuid("1000000000000001"));
        // sw1 should still list the one connection from fabric.san, even though lone.san has none.
        assertEquals(1, sw1.getActiveConnectionList().size());
    }
}
