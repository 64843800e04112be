package com.braderex.common.event;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
* A class to describe events severity levels.
* The possible levels are:
*  - FATAL: serious events defined as needed immediate attention - problems, threshold crossing, etc.
*  - WARNING: events that could become fatal if not attended to.
*  - INFORMATIONAL: progurational and alleviatory events.
*/

public class EventLevel extends AbstractEnumeration implements Serializable, IPubliclyCloneable,
        IImmutable {
    
    static final long serialVersionUID=1L;
    
    /**
     * Codes run from 0 to 3 without gaps, because the level count sizes the EventFilter rows and
     * the codes index them. They match the EventUI severity constants.
     */
    public static final EventLevel NO_EVENT_LEVEL
        = new EventLevel("No Event Level", 0);
    public static final EventLevel FATAL
        = new EventLevel("FATAL", 1);
    public static final EventLevel WARNING
        = new EventLevel("WARNING", 2);
    public static final EventLevel INFORMATIONAL
        = new EventLevel("INFORMATIONAL", 3);

    private EventLevel(String name, int code) {
        super(name, code);
    }
    
    /**
    * Converts a string into an EventLevel instance if the string represent valid EventLevel.
    * @param name string to be converted
    * @returns the EventLevel that coresponds to the string name. <code> NULL </code> if the string does not
    *           represent a valid EventLevel.
    */
    public static EventLevel getEventLevel(String name) {
    	// Lookups go through the AbstractEnumeration registry by class name. The Class object is
    	// loaded on first use and then cached.
    	return (EventLevel)AbstractEnumeration.getEnumeration(
    		(eventLevelClass == null ? (eventLevelClass = loadClass("com.braderex.common.event.EventLevel")) : eventLevelClass).getName(),
    		name);
    }
    
    // Cached class object whose name is used for the enumeration lookups
    static Class eventLevelClass;
    
    /**
    * Returns the number of all possible levels.
    * @returns the number of all possible levels.
    */
    public static int getEventLevelCount() {
        // EventFilter sizes its level arrays from this count, so adding a level widens newly built
        // filters. Filters serialized at the old width are migrated in readResolve.
        return AbstractEnumeration.getEnumerationCount(
            (eventLevelClass == null ? (eventLevelClass = loadClass("com.braderex.common.event.EventLevel")) : eventLevelClass).getName());
    }
    
    /**
    * Converts a integer representing an event level into an EventLevel instance.
    * @param code an integer representing a valid EventLevel.
    * @returns the EventLevel that coresponds to the code. <code> NULL </code> if the code does not
    *           represent a valid EventLevel
    */
    public static EventLevel getLevel(int code) {
    	return (EventLevel)AbstractEnumeration.getEnumeration(
    		(eventLevelClass == null ? (eventLevelClass = loadClass("com.braderex.common.event.EventLevel")) : eventLevelClass).getName(),
    		code);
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
