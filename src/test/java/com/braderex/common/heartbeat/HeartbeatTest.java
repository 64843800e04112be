/*
 * Starts a management server on a fixed port and watches it with a Heartbeat through
 * LocalServerPingProxy. The test expects connection events in order: ESTABLISHED, then LOST after
 * the server stops, then ESTABLISHED again after a restart. A blocking queue carries events from
 * the listener's thread to the test, each poll bounds its own wait, and the test timeout bounds
 * the whole run.
 */
package com.braderex.common.heartbeat;

import static org.junit.Assert.assertEquals;

import hosts.ManagementServer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** A server heartbeat through LocalServerPingProxy while the management server (its stand-in) stops and comes back. */
public class HeartbeatTest {

    static {
        // Set in a static block so the values are already in place before the test method builds
        // the server and the heartbeat.
        System.setProperty("braderex.localhost.address", "127.0.0.1");
        System.setProperty("braderex.serverContact.timeout", "3000");
    }

    @Test(timeout = 90000)
    public void listenerHearsEstablishedThenLostThenEstablishedAgain() throws Exception {
        // The registry port matches the port the server is started on.
        System.setProperty("braderex.registry.port", "21120");
        ManagementServer server = ManagementServer.start(21120, "3.1");
        final BlockingQueue events = new LinkedBlockingQueue();
        Heartbeat heartbeat = new Heartbeat(new LocalServerPingProxy(), "test");
        heartbeat.addHeartbeatListener(new IHeartbeatListener() {
            public void heartbeat(HeartbeatData hd) {
            }

            public void connectionChanged(ConnectionEvent ev) {
                // Only connection changes are queued, boxed as Integer; plain heartbeat callbacks
                // are ignored.
                events.add(Integer.valueOf(ev.getEventType()));
            }
        });
        heartbeat.monitor();
        try {
            // poll returns null on timeout, which fails the comparison instead of hanging.
            assertEquals(Integer.valueOf(ConnectionEvent.ESTABLISHED), events.poll(20, TimeUnit.SECONDS));
            server.stop();
            assertEquals(Integer.valueOf(ConnectionEvent.LOST), events.poll(20, TimeUnit.SECONDS));
            server = ManagementServer.start(21120, "3.1");
            // The reconnect gets a longer wait than the first two events.
            assertEquals(Integer.valueOf(ConnectionEvent.ESTABLISHED), events.poll(40, TimeUnit.SECONDS));
        } finally {
            // Runs even when an assertion fails, so monitoring stops and whichever server is
            // current shuts down and frees the port for later runs.
            heartbeat.endMonitor();
            server.stop();
        }
    }
}
