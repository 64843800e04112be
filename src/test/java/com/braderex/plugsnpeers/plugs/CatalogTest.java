package com.braderex.plugsnpeers.plugs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.braderex.plugsnpeers.peers.rmi.PeerTestContainer;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

public class CatalogTest {

    @Test
    public void addedContainersCapabilitiesAreListedAndLookedUpByType() throws Exception {
        System.setProperty("braderex.localhost.address", "127.0.0.1");
        System.setProperty("braderex.peermanager.mask", "255.0.0.0");
        System.setProperty("braderex.peermanager.port", "24111");
        Catalog catalog = Catalog.getInstance();
        PeerTestContainer container = new PeerTestContainer();
        catalog.add(container);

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
        assertTrue(out.toString(), out.toString().contains("\t\t\t" + ActionCapability.getCancelActionCapability()));
    }
}
