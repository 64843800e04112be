/*
 * Defines a closed set of shared element-type constants, each pairing an integer code with a
 * display name. During class initialization each constant registers itself in an array indexed by
 * code and in a map keyed by name, so a lookup by either key returns that same instance.
 * nameToElement resolves a name to its constant. Deserialization maps a stream copy back to the
 * registered instance by its code. Ordering, both in compareTo and in the sorted set from
 * getAllElementTypes, is by display name rather than by code.
 */
package com.braderex.common.coremodel;

import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

public class ElementType implements Serializable, Comparable {
    static final long serialVersionUID = 1L;

    /**
     * _MIN_TYPE and _MAX_TYPE are exclusive bounds, so valid codes run from 1 to 36. _MAX_TYPE
     * also sizes the lookup array, so a new code needs _MAX_TYPE raised, or class initialization
     * fails with an index error.
     */
    private static int _MIN_TYPE = 0;
    private static int _FCSWITCH_TYPE = 1;
    private static int _FCPORT_TYPE = 2;
    private static int _PHYSICALELEMENT_TYPE = 3;
    private static int _FCNODE_TYPE = 4;
    private static int _FCHBA_TYPE = 5;
    private static int _FCLINK_TYPE = 6;
    private static int _FCHUB_TYPE = 7;
    private static int _FCLOOP_TYPE = 8;
    private static int _FCFABRIC_TYPE = 9;
    private static int _FCZONEALIAS_TYPE = 10;
    private static int _FCZONE_TYPE = 11;
    private static int _FCZONESET_TYPE = 12;
    private static int _FCZONELIBRARY_TYPE = 13;
    private static int _PLUG_TYPE = 14;
    private static int _FCPORTSTATISTICS_TYPE = 15;
    private static int _HOST_TYPE = 16;
    private static int _FCPLUN_TYPE = 17;
    private static int _FCSTORAGE_TYPE = 18;
    private static int _FCBRIDGE_TYPE = 19;
    private static int _FCSCSIBRIDGE_TYPE = 20;
    private static int _SCSICONTROLLER_TYPE = 21;
    private static int _SCSITARGET_TYPE = 22;
    private static int _SCSILUN_TYPE = 23;
    private static int _APPLICATION_TYPE = 24;
    private static int _FCNAS_TYPE = 25;
    private static int _FCTAPE_TYPE = 26;
    private static int _STORAGEVOLUME_TYPE = 27;
    private static int _OSVOLUME_TYPE = 28;
    private static int _SCSIINTERFACE_TYPE = 29;
    private static int _COMPUTERSYSTEM_TYPE = 30;
    private static int _UNITACCESS_TYPE = 31;
    private static int _ETHERPORT_TYPE = 32;
    private static int _IPLINK_TYPE = 33;
    private static int _FCIPGATEWAY_TYPE = 34;
    private static int _FCIPLINK_TYPE = 35;
    private static int _FCIPGATEWAYSYSTEM_TYPE = 36;
    private static int _MAX_TYPE = 37;

    /**
     * These strings are both the display names and the exact keys nameToElement matches, and they
     * set the sort order. Changing one changes which input resolves to that type and where the
     * type sorts.
     */
    private static String _FCSWITCH_NAME = "FCSwitch";
    private static String _FCPORT_NAME = "FCPort";
    private static String _PHYSICALELEMENT_NAME = "PhysicalElement";
    private static String _FCNODE_NAME = "FCNode";
    private static String _FCHBA_NAME = "FCHBA";
    private static String _FCLINK_NAME = "FCLink";
    private static String _FCHUB_NAME = "FCHUB";
    private static String _FCLOOP_NAME = "FCLoop";
    private static String _FCFABRIC_NAME = "Fabric";
    private static String _FCZONEALIAS_NAME = "Zone Alias";
    private static String _FCZONE_NAME = "Zone";
    private static String _FCZONESET_NAME = "ZoneSet";
    private static String _FCZONELIBRARY_NAME = "ZoneLibrary";
    private static String _PLUG_NAME = "Plug";
    private static String _FCPORTSTATISTICS_NAME = "FCPort Statistics";
    private static String _HOST_NAME = "Host";
    private static String _FCPLUN_NAME = "FCPLun";
    private static String _FCSTORAGE_NAME = "FC Storage Node";
    private static String _FCBRIDGE_NAME = "FC Bridge";
    private static String _FCSCSIBRIDGE_NAME = "FC SCSI Bridge";
    private static String _SCSICONTROLLER_NAME = "SCSI Controller";
    private static String _SCSITARGET_NAME = "SCSI Target";
    private static String _SCSILUN_NAME = "SCSI Lun";
    private static String _APPLICATION_NAME = "Application";
    private static String _FCNAS_NAME = "FCNAS";
    private static String _FCTAPE_NAME = "FCTAPE";
    private static String _STORAGEVOLUME_NAME = "Storage Volume";
    private static String _OSVOLUME_NAME = "OS Volume";
    private static String _SCSIINTERFACE_NAME = "SCSI Interface";
    private static String _COMPUTERSYSTEM_NAME = "Computer System";
    private static String _UNITACCESS_NAME = "Unit Access";
    private static String _ETHERPORT_NAME = "Ether Port";
    private static String _IPLINK_NAME = "IP Link";
    private static String _FCIPGATEWAY_NAME = "FCIP Gateway";
    private static String _FCIPLINK_NAME = "FCIP Link";
    private static String _FCIPGATEWAYSYSTEM_NAME = "FCIP Gateway System";

    /**
     * Per-instance code and name. Only the code is consulted when a deserialized copy is resolved.
     */
    private int _type;
    private String _name;

    /**
     * Both registries must be initialized before the public constants below. Static initializers
     * run in textual order and the constructor writes into these tables, so moving them after the
     * constants would make the first constructor call throw a NullPointerException.
     */
    private static ElementType[] _typeToElement = new ElementType[_MAX_TYPE];
    private static HashMap _nameToElementMap = new HashMap();

    /**
     * Built on the first call to getAllElementTypes and returned as is on later calls.
     */
    private static Set _allTypes;

    /**
     * Registers the new instance in both tables. A repeated code would overwrite the array slot
     * and a repeated name would overwrite the map entry, leaving the earlier instance unreachable
     * by that key.
     */
    private ElementType(int type, String name) {
        _type = type;
        _name = name;
        _typeToElement[type] = this;
        _nameToElementMap.put(name, this);
    }

    // Keeps deserialized instances identical to the shared constants.
    private Object readResolve() throws ObjectStreamException {
        // Codes 0 and 37, and anything outside them, are rejected. Every code from 1 to 36 has a
        // constant, so this array read never yields null. The serialized name is ignored, so a
        // stream carrying code 11 resolves to FCZONE whatever name it holds.
        if ((_type > _MIN_TYPE) && (_type < _MAX_TYPE)) {
            return _typeToElement[_type];
        }
        throw new InvalidObjectException("Type " + _type
                + " is not recognized in class "
                + this.getClass().getName());
    }

    public String getName() {
        return _name;
    }

    public int getType() {
        return _type;
    }

    public String toString() {
        return getName();
    }

    /**
     * Trims surrounding whitespace and then matches case-sensitively, so " Zone " gives FCZONE. An
     * input of "zone" or any unknown name returns null rather than throwing; only null input
     * throws.
     */
    static public ElementType nameToElement(String name) {
        if (name == null) {
            throw new IllegalArgumentException(
                    "ElementType: can not convert null to a type");
        }

        name = name.trim();
        return ((ElementType) _nameToElementMap.get(name));
    }

    public static Set getAllElementTypes() {
        if (_allTypes == null) {
            // The comparator orders by String.compareTo, which compares character codes. So "FC
            // Bridge" sorts before "FCHBA", because a space precedes any letter.
            Set types = new TreeSet(new Comparator() {
                public int compare(Object o1, Object o2) {
                    ElementType et1 = (ElementType) o1;
                    ElementType et2 = (ElementType) o2;
                    return et1.getName().compareTo(et2.getName());
                }
            });
            // All names are distinct, so the name comparator treats no two constants as equal and
            // the set keeps all 36.
            types.addAll(_nameToElementMap.values());
            // Wrapped unmodifiable so callers cannot alter the cached set that later calls return.
            _allTypes = Collections.unmodifiableSet(types);
        }

        return _allTypes;
    }

    /**
     * Each constant registers itself in the lookup tables as it is built, so these declarations
     * must stay after the tables and the code and name fields above them.
     */
    static public ElementType FCSWITCH = new ElementType(_FCSWITCH_TYPE,
            _FCSWITCH_NAME);
    static public ElementType FCPORT = new ElementType(_FCPORT_TYPE,
            _FCPORT_NAME);
    static public ElementType PHYSICALELEMENT = new ElementType(
            _PHYSICALELEMENT_TYPE, _PHYSICALELEMENT_NAME);
    static public ElementType FCNODE = new ElementType(_FCNODE_TYPE,
            _FCNODE_NAME);
    static public ElementType FCHBA = new ElementType(_FCHBA_TYPE, _FCHBA_NAME);
    static public ElementType FCLINK = new ElementType(_FCLINK_TYPE,
            _FCLINK_NAME);
    static public ElementType FCHUB = new ElementType(_FCHUB_TYPE, _FCHUB_NAME);
    static public ElementType FCLOOP = new ElementType(_FCLOOP_TYPE,
            _FCLOOP_NAME);
    static public ElementType FCFABRIC = new ElementType(_FCFABRIC_TYPE,
            _FCFABRIC_NAME);
    static public ElementType FCZONEALIAS = new ElementType(_FCZONEALIAS_TYPE,
            _FCZONEALIAS_NAME);
    static public ElementType FCZONE = new ElementType(_FCZONE_TYPE,
            _FCZONE_NAME);
    static public ElementType FCZONESET = new ElementType(_FCZONESET_TYPE,
            _FCZONESET_NAME);
    static public ElementType FCZONELIBRARY = new ElementType(
            _FCZONELIBRARY_TYPE, _FCZONELIBRARY_NAME);
    static public ElementType PLUG = new ElementType(_PLUG_TYPE, _PLUG_NAME);
    static public ElementType FCPORTSTATISTICS = new ElementType(
            _FCPORTSTATISTICS_TYPE, _FCPORTSTATISTICS_NAME);
    static public ElementType HOST = new ElementType(_HOST_TYPE, _HOST_NAME);
    static public ElementType FCPLUN = new ElementType(_FCPLUN_TYPE,
            _FCPLUN_NAME);
    static public ElementType FCSTORAGE = new ElementType(_FCSTORAGE_TYPE,
            _FCSTORAGE_NAME);
    static public ElementType FCBRIDGE = new ElementType(_FCBRIDGE_TYPE,
            _FCBRIDGE_NAME);
    static public ElementType FCSCSIBRIDGE = new ElementType(
            _FCSCSIBRIDGE_TYPE, _FCSCSIBRIDGE_NAME);
    static public ElementType SCSICONTROLLER = new ElementType(
            _SCSICONTROLLER_TYPE, _SCSICONTROLLER_NAME);
    static public ElementType SCSITARGET = new ElementType(_SCSITARGET_TYPE,
            _SCSITARGET_NAME);
    static public ElementType SCSILUN = new ElementType(_SCSILUN_TYPE,
            _SCSILUN_NAME);
    static public ElementType APPLICATION = new ElementType(_APPLICATION_TYPE,
            _APPLICATION_NAME);
    static public ElementType FCNAS = new ElementType(_FCNAS_TYPE, _FCNAS_NAME);
    static public ElementType FCTAPE = new ElementType(_FCTAPE_TYPE,
            _FCTAPE_NAME);
    static public ElementType STORAGEVOLUME = new ElementType(
            _STORAGEVOLUME_TYPE, _STORAGEVOLUME_NAME);
    static public ElementType OSVOLUME = new ElementType(_OSVOLUME_TYPE,
            _OSVOLUME_NAME);
    static public ElementType SCSIINTERFACE = new ElementType(
            _SCSIINTERFACE_TYPE, _SCSIINTERFACE_NAME);
    static public ElementType COMPUTERSYSTEM = new ElementType(
            _COMPUTERSYSTEM_TYPE, _COMPUTERSYSTEM_NAME);
    static public ElementType UNITACCESS = new ElementType(_UNITACCESS_TYPE,
            _UNITACCESS_NAME);
    static public ElementType ETHERPORT = new ElementType(_ETHERPORT_TYPE,
            _ETHERPORT_NAME);
    static public ElementType IPLINK = new ElementType(_IPLINK_TYPE,
            _IPLINK_NAME);
    static public ElementType FCIPGATEWAY = new ElementType(_FCIPGATEWAY_TYPE,
            _FCIPGATEWAY_NAME);
    static public ElementType FCIPLINK = new ElementType(_FCIPLINK_TYPE,
            _FCIPLINK_NAME);
    static public ElementType FCIPGATEWAYSYSTEM = new ElementType(
            _FCIPGATEWAYSYSTEM_TYPE, _FCIPGATEWAYSYSTEM_NAME);

    /**
     * Any argument that is not an ElementType, including null, makes this return -1 instead of
     * throwing. ElementType arguments compare by name, matching the order of getAllElementTypes.
     */
    public int compareTo(Object o) {
        if (!(o instanceof ElementType)) {
            return -1;
        }
        ElementType et = (ElementType) o;
        return getName().compareTo(et.getName());
    }

}
