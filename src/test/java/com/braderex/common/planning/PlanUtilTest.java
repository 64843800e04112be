/*
 * Checks plan storage through PlanUtil. A DefaultPlanModel saved to a .pln file loads back with
 * the same nodes, ports, labels and edge. A changed checksum is refused, and a faulty entry aborts
 * the load while still ending the model's update. Plans in the SANML XML form are migrated and can
 * still be read. describe turns a model into text so that two models can be compared as strings.
 */
package com.braderex.common.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PlanUtilTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Two devices of TYPE 2715 and 2713, each with a Position property, linked port 1 to port 0 by
     * a CONN element on each side.
     */
    static final String SANML =
        "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<SANML>\n"
        + "<DEVICE GUID=\"1000000000000001\" NAME=\"Core\" TYPE=\"2715\" AVAILABLE=\"1\">"
        + "<PROPCOLL><PROP NAME=\"IPAddress\" WR=\"1\">10.0.0.1</PROP><PROP NAME=\"Position\" WR=\"1\">100,50</PROP></PROPCOLL>"
        + "<PGROUP><PORT NUM=\"1\" TYPE=\"300\"><CONN TGUID=\"2000000000000002\" TPORT=\"0\" TTYPE=\"300\" STAT=\"1\"/></PORT></PGROUP>"
        + "</DEVICE>\n"
        + "<DEVICE GUID=\"2000000000000002\" NAME=\"Host\" TYPE=\"2713\" AVAILABLE=\"1\">"
        + "<PROPCOLL><PROP NAME=\"Position\" WR=\"1\">300,90</PROP></PROPCOLL>"
        + "<PGROUP><PORT NUM=\"0\" TYPE=\"300\"><CONN TGUID=\"1000000000000001\" TPORT=\"1\" TTYPE=\"300\" STAT=\"1\"/></PORT></PGROUP>"
        + "</DEVICE>\n</SANML>\n";

    /**
     * Writes one line per node: label, device type and position, then number/type/label->other
     * node label for each port. Equal output needs both models to iterate nodes and ports in the
     * same order.
     */
    static String describe(IPlanModel model) {
        StringBuffer buf = new StringBuffer();
        for (Iterator it = model.getNodes().iterator(); it.hasNext(); ) {
            IPlanNode node = (IPlanNode)it.next();
            buf.append(node.getProperty("Label")).append(' ').append(node.getProperty("DeviceType"))
                .append(' ').append(node.getPosition()).append(" ports");
            for (Iterator pit = node.getPorts().iterator(); pit.hasNext(); ) {
                IPlanPort port = (IPlanPort)pit.next();
                buf.append(' ').append(port.getNumber()).append('/').append(port.getType())
                    .append('/').append(port.getProperty(PortProperties.PORT_LABEL))
                    .append("->").append(port.getOtherNode().getProperty("Label"));
            }
            buf.append('\n');
        }
        return buf.toString();
    }

    static void write(File file, String text) throws Exception {
        OutputStream out = new FileOutputStream(file);
        // Written as ISO-8859-1, the charset the checksum test reads the file back in.
        out.write(text.getBytes("ISO-8859-1"));
        out.close();
    }

    @Test
    public void savedPlanLoadsWithEqualNodesPortsAndLabels() throws Exception {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode sw = new DefaultPlanNode();
        sw.setProperty("Label", "Core");
        sw.setProperty("DeviceType", new Integer(2715));
        sw.setPosition(10, 20);
        sw.setShowPorts(true);
        DefaultPlanNode host = new DefaultPlanNode();
        host.setProperty("Label", "Host");
        host.setProperty("DeviceType", new Integer(2713));
        model.addNode(sw);
        model.addNode(host);
        // Joins switch port 3 (type 305, "port 3") to host port 0 (type 300, "hba 0"); describe
        // then lists each end's port.
        model.addEdge(sw, 3, 305, "port 3", host, 0, 300, "hba 0");
        File file = tmp.newFile("plan.pln");
        PlanUtil.savePlan(file, model);

        DefaultPlanModel loaded = new DefaultPlanModel();
        PlanUtil.loadPlan(file, loaded, DefaultPlanNode.class);
        assertEquals(describe(model), describe(loaded));
        assertEquals(1, loaded.getEdges().size());
        // The first node is the switch, added first and the only node with setShowPorts(true).
        assertTrue(((IPlanNode)loaded.getNodes().iterator().next()).isShowPorts());
    }

    @Test
    public void changedChecksumIsRefused() throws Exception {
        DefaultPlanModel model = new DefaultPlanModel();
        model.addNode(new DefaultPlanNode());
        File file = tmp.newFile("plan.pln");
        PlanUtil.savePlan(file, model);
        // The text is read as ISO-8859-1 to find the csm=1 entry that savePlan wrote for this
        // one-node plan.
        String text = new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        assertTrue(text.contains("csm=1"));
        // Only the csm entry changes, so the refusal comes from the checksum alone.
        write(file, text.replace("csm=1", "csm=2"));
        try {
            PlanUtil.loadPlan(file, new DefaultPlanModel(), DefaultPlanNode.class);
            fail("a plan with a bad checksum was read");
        } catch (InvalidPlanFormatException expected) {
            assertEquals("Bad checksum", expected.getMessage());
        }
    }

    @Test
    public void faultyEntriesEndTheUpdate() throws Exception {
        // One node whose only property is Label, a java.lang.String with value A.
        String node = "version=1.0\nnode0.properties=Label\nnode0.property.Label=java.lang.String/A\n";
        DefaultPlanModel model = new DefaultPlanModel();
        PropertiesSerializer.readPlan(new ByteArrayInputStream(
            (node + "nodeCount=1\nedgeCount=0\ncsm=1\n").getBytes()), model, DefaultPlanNode.class);
        assertEquals(1, model.getNodes().size());
        // The text has no entry for showing ports, so the flag stays false.
        assertFalse(((IPlanNode)model.getNodes().iterator().next()).isShowPorts());

        model = new DefaultPlanModel();
        // The edge points to node 5, but only node 0 exists.
        String edge = "nodeCount=1\nedgeCount=1\ncsm=2\nconnection0.node1=0\nconnection0.node2=5\n"
            + "connection0.port1=0\nconnection0.port2=0\n";
        try {
            PlanUtil.loadPlan(new ByteArrayInputStream((node + edge).getBytes()), model, DefaultPlanNode.class);
            fail("an edge to a missing node was read");
        } catch (InvalidPlanFormatException expected) {
        }
        // The failed load still ends the model's update.
        assertFalse(model.isUpdating());
    }

    @Test
    public void oldPlansAreMigratedAndTheirDeviceTypesMatchRules() throws Exception {
        File oldDir = tmp.newFolder("old");
        File newDir = tmp.newFolder("new");
        File oldPlans = new File(oldDir, "Server/Data/Planning");
        oldPlans.mkdirs();
        // The test creates Server/Data under newDir before migrating; migratePlanFiles writes to
        // Server/Data/Planning beneath it.
        new File(newDir, "Server/Data").mkdirs();
        write(new File(oldPlans, "fabric.pln"), SANML);

        DefaultPlanModel sanml = new DefaultPlanModel();
        SANMLSerializer.readPlan(new ByteArrayInputStream(SANML.getBytes()), sanml, DefaultPlanNode.class);
        HashMap sw = new HashMap();
        sw.put("DeviceType", "6Switch");
        HashMap hba = new HashMap();
        hba.put("DeviceType", "6HBA");
        // The switch map comes first and the HBA map second. SANML types 2715 and 2713 must match
        // "6Switch" and "6HBA" for verify to give one message.
        ConnectionVerifierRule rule = new ConnectionVerifierRule(new ArrayList(Arrays.asList(new Object[] { sw })),
            new ArrayList(Arrays.asList(new Object[] { hba })), false);
        assertEquals(1, rule.verify(sanml.getNodes()).length);

        PlanUtil.migratePlanFiles(oldDir.getPath(), newDir.getPath());
        File migrated = new File(newDir, "Server/Data/Planning/fabric.pln");
        DefaultPlanModel loaded = new DefaultPlanModel();
        PlanUtil.loadPlan(migrated, loaded, DefaultPlanNode.class);
        // The migrated file reads the same as the SANML text read directly.
        assertEquals(describe(sanml), describe(loaded));
        assertEquals(1, loaded.getEdges().size());

        // loadPlan falls back to the legacy format.
        DefaultPlanModel legacy = new DefaultPlanModel();
        PlanUtil.loadPlan(new ByteArrayInputStream(SANML.getBytes()), legacy, DefaultPlanNode.class);
        assertEquals(describe(sanml), describe(legacy));
    }
}
