/*
 * Tests the peer managers' datagram exchange on loopback. Two managers in one JVM share their
 * registered ids through whichever one holds the configured port, and QUIT hands that port on.
 * DatagramQueryResponder echoes each line of a query and stops on QUIT. The helper ask sends one
 * UTF-8 datagram and blocks for a single reply.
 */
package com.braderex.plugsnpeers.peers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class PeerManagerTest {

    /**
     * The managers use this port; the echo test uses PORT + 1 so its responder does not collide
     * with a manager still holding PORT.
     */
    private static final int PORT = 24101;

    @Before
    public void stayOnLoopback() {
        System.setProperty("braderex.localhost.address", "127.0.0.1");
        System.setProperty("braderex.peermanager.mask", "255.0.0.0");
        System.setProperty("braderex.peermanager.port", String.valueOf(PORT));
    }

    /** Sends one datagram to the port and gives the reply. */
    private static String ask(int port, String text) throws Exception {
        DatagramSocket socket = new DatagramSocket();
        try {
            // With the timeout, receive throws SocketTimeoutException after five seconds instead
            // of blocking forever when nothing answers.
            socket.setSoTimeout(5000);
            byte[] data = text.getBytes("utf-8");
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), port));
            // A reply longer than 4096 bytes is cut to the buffer size by receive.
            DatagramPacket reply = new DatagramPacket(new byte[4096], 4096);
            socket.receive(reply);
            return new String(reply.getData(), 0, reply.getLength(), "utf-8");
        } finally {
            socket.close();
        }
    }

    @Test
    public void managersShareTheirIdsThroughThePortOwnerAndQuitHandsItOn() throws Exception {
        // The owner is made first, and the test treats it as the port holder; the other manager's
        // registrations go through it.
        PeerManager owner = new PeerManager("owner");
        PeerManager.PeerId a = owner.hereIAm(PeerManager.SN_SERVER, "Zoë", "a,1");
        PeerManager other = new PeerManager("other");
        PeerManager.PeerId c = other.hereIAm(PeerManager.RMI_CONTAINER, "C", "rmi://127.0.0.1:1/c");
        // The other manager removes an id registered through the owner, and the assertions below
        // expect both managers to list the same ids afterwards.
        other.imOutaHere(a);

        List ids = Arrays.asList(other.whosThere());
        assertTrue(ids.toString(), ids.contains(c));
        assertFalse(ids.toString(), ids.contains(a));
        assertEquals(ids, Arrays.asList(owner.whoAreWe()));

        // The owner gives the port up on QUIT; the next command of the other manager finds no
        // owner and takes the port over.
        ask(PORT, PeerManager.QUIT_CMD);
        PeerManager.PeerId d = other.hereIAm(PeerManager.RMI_CONTAINER, "D", "d");
        ids = Arrays.asList(other.whoAreWe());
        assertTrue(ids.toString(), ids.contains(d));
        assertFalse(ids.toString(), ids.contains(c));
        other.imOutaHere(d);
        // The other manager, now the port holder, is sent QUIT too, so it gives the port up.
        ask(PORT, PeerManager.QUIT_CMD);
    }

    @Test
    public void responderEchoesEachLineAndQuitsOnRequest() throws Exception {
        DatagramQueryResponder responder = new DatagramQueryResponder(null, PORT + 1, 500);
        Thread thread = new Thread(responder);
        thread.start();
        // Each line of the query comes back with the "ECHO>>" prefix, and the answers are joined
        // with no separator.
        assertEquals("ECHO>>oneECHO>>two", ask(PORT + 1, "one\ntwo"));
        ask(PORT + 1, PeerManager.QUIT_CMD);
        thread.join(5000);
        assertFalse(thread.isAlive());
    }

    @Test
    public void responderOnAnyFreePortAnswers() throws Exception {
        // Port 0 lets the system choose a free port; getPort must then report the bound one.
        DatagramQueryResponder responder = new DatagramQueryResponder(null, 0, 500);
        Thread thread = new Thread(responder);
        thread.start();
        assertTrue(responder.getPort() > 0);
        assertEquals("ECHO>>one", ask(responder.getPort(), "one"));
        ask(responder.getPort(), PeerManager.QUIT_CMD);
        thread.join(5000);
    }
}
