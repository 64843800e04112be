package com.braderex.common.event;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
* A class to describe the different event types, such as SNMP traps, device state changes,
* user actions, performance and policy events.
*/
public class EventType extends AbstractEnumeration
        implements Serializable,
                   IPubliclyCloneable,
                   IEnumeration,
                   IImmutable {

    static final long serialVersionUID=1L;

    /**
     * Constants are declared out of code order; EventFilter indexes by the code, not by
     * declaration order. Codes 0 to 9 have no gaps, since the type count sizes those arrays, and
     * each equals the EventUI category constant of the same name.
     */
    public static final EventType NO_EVENT_TYPE
        = new EventType("No Event Type", 0);

    public static final EventType SNMP_TRAP
        = new EventType("SNMP Trap Event", 1);
    public static final EventType APP_DEV_COMM
        = new EventType("Device State Event", 2);
    public static final EventType USER_ACTION
        = new EventType("User Action Event", 4);
    public static final EventType PERFORMANCE
        = new EventType("Performance Event", 5);
    public static final EventType POLICY_TRIGGER
        = new EventType("Policy Engine Event", 8);
    public static final EventType POLICY_TRIGGERED
        = new EventType("Policy Trigger Event", 9);
        
    public static final EventType INTER_APP_COMM
        = new EventType("Client Server Event", 3);
    public static final EventType SOFTWARE_EXCEPTION
        = new EventType("Software Exception Event", 6);
    public static final EventType USER_DEFINED_EVENT
        = new EventType("User Defined Event", 7);
      
    private EventType(String name, int code) {
        super(name, code);
    }
    
    /**
    * Converts a string into an EventType instance if the string represent valid EventType.
    * @param name string to be converted
    * @returns the EventType that coresponds to the string name. <code> NULL </code> if the string does not
    *           represent a valid EventType.
    */
    public static EventType getEventType(String name) {
    	// Lookup by name; the int overload below looks up by code. Both cache the Class object on
    	// first use.
    	return (EventType)AbstractEnumeration.getEnumeration(
    		(eventTypeClass == null ? (eventTypeClass = loadClass("com.braderex.common.event.EventType")) : eventTypeClass).getName(),
    		name);
    }
    
    /**
    * Converts a integer representing an event type into an EventType instance.
    * @param code an integer representing a valid EventType.
    * @returns the EventType that coresponds to the code. <code> NULL </code> if the code does not
    *           represent a valid EventType
    */
    public static EventType getEventType(int code) {
    	return (EventType)AbstractEnumeration.getEnumeration(
    		(eventTypeClass == null ? (eventTypeClass = loadClass("com.braderex.common.event.EventType")) : eventTypeClass).getName(),
    		code);
    }

    // Cached class object whose name is used for the enumeration lookups
    static Class eventTypeClass;
    
    /**
    * Returns the number of all possible event types.
    * @returns the number of all possible event types.
    */
    public static int getEventTypeCount() {
        // Sizes the type arrays in EventFilter, so adding a type widens new filters. Stored
        // filters of the old width are migrated on deserialization.
        return AbstractEnumeration.getEnumerationCount(
            (eventTypeClass == null ? (eventTypeClass = loadClass("com.braderex.common.event.EventType")) : eventTypeClass).getName());
    }

    /**
     * ClassNotFoundException is rethrown as NoClassDefFoundError, an unchecked error, so callers
     * need no throws clause.
     */
    static Class loadClass(final String className){
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
