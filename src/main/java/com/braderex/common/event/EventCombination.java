/*
 * Lists the fixed, read-only set of fourteen type and level pairs built once by the static
 * initializer: three each for APP_DEV_COMM and SNMP_TRAP, two each for PERFORMANCE, POLICY_TRIGGER
 * and POLICY_TRIGGERED, and one each for USER_ACTION and INTER_APP_COMM. The constructor is
 * private, so these are the only instances. Callers read the pairs through getEventCombinations
 * and turn each into display text with getLocalizedSubTypeName.
 */
package com.braderex.common.event;

import com.braderex.common.util.IResourceManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EventCombination {
    private static List ALL_COMBINATIONS = 
        new ArrayList();
    
    static {
        // Callers see the pairs in the order they are added here.
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.APP_DEV_COMM, EventLevel.FATAL));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.APP_DEV_COMM, EventLevel.WARNING));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.APP_DEV_COMM, EventLevel.INFORMATIONAL));
            
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.SNMP_TRAP, EventLevel.FATAL));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.SNMP_TRAP, EventLevel.WARNING));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.SNMP_TRAP, EventLevel.INFORMATIONAL));
            
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.USER_ACTION, EventLevel.INFORMATIONAL));
            
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.INTER_APP_COMM, EventLevel.WARNING));
        
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.PERFORMANCE, EventLevel.FATAL));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.PERFORMANCE, EventLevel.WARNING));

        ALL_COMBINATIONS.add(
            new EventCombination(EventType.POLICY_TRIGGER, EventLevel.FATAL));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.POLICY_TRIGGER, EventLevel.INFORMATIONAL));

        ALL_COMBINATIONS.add(
            new EventCombination(EventType.POLICY_TRIGGERED, EventLevel.INFORMATIONAL));
        ALL_COMBINATIONS.add(
            new EventCombination(EventType.POLICY_TRIGGERED, EventLevel.WARNING));
            
        // The field is swapped for a read-only view, so this must run after the last add; callers
        // trying add or remove get UnsupportedOperationException.
        ALL_COMBINATIONS = Collections.unmodifiableList(ALL_COMBINATIONS);
    }
        
    private EventType _eventType;
    private EventLevel _eventLevel;
    
    private EventCombination(EventType eventType, EventLevel eventLevel) {
        _eventType = eventType;
        _eventLevel = eventLevel;
    }
    
    public EventType getEventType() { return _eventType; }
    
    public EventLevel getEventLevel() { return _eventLevel; }
    
    /**
     * Builds the key as the type's localization key, a dot, then the level name. For example,
     * PERFORMANCE with FATAL gives the PERFORMANCE key followed by ".FATAL". rm must not be null.
     */
    public String getLocalizedSubTypeName(IResourceManager rm) {
        return rm.getString(_eventType.getLocalizationKey() + "." + _eventLevel.getName());
    }
        
    /**
     * Each call returns the same shared, unmodifiable list.
     */
    public static List getEventCombinations() { return ALL_COMBINATIONS; }
}
