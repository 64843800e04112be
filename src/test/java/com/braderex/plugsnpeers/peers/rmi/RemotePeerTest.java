/*
 * Starts RemotePeer in a child JVM with the test class path, the loopback settings and the
 * peertest deployment, and waits for its "Bindings completed" line. It then applies the same
 * settings in this JVM and builds a Peer, which must find the child's two plugs. Finally it asks
 * the peer to exit and expects the child to end with status 0 within 20 seconds.
 */
package com.braderex.plugsnpeers.peers.rmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IPlug;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class RemotePeerTest {

    /**
     * Each entry is a -D option used twice: on the child's command line, and, stripped of "-D" and
     * split at "=", as properties here, so both JVMs agree on address, mask and port.
     */
    private static final String[] LOOPBACK = {
        "-Dbraderex.localhost.address=127.0.0.1", "-Djava.rmi.server.hostname=127.0.0.1",
        "-Dbraderex.peermanager.mask=255.0.0.0", "-Dbraderex.peermanager.port=24121"};

    @Test
    public void peerInAnotherJvmFindsTheRemotePeersPlugsAndStopsIt() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        ProcessBuilder builder = new ProcessBuilder(java, LOOPBACK[0], LOOPBACK[1], LOOPBACK[2], LOOPBACK[3],
            "-Dbraderex.deployment.prefix=peertest/", "-cp", System.getProperty("java.class.path"),
            RemotePeer.class.getName());
        // Merging stderr into stdout lets the one reader below see all of the child's output,
        // error lines included.
        builder.redirectErrorStream(true);
        Process remote = builder.start();
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(remote.getInputStream()));
            // Skips output until the bindings line. If the child ends first, readLine returns null
            // and startsWith throws NullPointerException, failing the test instead of looping.
            for (String line = out.readLine(); !line.startsWith("Bindings completed"); line = out.readLine()) {
            }
            Thread.sleep(1000); // its hereIAm follows the bindings
            for (int i = 0; i < LOOPBACK.length; i++) {
                // For example, "-Dbraderex.peermanager.port=24121" becomes
                // "braderex.peermanager.port=24121" and splits into the key and "24121".
                String[] setting = LOOPBACK[i].substring(2).split("=");
                System.setProperty(setting[0], setting[1]);
            }

            Peer peer = new Peer();
            IPlug[] plugs = peer.getPlugs();
            assertEquals(2, plugs.length);
            Capability[] capabilities = plugs[1].capabilities();
            assertEquals(1, capabilities.length);
            assertEquals(ActionCapability.getCancelActionCapability().toString(), capabilities[0].toString());

            peer.exit();
            assertTrue(remote.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, remote.exitValue());
        } finally {
            // Kills the child in finally so one that never exits does not outlive the test; after
            // a normal exit this has nothing left to stop.
            remote.destroyForcibly();
        }
    }
}
