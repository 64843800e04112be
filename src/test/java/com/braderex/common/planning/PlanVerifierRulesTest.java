/*
 * Checks the plan verifier rules (CapacityVerifierRule, ConnectionVerifierRule,
 * ValidityVerifierRule, UniqueVerifierRule and CascadingVerifierRule) on DefaultPlanModel graphs,
 * plus VerifierRuleUtil.findConnectedPairs and a port without an edge. Device types 2715, 2713 and
 * 2716 are the ones the "6Switch", "6HBA" and "6Storage" maps select here. A rule's verify returns
 * "<li>" messages in which {0} is replaced by comma-separated links to the offending nodes, and
 * messages joins these for comparison.
 */
package com.braderex.common.planning;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import org.junit.Test;

public class PlanVerifierRulesTest {

    static HashMap map(String key, String value) {
        HashMap map = new HashMap();
        map.put(key, value);
        return map;
    }

    static ArrayList list(Object... items) {
        return new ArrayList(Arrays.asList(items));
    }

    /**
     * Label equals the GUID, so anchor(guid) matches the link a message builds for the node.
     */
    static DefaultPlanNode node(String guid, int deviceType, String ip, String wwn, String portCount) {
        DefaultPlanNode node = new DefaultPlanNode();
        node.setProperty("GUID", guid);
        node.setProperty("Label", guid);
        node.setProperty("DeviceType", new Integer(deviceType));
        node.setProperty("IPAddress", ip);
        node.setProperty("WWN", wwn);
        node.setProperty("PortCount", portCount);
        return node;
    }

    /** The messages of one verify call, null and null entries left out. */
    static String messages(IPlanVerifierRule rule, Collection nodes) {
        String[] result = rule.verify(nodes);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; result != null && i < result.length; i++) {
            if (result[i] != null) {
                buf.append(result[i]).append('|');
            }
        }
        // An empty string therefore means no rule was broken.
        return buf.toString();
    }

    static String anchor(String guid) {
        // The link form that rule messages use for a node, with the GUID as both href and text.
        return "<a href = " + guid + " > \"" + guid + "\"</a>";
    }

    @Test
    public void planIsCheckedByEachRuleWithItsMessage() {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode core = node("core", 2715, "10.0.0.1", "1000000000000001", "2");
        DefaultPlanNode edge = node("edge", 2715, "10.0.0.2", "1000000000000002", "8");
        DefaultPlanNode host = node("host", 2713, "10.0.0.3", "2000000000000003", null);
        DefaultPlanNode disk = node("disk", 2716, "300.1.1.1", "1000000000000002", null);
        model.addNode(core);
        model.addNode(edge);
        model.addNode(host);
        model.addNode(disk);
        // Clearing the flag first shows that addEdge alone sets the modified flag.
        model.clearModified();
        model.addEdge(core, edge);
        model.addEdge(core, host);
        model.addEdge(core, disk);
        // host-disk is the only direct HBA-to-storage edge; it is kept so it can be removed later.
        IPlanEdge straight = model.addEdge(host, disk);
        assertTrue(model.isModified());

        // Connections of a switch at most its port count; given (destinations, sources).
        IPlanVerifierRule capacity = new CapacityVerifierRule(new ArrayList(),
                list(map("DeviceType", "6Switch")), IPlanVerifierRule.LESS_EQUALS, 1000);
        capacity.setErrorMessage("Too many connections: {0}");
        IPlanVerifierRule connection = new ConnectionVerifierRule(list(map("DeviceType", "6HBA")),
                list(map("DeviceType", "6Storage")), false);
        connection.setErrorMessage("Host on storage: {0}");
        IPlanVerifierRule validity = new ValidityVerifierRule(list("IPAddress"),
                list(map("DeviceType", "6Storage")), list("01.01.01.01"));
        validity.setErrorMessage("Invalid IP: {0}");
        IPlanVerifierRule unique = new UniqueVerifierRule(list("WWN"), list("network"));
        unique.setErrorMessage("Duplicate WWN: {0}");

        // core has three edges against a PortCount of 2.
        assertEquals("<li>Too many connections: " + anchor("core") + "|", messages(capacity, model.getNodes()));
        // Only the direct host-disk edge is reported, even though host and disk both also reach
        // core, a switch.
        assertEquals("<li>Host on storage: " + anchor("host") + ", " + anchor("disk") + "|",
                messages(connection, model.getNodes()));
        assertEquals("<li>Invalid IP: " + anchor("disk") + "|", messages(validity, model.getNodes()));
        // edge and disk share WWN 1000000000000002; the WWNs of core and host are distinct.
        assertEquals("<li>Duplicate WWN: " + anchor("edge") + ", " + anchor("disk") + "|",
                messages(unique, model.getNodes()));

        // Each fault is cleared in turn: the direct edge is removed, disk gets a valid IP and a
        // WWN of its own, and core's PortCount is raised to match its three edges.
        model.removeEdge(straight);
        model.setProperty((IPlanObject)disk, "IPAddress", (Object)"10.0.0.4");
        model.setProperty((IPlanObject)disk, "WWN", (Object)"5000000000000004");
        core.setProperty("PortCount", "3");
        IPlanVerifierRule[] rules = { capacity, connection, validity, unique };
        for (int i = 0; i < rules.length; i++) {
            // Each rule must now give no message; the rule's class name labels any failure.
            assertEquals(rules[i].getClass().getName(), "", messages(rules[i], model.getNodes()));
        }
    }

    /** One switch with three connections checked against 3 under each operator. */
    static boolean reported(int operator, int count) {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode sw = node("sw", 2715, null, null, "8");
        model.addNode(sw);
        // Three hosts, each joined to the switch, so the switch has three connections to compare.
        for (int i = 0; i < 3; i++) {
            DefaultPlanNode host = node("h" + i, 2713, null, null, null);
            model.addNode(host);
            model.addEdge(sw, host);
        }
        // Both lists given: the switch is the source, the hosts the destinations.
        CapacityVerifierRule rule = new CapacityVerifierRule(list(map("DeviceType", "6HBA")),
                list(map("DeviceType", "6Switch")), operator, count);
        String first = messages(rule, model.getNodes());
        // A second verify must give the same text, so nothing accumulates between calls.
        assertEquals("a second verify repeats nothing", first, messages(rule, model.getNodes()));
        return first.length() > 0;
    }

    @Test
    public void capacityReportsWhatBreaksEachOperator() {
        // A message appears exactly when "3 operator count" is false: GREATER 2 holds (3 > 2) but
        // GREATER 3 fails; LESS_EQUALS 3 holds but LESS_EQUALS 2 fails.
        assertFalse(reported(IPlanVerifierRule.GREATER, 2));
        assertTrue(reported(IPlanVerifierRule.GREATER, 3));
        assertFalse(reported(IPlanVerifierRule.GREATER_EQUALS, 3));
        assertTrue(reported(IPlanVerifierRule.GREATER_EQUALS, 4));
        assertFalse(reported(IPlanVerifierRule.EQUALS, 3));
        assertTrue(reported(IPlanVerifierRule.EQUALS, 4));
        assertTrue(reported(IPlanVerifierRule.NOT_EQUALS, 3));
        assertFalse(reported(IPlanVerifierRule.NOT_EQUALS, 4));
        assertFalse(reported(IPlanVerifierRule.LESS, 4));
        assertTrue(reported(IPlanVerifierRule.LESS, 3));
        assertFalse(reported(IPlanVerifierRule.LESS_EQUALS, 3));
        assertTrue(reported(IPlanVerifierRule.LESS_EQUALS, 2));
    }

    @Test
    public void capacityReportsABadPortCountOnceAVerify() {
        DefaultPlanNode sw = node("sw", 2715, null, null, "many");
        CapacityVerifierRule rule = new CapacityVerifierRule(new ArrayList(),
                list(map("DeviceType", "6Switch")), IPlanVerifierRule.LESS_EQUALS, 1000);
        String first = messages(rule, list(sw));
        // A PortCount of "many" is not a number, and that is reported in place of a connection
        // check.
        assertTrue(first.startsWith("<li>An invalid Port Count"));
        // A repeated verify gives the same single report, not a growing list.
        assertEquals(first, messages(rule, list(sw)));
    }

    @Test
    public void cascadingReportsOneRunOfMoreSwitchesThanItsLimit() {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode[] sw = new DefaultPlanNode[4];
        for (int i = 0; i < sw.length; i++) {
            sw[i] = node("s" + i, 2715, null, null, "8");
            model.addNode(sw[i]);
        }
        model.addEdge(sw[0], sw[1]);
        IPlanEdge last = model.addEdge(sw[2], sw[3]);
        // Runs of connected switches longer than 3 are reported.
        IPlanVerifierRule rule = new CascadingVerifierRule(list(map("DeviceType", "6Switch")), 3);
        rule.setErrorMessage("Cascade: {0}");
        // Two separate pairs, each within the limit.
        assertEquals("two runs of two", "", messages(rule, model.getNodes()));

        model.addEdge(sw[1], sw[2]);
        String found = messages(rule, model.getNodes());
        // Joining the pairs makes a chain of four, which gives one message naming all four
        // switches.
        assertEquals(1, found.split("\\|").length);
        for (int i = 0; i < sw.length; i++) {
            assertTrue(found, found.contains(anchor("s" + i)));
        }

        model.removeEdge(last);
        // With s2-s3 gone, the chain s0-s1-s2 has exactly 3 switches, which the limit allows.
        assertEquals("a chain of three", "", messages(rule, model.getNodes()));
    }

    @Test
    public void validityReportsARaisedFlagOnly() {
        DefaultPlanNode raised = node("raised", 2713, null, null, null);
        raised.setPlannedDevice(true);
        DefaultPlanNode lowered = node("lowered", 2713, null, null, null);
        lowered.setPlannedDevice(false);
        DefaultPlanNode unset = node("unset", 2713, null, null, null);
        ValidityVerifierRule flags = new ValidityVerifierRule(list("IsPlannedDevice"), list(map("DeviceType", "6HBA")));
        // Only the node whose flag is true is reported; false and unset both pass. No error
        // message was set, so the text reads "null violated --".
        assertEquals("<li>null violated -- " + anchor("raised") + "|", messages(flags, list(raised, lowered, unset)));

        // Without an exclude list a string property is checked too; a blank one is excluded only by "Blank".
        ValidityVerifierRule ips = new ValidityVerifierRule(list("IPAddress"), list(map("DeviceType", "6HBA")));
        DefaultPlanNode bad = node("bad", 2713, "10.0.0", null, null);
        DefaultPlanNode good = node("good", 2713, "10.0.0.1", null, null);
        DefaultPlanNode blank = node("blank", 2713, "", null, null);
        // "10.0.0" has only three parts and "" is blank, so both are reported.
        assertEquals("<li>null violated -- " + anchor("bad") + ", " + anchor("blank") + "|",
                messages(ips, list(bad, good, blank)));
        ValidityVerifierRule blankAllowed = new ValidityVerifierRule(list("IPAddress"),
                list(map("DeviceType", "6HBA")), list("Blank"));
        // The "Blank" entry spares the blank address but not the malformed one.
        assertEquals("<li>null violated -- " + anchor("bad") + "|", messages(blankAllowed, list(bad, good, blank)));
    }

    @Test
    public void hostsThroughASwitchAreNotPairedWithThemselves() {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode sw = node("sw", 2715, null, null, "8");
        DefaultPlanNode h0 = node("h0", 2713, null, null, null);
        DefaultPlanNode h1 = node("h1", 2713, null, null, null);
        model.addNode(sw);
        model.addNode(h0);
        model.addNode(h1);
        model.addEdge(sw, h0);
        model.addEdge(sw, h1);
        // Finds pairs of HBA nodes that meet at a switch.
        ArrayList triples = VerifierRuleUtil.findConnectedPairs(model.getNodes(),
                map("DeviceType", "6HBA"), null, map("DeviceType", "6Switch"));
        // The two hosts give one entry, and it holds two different hosts, not one host paired with
        // itself.
        assertEquals(1, triples.size());
        IPlanNode[] triple = (IPlanNode[]) triples.get(0);
        assertTrue(triple[0] != triple[1]);
    }

    @Test
    public void portWithoutEdgeAddsNoEdge() throws Exception {
        DefaultPlanModel model = new DefaultPlanModel();
        DefaultPlanNode sw = node("sw", 2715, null, null, "8");
        DefaultPlanNode host = node("host", 2713, null, null, null);
        // The port is created on the node alone, with no edge or second node attached.
        sw.createPort(305);
        model.addNode(sw);
        model.addNode(host);
        assertEquals(0, model.getEdges().size());
        assertFalse(model.isConnected(sw, host));
        // Writing the plan with an edgeless port and a null third argument must not throw.
        PropertiesSerializer.writePlan(new ByteArrayOutputStream(), model, null);
        model.removeNode(sw);
        // Removing the switch with its dangling port leaves only host.
        assertEquals(1, model.getNodes().size());
    }
}
