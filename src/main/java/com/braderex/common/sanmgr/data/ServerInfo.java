/*
 * Collects a fixed set of JVM system properties and host details into a map for clients, checking
 * the type of each value before storing it. A static table pairs each property name with its
 * expected DataType. The static initializer turns that table into a name-to-type lookup and a
 * matching array of names. getPropertyMap reads each name with System.getProperty and passes
 * non-null values to _putProperty, which rejects any value whose type does not match the
 * registered one. A rejected entry is logged and left out, so the result can hold fewer keys than
 * the table.
 */
package com.braderex.common.sanmgr.data;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.util.IImmutable;

import java.io.Serializable;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

public class ServerInfo 
    implements Serializable, IImmutable {

    //Serializable/IImmutable
    static final long serialVersionUID = 1L;
    
    /**
     * Name-to-DataType lookup, filled once by the static initializer and read by _putProperty; a
     * name that is not in the table maps to null.
     */
    private static final HashMap _dataTypeMap = new HashMap();

    private static class _NameAndType {
        private String _name = null;
        private DataType _dataType = null;

        _NameAndType(String name, DataType dataType) {
            _name = name;
            _dataType = dataType;
        }

        String getName() { return _name; }
        DataType getDataType() { return _dataType; }
    }

    /**
     * Holds each property name with its expected type; this order is the order of getPropertyNames
     * and of the reads in getPropertyMap.
     */
    private static final _NameAndType[] _nameTypeArray = {
        new _NameAndType("Name", DataType.STRING),
        new _NameAndType("IP", DataType.STRING),
        new _NameAndType("SubnetMask", DataType.STRING),
        new _NameAndType("java.vm.version", DataType.STRING),
        new _NameAndType("java.vm.vendor", DataType.STRING),
        new _NameAndType("java.vm.name", DataType.STRING),
        new _NameAndType("os.arch", DataType.STRING),
        new _NameAndType("os.name", DataType.STRING),
        new _NameAndType("os.version", DataType.STRING),
        new _NameAndType("user.region", DataType.STRING),
        new _NameAndType("user.timezone", DataType.STRING),
        new _NameAndType("platformKey", DataType.STRING),
        new _NameAndType("freeMemory", DataType.LONG),
        new _NameAndType("totalMemory", DataType.LONG),
        new _NameAndType("uptime", DataType.LONG),
        new _NameAndType("license", DataType.ILICENSE),
        new _NameAndType("clientCount", DataType.INTEGER),
        new _NameAndType("adminClientCount", DataType.INTEGER),
        new _NameAndType("discoveryEnginePaused", DataType.BOOLEAN),
        new _NameAndType("policyEnginePaused", DataType.BOOLEAN)
    };

    private static String[] _propertyNameArray = null;

    static {
        // Static initializers run in textual order, so both fields above are already built when
        // this loop reads them. A duplicate name would keep only its last type in the map but
        // would appear twice in the array.
        _propertyNameArray = new String[_nameTypeArray.length];
        int len = _nameTypeArray.length;
        for (int i = 0; i < len; ++i) {
            _dataTypeMap.put(_nameTypeArray[i].getName(),
                             _nameTypeArray[i].getDataType());
            _propertyNameArray[i] = _nameTypeArray[i].getName();
        }
    }

    /**
    * Creates a map of all system properties of interest to clients.
    */
    public static HashMap getPropertyMap() {
        String name = null;
        String property = null;
        HashMap map = new HashMap();

        for (int i = 0; i < _nameTypeArray.length; ++i) {
            try {
                name = _nameTypeArray[i].getName();
                // A missing property comes back as null and is skipped without logging, so it
                // never reaches the type check.
                property = System.getProperty(name);
                if (property != null) {
                    _putProperty(name, property, map);
                }
            } catch (Exception ex) {
                // Any exception, including a type mismatch from _putProperty, drops only this
                // entry; the loop goes on with the next name.
                Debug.printStackTrace(
                    Debug.CRITICAL,
                    "Failed to put property: " + name +
                    "  value: " + property +
                    "  class: " +
                    _nameTypeArray[i].getClass().getName());
            }
        }

        return map;
    }

    /**
    * Retrieves a static array of all the system property names which are
    * of interest to clients.
    */
    public static String[] getPropertyNames() {
        // Returns the shared static array itself, so a caller that writes into it changes the
        // names that every later caller sees.
        return _propertyNameArray;
    }

    /**
    * Puts a property into the map after checking its type against the
    * registered data type for that property name.
    */
    private static void _putProperty(String name, 
                                     Object value,
                                     Map map) 
        throws IllegalParameterException {
        // There are two checks in turn: a value whose class DataType cannot classify fails first,
        // and a classified value must then be the same DataType object registered for the name,
        // compared by reference. For a name not in the table the lookup gives null, so any
        // non-null dt fails the second check.
        DataType dt = DataType.getDataType(value);
        if (dt == null) {
            throw new IllegalParameterException(
                "Tried to pass illegal type " +
                value.getClass().getName() +
                " for server property " + name);
        }

        if (dt != (DataType)_dataTypeMap.get(name)) {
            throw new IllegalParameterException(
                "Tried to pass illegal type " +
                value.getClass().getName() +
                " for server property " + name);
        }

        map.put(name, value);
    }

    /**
     * Returns s unchanged when it has text; for null or "" it falls back to the short,
     * non-daylight display name of the default Calendar's time zone.
     */
    private static String _getTimeZoneString(String s) {
        if (s == null || s.length() < 1) {
            Calendar c = Calendar.getInstance();
            s = c.getTimeZone().getDisplayName(false, TimeZone.SHORT);
        }

        return s;
    }

    private Map _propertyMap = new HashMap();
}
