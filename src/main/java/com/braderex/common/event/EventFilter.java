package com.braderex.common.event;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.Arrays;

/**
* A class used to implement the Event Filter.
*/
public class EventFilter implements Serializable, IPubliclyCloneable, IEventFilter {
    static final long serialVersionUID=1L;
    
    public static final char VERSION = '2';
    
    private static final char _SEPARATOR = ',';
    
    private static final int TYPE=0;
    private static final int SEVERITY=1;
    
    /**
     * An event passes only if its type flag is on and its type-and-level cell is on. Both arrays
     * are indexed by code and sized from the enumeration counts, so every code must lie below its
     * count.
     */
    private boolean[][] _arrayByType = new boolean[EventType.getEventTypeCount()][EventLevel.getEventLevelCount()];
    private boolean[] _typeEnabled = new boolean[EventType.getEventTypeCount()];
    /**
     * Not serialized, so a deserialized filter has no chained filter.
     */
    private transient IEventFilter _chainedFilter = null;
    
    public EventFilter() {
        this(true);
    }
    
    /**
     * With passAll true every type and level passes; with false nothing does.
     */
    public EventFilter(boolean passAll) {
        Arrays.fill(_typeEnabled, passAll);
        for( int i=0; i<EventType.getEventTypeCount(); i++ ) {
        	_arrayByType[i] = new boolean[EventLevel.getEventLevelCount()];
            Arrays.fill(_arrayByType[i], passAll);
        }
    }
    
    public int getVersion() { return 50; }
    
    public void setPassAll(boolean passAll) {
        Arrays.fill(_typeEnabled, passAll);
        for( int i=0; i<EventType.getEventTypeCount(); i++ ) {
            Arrays.fill(_arrayByType[i], passAll);
        }    
    }
    /**
     * The arrays are copied, so changes to the clone do not reach this filter. The chained filter
     * reference is shared, not copied. Returns null only if cloning is refused.
     */
    public Object clone() {
        try {
            EventFilter result = (EventFilter)super.clone();
            result._arrayByType = new boolean[EventType.getEventTypeCount()][EventLevel.getEventLevelCount()];
            result._typeEnabled = new boolean[EventType.getEventTypeCount()];
            for ( int i=0; i<EventType.getEventTypeCount(); i++ )
            {
            	result._arrayByType[i] = new boolean[EventLevel.getEventLevelCount()];
            }
            for (int i=0; i<EventType.getEventTypeCount(); i++ ) {
                for (int k=0; k<_arrayByType[i].length; k++ ) {
                    result._arrayByType[i][k] = _arrayByType[i][k];
                }
            }
            for (int c=0; c<EventType.getEventTypeCount(); c++ ) {
                result._typeEnabled[c] = _typeEnabled[c];
            }
            return result;
        } catch (CloneNotSupportedException ex) {
            return null;
        }
    }
    
    public int hashCode() {
        int result = Arrays.hashCode(_typeEnabled);
        for (int i=0; i<10 && i<_arrayByType.length; i++) {
            result = 31 * result + Arrays.hashCode(_arrayByType[i]);
        }
        return result;
    }
    
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null) {
            return false;
        } else {
            // A non-EventFilter argument causes a ClassCastException, which is logged and turned
            // into false. The chained filter takes no part in equality.
            try {
                EventFilter filter = (EventFilter) o;
                int i;
                for( i=0; i<10; i++ ) {
                	int len = _arrayByType[i].length;
	                for( int k=0; k<len; k++ ) {
	                    if (_arrayByType[i][k] != filter._arrayByType[i][k]) {
	                        return false;
	                    }
	                }
	            }
                for( i=0; i<_typeEnabled.length; i++ ) {
                    if (_typeEnabled[i] != filter._typeEnabled[i]) {
                        return false;
                    }
                }
                return true;
            } catch (Exception ex) {
				Debug.printStackTrace(Debug.CRITICAL, new StringBuffer().append(
												"Tried to compare a EventFilter to a ")
										.append(o.getClass().getName()).toString());
                return false;
            }
        }
    }
    
    /**
    * Tests if an event passes the filter
	* @param type EventType of the event
	* @param level EventLevel of the event
	* @return true if the event passes the event filter
    */
    public boolean eventPasses(EventType type, EventLevel level) {
        // A null type or level never passes. The type flag is checked before the level cell.
        if( type == null || level == null ) return false;
        if( !_typeEnabled[type.getCode()] ) return false;
        return _arrayByType[type.getCode()][level.getCode()];
    }
    
    /**
    * Tests if an event passes the filter
	* @param event event to be tested
	* @return true if the event passes the event filter
    */
    public boolean eventPasses(Event event) {
        // The chained filter is asked only when this filter passes, so it can only narrow the
        // result. A null event throws NullPointerException.
        boolean b = eventPasses(event.getType(), event.getLevel());
        if( b && _chainedFilter != null ) {
            return _chainedFilter.eventPasses(event);
        }
        return b;
    }
    
    /**
    * Returns an IEventFilter 'chained' to this one.  This filter may be used to perform additional
    * filter operations based on the event fields.
	* @return an IEventFilter
    */
    public IEventFilter getChainedFilter() { return _chainedFilter; }
    
    /**
    * Sets an IEventFilter to be chained to this one.
	* @param chainedFilter
    */
    public void setChainedFilter(IEventFilter chainedFilter) { _chainedFilter = chainedFilter; }
        
    /**
    * Returns whether the specified event type is enabled.
	* @param type eventtype to be tested
	* @return true if the event type is enabled
    */
    public boolean isTypeEnabled(EventType type) { 
    	// A code at or past the type count reports disabled rather than throwing.
    	if ( type.getCode()>= EventType.getEventTypeCount())
    		return false;
    	return _typeEnabled[type.getCode()]; 
    }
    
    /**
    * Sets the enabled state of the specified event type.
	* @param type EventType to be enabled/disabled
	* @param b true to enable this event type.
    */
    public void setTypeEnabled(EventType type, boolean b) {
        _typeEnabled[type.getCode()] = b;
        // These event types are always fully enabled or disabled.
        if (type==EventType.NO_EVENT_TYPE || 
        		type== EventType.INTER_APP_COMM || 
        		type==EventType.USER_ACTION || 
        		type==EventType.SOFTWARE_EXCEPTION )
        {
            // For these four types every level cell follows the type flag, so enabling one passes
            // all of its levels. Other types keep their level cells, which must be set separately.
            Arrays.fill(_arrayByType[type.getCode()], b);
        }
    }
    
    /**
    * Sets the enabled state of events with the specified event type and severity
	* @param type EventType of the desired event
	* @param level EventLevel of the desired event
	* @param b true to pass events with the specified type and severity
    */
    public void setLevelEnabled(EventType type, EventLevel level, boolean b) {
        // There is no range check; a code outside the arrays throws
        // ArrayIndexOutOfBoundsException.
        _arrayByType[type.getCode()][level.getCode()] = b;
    }
    
    /**
    * Returns whether events with this particular type and severity will pass the filter.
	* @returns true if an event with the specified type and severity will pass the filter
    */
    public boolean isLevelEnabled(EventType type, EventLevel level) {
        return _arrayByType[type.getCode()][level.getCode()];
    }
    
        
    // Migrates filters serialized with a different number of event types or levels.
    protected Object readResolve() throws ObjectStreamException {
        // Called after deserialization. If the sizes match the current counts, the object is kept
        // as it is; an empty level array counts as matching.
        if (_typeEnabled.length == EventType.getEventTypeCount() &&
            (_arrayByType.length <= 0 || _arrayByType[0].length == EventLevel.getEventLevelCount())) {
            // No migration required, just return this object like nothing has changed.
            return this;
        }
        
        // Migration must occur
        Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.EVENT_TAG, "EventFilter: migrating from 3.0 to 3.1; oldEventCount=" + _typeEnabled.length + ", newEventCount=" + EventType.getEventTypeCount()
                    + ", oldLevelCount=" + _arrayByType[0].length + ", newLevelCount=" + EventLevel.getEventLevelCount());
        // Otherwise the current default filter is overlaid with the stored flags over the
        // overlapping range. For example, a stored filter with 8 types and 4 levels, read where
        // there are 10 types, keeps its flags for codes 0 to 7, while codes 8 and 9 take the
        // defaults.
        EventFilter newFilter = getDefaultEventFilter();

        // Do the translation.  Since we checked the size at the beginning,
        // we know we only need to copy over to the smaller size

        int typeCount = Math.min(_typeEnabled.length, newFilter._typeEnabled.length);
        // The level width is taken from row 0 alone, so every stored row is assumed to have that
        // length.
        int levelCount = Math.min(_arrayByType[0].length, newFilter._arrayByType[0].length);
        
        for (int i=0; i < typeCount; i++) {
        	boolean[] src = _arrayByType[i];
			boolean[] dest = newFilter._arrayByType[i];
            System.arraycopy(src, 0, dest, 0, levelCount);
        }
        
        System.arraycopy(_typeEnabled, 0, newFilter._typeEnabled, 0, typeCount);
        
        return newFilter;
    }
    
    public String toString() {
        return "I'm an EventFilter";
    }

    /** Static function that produces a reasonable default EventFilter 
     */
    public static EventFilter getDefaultEventFilter() {
        // Starts with everything off, so whatever is not named below stays off. That includes
        // NO_EVENT_TYPE, SOFTWARE_EXCEPTION, USER_DEFINED_EVENT, and POLICY_TRIGGERED at WARNING.
        EventFilter ef = new EventFilter(false);
        ef.setTypeEnabled(EventType.APP_DEV_COMM, true);    // on FATAL, WARNING and INFORMATIONAL
        ef.setLevelEnabled(EventType.APP_DEV_COMM, EventLevel.FATAL, true);
        ef.setLevelEnabled(EventType.APP_DEV_COMM, EventLevel.WARNING, true);
        ef.setLevelEnabled(EventType.APP_DEV_COMM, EventLevel.INFORMATIONAL, true);

        ef.setTypeEnabled(EventType.SNMP_TRAP, true);       // on for FATAL only
        ef.setLevelEnabled(EventType.SNMP_TRAP, EventLevel.FATAL, true);
        ef.setLevelEnabled(EventType.SNMP_TRAP, EventLevel.WARNING, false);
        ef.setLevelEnabled(EventType.SNMP_TRAP, EventLevel.INFORMATIONAL, false);

        // For these two types, setTypeEnabled also clears all of their level cells.
        ef.setTypeEnabled(EventType.USER_ACTION, false);	// Disabled.
        ef.setTypeEnabled(EventType.INTER_APP_COMM, false);	// Disabled.
        ef.setTypeEnabled(EventType.PERFORMANCE, true);     // on for FATAL only
        ef.setLevelEnabled(EventType.PERFORMANCE, EventLevel.FATAL, true);
        ef.setLevelEnabled(EventType.PERFORMANCE, EventLevel.WARNING, false);

        ef.setTypeEnabled(EventType.POLICY_TRIGGER, true);  // on for FATAL only
        ef.setLevelEnabled(EventType.POLICY_TRIGGER, EventLevel.FATAL, true);
        ef.setLevelEnabled(EventType.POLICY_TRIGGER, EventLevel.INFORMATIONAL, false);

        ef.setTypeEnabled(EventType.POLICY_TRIGGERED, true);     // on for INFORMATIONAL only
        ef.setLevelEnabled(EventType.POLICY_TRIGGERED, EventLevel.INFORMATIONAL, true);
        return ef;
    }
}
