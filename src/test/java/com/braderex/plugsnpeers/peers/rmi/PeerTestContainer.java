/*
 * Gives catalog and peer tests a fixed container of two plugs: one carrying the monitor action and
 * a discovery survey, the other the cancel action alone. The only mutable state is the host link
 * kept in the container's Identification. Plugs ignore the container they are given and answer
 * every update with null.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.plugsnpeers.plugs.ActionCapability;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.DiscoverySurveyCapability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;
import com.braderex.plugsnpeers.plugs.PlugResponseRecord;

import java.util.Collections;
import java.util.Map;

/**
 * A container of two plugs, for the peer tests and runs: the test deployment
 * (peertest/Deployment.properties, chosen by -Dbraderex.deployment.prefix=peertest/) names it, so
 * the Catalog of a RemotePeer started with that deployment serves its plugs.
 */
public class PeerTestContainer implements IContainer {
    /**
     * setHostId writes, and getHostId reads, this Identification's containedBy link.
     */
    private final Identification id = new Identification("Peer Test Container", "BradeRex", 0, null);
    /**
     * The tests depend on this order and content. RemotePeerTest expects the second plug to carry
     * exactly the cancel capability. CatalogTest expects two ActionCapability instances and one
     * DiscoverySurveyCapability across both plugs.
     */
    private final IPlug[] plugs = {
        new TestPlug("Monitor plug", new Capability[] {ActionCapability.getMonitorActionCapability(), new DiscoverySurveyCapability()}),
        new TestPlug("Cancel plug", new Capability[] {ActionCapability.getCancelActionCapability()}),
    };

    public IPlug[] getPlugs() {
        // Returns the same array on every call, so a caller that writes into it changes what later
        // callers see.
        return plugs;
    }

    public Identification about() {
        return id;
    }

    public void setHostId(Identification hostId) {
        id.setContainedBy(hostId);
    }

    public Identification getHostId() {
        return id.getContainedBy();
    }

    public Map getEnvironment() {
        // Collections.EMPTY_MAP is immutable, so callers cannot add to the environment.
        return Collections.EMPTY_MAP;
    }

    /**
     * Does nothing on exit; there are no resources to release.
     */
    public void exit() {
    }

    private class TestPlug implements IPlug {
        private final Identification plugId;
        private final Capability[] capabilities;

        TestPlug(String name, Capability[] capabilities) {
            plugId = new Identification(name, "BradeRex", 1, null);
            this.capabilities = capabilities;
        }

        public Identification about() {
            return plugId;
        }

        public Capability[] capabilities() {
            return capabilities;
        }

        /**
         * The container passed in is ignored; getContainer always returns the enclosing instance,
         * which CatalogTest checks with assertSame.
         */
        public void setContainer(IContainer container) {
        }

        public IContainer getContainer() {
            return PeerTestContainer.this;
        }

        /**
         * Both update methods return null rather than any record.
         */
        public PlugResponseRecord[] update(Capability[] caps, long whenDue) {
            return null;
        }

        public PlugResponseRecord update(Capability cap, long whenDue, Object caveats) {
            return null;
        }
    }
}
