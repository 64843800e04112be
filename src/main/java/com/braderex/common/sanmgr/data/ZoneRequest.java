/*
 * Carries one zoning command for a named fabric: a default-zone state change, a zone-set state
 * change with the zone set it applies to, or both. Each constructor sets only the commands it
 * takes. The other command keeps its no-change code of 0, and the zone set stays null when it
 * isn't passed. The getters return the stored values unchanged.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.coremodel.ZoneSet;

import java.io.Serializable;

public class ZoneRequest implements Serializable {

    public static byte ENABLE_DEFAULT_ZONE = 3;
    public static byte DISABLE_DEFAULT_ZONE = 2;
    public static byte NO_STATE_CHANGE_DEFAULT_ZONE = 0;
    
    /**
     * These share the numbers 3, 2 and 0 with the default-zone codes, so a byte alone does not say
     * which kind it is; only the field it is stored in does.
     */
    public static byte ACTIVATE_ZONE_SET = 3;
    public static byte DISABLE_ZONE_SET = 2;
    public static byte NO_STATE_CHANGE_ZONE_SET = 0;
    
    /**
     * These initializers run before each constructor body, so a command that a constructor does
     * not take stays at its no-change code of 0.
     */
    private byte _defaultZoneCommand = NO_STATE_CHANGE_DEFAULT_ZONE;
    private byte _zoneSetCommand = NO_STATE_CHANGE_ZONE_SET;

    private ZoneSet _zoneSet;
    private String _fabricName;

    /**
     * Builds a default-zone-only request: the zone set stays null and the zone-set command stays
     * 0.
     */
    public ZoneRequest(String fabricName, byte defaultZoneCommand){
        _fabricName = fabricName;
        _defaultZoneCommand = defaultZoneCommand;
    }
    
    /**
     * Builds a zone-set-only request: the default-zone command stays 0.
     */
    public ZoneRequest(String fabricName, byte zoneSetCommand, ZoneSet zoneSet) {
        _fabricName = fabricName;
        _zoneSetCommand = zoneSetCommand;
        _zoneSet = zoneSet;
    }

    public ZoneRequest(String fabricName, byte zoneSetCommand, ZoneSet zoneSet, byte defaultZoneCommand) {
        _fabricName = fabricName;
        _zoneSetCommand = zoneSetCommand;
        _zoneSet = zoneSet;
        _defaultZoneCommand = defaultZoneCommand;
	}


	public String getFabricName() {
		return _fabricName;
	}

	public ZoneSet getZoneSet() {
		return _zoneSet;
	}

	public byte getDefaultZoneCommand() {
		return _defaultZoneCommand;
	}
	public byte getZoneSetCommand() {
		return _zoneSetCommand;
	}
    
}
