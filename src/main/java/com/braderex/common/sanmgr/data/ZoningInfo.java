/*
 * Records zoning capability flags for each fabric in a HashMap keyed by the IFabric object.
 * addFabric stores one entry of five flags, and each query method reads one flag from that
 * fabric's entry. A fabric that was never added gets a shared entry whose flags are all false, so
 * a query returns false instead of failing on null. Lookup depends on the fabric's equals and
 * hashCode, and adding an equal fabric again replaces its earlier flags.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.coremodel.IFabric;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * This class contains capability information regarding whether zoning is available on the SAN.
 */
public class ZoningInfo implements Serializable {

    // Map of IFabric to Capability Info.
    private Map _capabilityInfos = new HashMap();

    /**
     * The five flags go to the CapabilityInfo constructor in the same order: zoning, default
     * zoning, fabric-address members, WWN members, domain-port members.
     */
    public void addFabric(IFabric fabric, boolean zoneCapable, boolean defaultZoningCapable, boolean supportsFabricAddressMembers, boolean supportsWWNMembers, boolean supportsDomainPortMembers){
        _capabilityInfos.put(fabric, new CapabilityInfo(zoneCapable, defaultZoningCapable, supportsFabricAddressMembers, supportsWWNMembers, supportsDomainPortMembers));
    }

    public boolean isZoningCapable(IFabric fabric){
        return getCapabilityInfo(fabric).isZoneCapable();
    }

    public boolean isDefaultZoningCapable(IFabric fabric){
        return getCapabilityInfo(fabric).isDefaultZoneCapable();
    }

    public boolean supportsDomainPortMembers(IFabric fabric){
        return getCapabilityInfo(fabric).isSupportsDomainPortMembers();
    }

    public boolean supportsFabricAddressMembers(IFabric fabric){
        return getCapabilityInfo(fabric).isSupportsFabricAddressMembers();
    }

    public boolean supportsWWNMembers(IFabric fabric){
        return getCapabilityInfo(fabric).isSupportsWWNMembers();        
    }
    
    
    /**
     * A lookup miss returns NO_CAPABILITIES, so every query method yields false for a fabric that
     * was never added. A null fabric also misses unless null itself was added as a key.
     */
    private CapabilityInfo getCapabilityInfo(IFabric fabric){
        CapabilityInfo info = (CapabilityInfo) _capabilityInfos.get(fabric);
        return info != null ? info : CapabilityInfo.NO_CAPABILITIES;        
    }

    /**
     * This class is Serializable so that the map's values can be serialized along with the
     * enclosing ZoningInfo.
     */
    private static class CapabilityInfo implements Serializable {
        /**
         * Built by the no-argument constructor, so all five flags keep Java's default of false. It
         * is shared by every lookup miss and is never put in the map.
         */
        public static CapabilityInfo NO_CAPABILITIES = new CapabilityInfo();
        private boolean zoneCapable;
        private boolean defaultZoneCapable;
        private boolean supportsFabricAddressMembers;
        private boolean supportsWWNMembers;
        private boolean supportsDomainPortMembers;

        private CapabilityInfo(){
        }

        public CapabilityInfo(boolean zoneCapable, boolean defaultZoneCapable, boolean fabricAddress, boolean wwnMember, boolean domainPort){
            this.zoneCapable = zoneCapable;
            this.defaultZoneCapable = defaultZoneCapable;
            this.supportsFabricAddressMembers = fabricAddress;
            this.supportsWWNMembers = wwnMember;
            this.supportsDomainPortMembers = domainPort;
        }

        public boolean isZoneCapable() {
            return zoneCapable;
        }
        public boolean isDefaultZoneCapable() {
            return defaultZoneCapable;
        }
        public boolean isSupportsFabricAddressMembers() {
            return supportsFabricAddressMembers;
        }
        public boolean isSupportsWWNMembers() {
            return supportsWWNMembers;
        }
        public boolean isSupportsDomainPortMembers() {
            return supportsDomainPortMembers;
        }
        
    }
}
