/*
 * Exercises the Catalog singleton. After PeerTestContainer is added, its capabilities can be
 * listed by capability class, each paired with the plug that offers it; a non-capability class is
 * refused, and about prints the capabilities. A second test stalls a refresh inside a container's
 * getPlugs and checks that getPlugs called meanwhile still returns the full count.
 */
package com.braderex.plugsnpeers.plugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.plugsnpeers.peers.rmi.PeerTestContainer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class CatalogTest {

    @Test
    public void addedContainersCapabilitiesAreListedAndLookedUpByType() throws Exception {
        System.setProperty("braderex.localhost.address", "127.0.0.1");
        System.setProperty("braderex.peermanager.mask", "255.0.0.0");
        // Port 24111 keeps this catalog's peer manager apart from the ports the other tests use.
        System.setProperty("braderex.peermanager.port", "24111");
        Catalog catalog = Catalog.getInstance();
        PeerTestContainer container = new PeerTestContainer();
        catalog.add(container);

        // capas and plugs are parallel arrays, with plugs[i] offering capas[i]; the two action
        // capabilities here are monitor and cancel.
        Catalog.CapasAndPlugs actions = catalog.listCapabilities(ActionCapability.class);
        assertEquals(2, actions.capas.length);
        for (int i = 0; i < actions.capas.length; i++) {
            assertTrue(actions.capas[i] instanceof ActionCapability);
            assertSame(container, actions.plugs[i].getContainer());
        }
        assertEquals(1, catalog.listCapabilities(DiscoverySurveyCapability.class).capas.length);
        try {
            catalog.listCapabilities(String.class);
            fail("a non-capability type was taken");
        } catch (IllegalArgumentException expected) {
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        catalog.about(new PrintStream(out, true));
        // about is expected to print each capability indented by three tabs.
        assertTrue(out.toString(), out.toString().contains("\t\t\t" + ActionCapability.getCancelActionCapability()));
    }

    @Test
    public void plugsAskedForDuringASecondRefreshAreAllThere() throws Exception {
        final Catalog catalog = Catalog.getInstance();
        final CountDownLatch inRefresh = new CountDownLatch(1);
        final CountDownLatch release = new CountDownLatch(1);
        final boolean[] block = {false};
        // Once block is set, this container's getPlugs signals inRefresh and then waits up to 30
        // seconds on release, holding the refresh in mid-run.
        catalog.add(new Catalog.TestContainer(2) {
            public IPlug[] getPlugs() {
                if (block[0]) {
                    inRefresh.countDown();
                    try {
                        release.await(30, TimeUnit.SECONDS);
                    } catch (InterruptedException ex) {
                    }
                }
                return super.getPlugs();
            }
        });
        // Counted before blocking, so this is the full plug count for comparison after the
        // refresh.
        int plugs = catalog.getPlugs().length;
        block[0] = true;
        new Thread() {
            public void run() {
                catalog.refresh();
            }
        }.start();
        // Waits until the refresh is stalled inside getPlugs before going on.
        assertTrue(inRefresh.await(30, TimeUnit.SECONDS));
        // Releases the refresh after 300 ms, so the getPlugs call below starts while the refresh
        // is still stalled.
        new Thread() {
            public void run() {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException ex) {
                }
                release.countDown();
            }
        }.start();
        // The count must match the earlier one, so no plugs may be missing while a refresh is in
        // progress.
        assertEquals(plugs, catalog.getPlugs().length);
    }
}
