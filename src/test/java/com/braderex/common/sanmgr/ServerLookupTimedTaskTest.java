/*
 * Tests the lookup of the management server through ManagementServer, started on a local registry
 * port. When the version is accepted, the lookup returns the server's version and this machine's
 * address. When the version is refused, it throws a VersionIncompatibleException carrying the
 * server's version. With nothing listening, it throws a RemoteLookupException once the configured
 * timeout has passed.
 */
package com.braderex.common.sanmgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.common.exception.VersionIncompatibleException;

import hosts.ManagementServer;

import org.junit.Test;

/** Finding the management server (its stand-in) and checking its version. */
public class ServerLookupTimedTaskTest {

    static {
        // The static block sets these before any test runs. The local address is fixed so
        // getClientIP has a known answer, and the contact timeout is 3000 ms.
        System.setProperty("braderex.localhost.address", "127.0.0.1");
        System.setProperty("braderex.serverContact.timeout", "3000");
    }

    /**
     * Accepts only the exact string "3.1". Calling equals on the literal also handles a null
     * version.
     */
    private static final IVersionCompatibility ONLY_3_1 = version -> "3.1".equals(version);

    /**
     * The 30-second limit fails the test instead of hanging it if a lookup never returns.
     */
    @Test(timeout = 30000)
    public void findsTheServerItsVersionAndThisMachinesAddress() throws Exception {
        // Each test uses its own registry port, so a server left behind by another test cannot
        // answer this one.
        System.setProperty("braderex.registry.port", "21110");
        ManagementServer server = ManagementServer.start(21110, "3.1");
        try {
            ServerLookupInfo info = ServerLookupTimedTask.getServerLookupInfo(ONLY_3_1, "127.0.0.1", "SANMgr", "test");
            assertEquals("3.1", info.getVersion());
            assertEquals("127.0.0.1", info.getClientIP());
        } finally {
            server.stop();
        }
    }

    @Test(timeout = 30000)
    public void anIncompatibleVersionIsReportedAsSuch() throws Exception {
        System.setProperty("braderex.registry.port", "21111");
        ManagementServer server = ManagementServer.start(21111, "2.7");
        try {
            ServerLookupTimedTask.getServerLookupInfo(ONLY_3_1, "127.0.0.1", "SANMgr", "test");
            fail("an incompatible server was taken");
        } catch (VersionIncompatibleException expected) {
            // The exception must carry the version the server reported, so callers can show what
            // was refused.
            assertEquals("2.7", expected.getVersion());
        } finally {
            server.stop();
        }
    }

    @Test(timeout = 30000)
    public void withNoServerTheLookupGivesUpAfterItsTimeout() throws Exception {
        System.setProperty("braderex.registry.port", "21112");
        long start = System.currentTimeMillis();
        try {
            ServerLookupTimedTask.getServerLookupInfo(ONLY_3_1, "127.0.0.1", "SANMgr", "test");
            fail("a server was found where none runs");
        } catch (RemoteLookupException expected) {
            // The lookup must have waited close to the 3000 ms timeout; 100 ms of slack allows for
            // clock granularity.
            assertTrue(System.currentTimeMillis() - start >= 2900);
        }
    }
}
