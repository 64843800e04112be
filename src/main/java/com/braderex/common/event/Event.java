/*
 * Holds one event record: its type, level, definition name, description, timestamp and a map of
 * named Field objects keyed by each field's NAME. The shorter constructors all pass to the
 * six-argument one, filling in the current time and INFORMATIONAL when those are not given.
 * getField answers three built-in names, Description, Type and Level, from Field objects it builds
 * lazily, and looks up every other name in the map. So getValue can see the built-ins, but
 * getFieldCount and getFields cannot. clone gives the copy its own map while sharing the Field
 * instances, and toString hands formatting to EventFormatter.
 */
package com.braderex.common.event;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.log.EventFormatter;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Event implements IPubliclyCloneable, Serializable, IImmutable {
    static final long serialVersionUID=1L;
    
    private String _definitionName=null;
    
    private EventType _type;
    private EventLevel _level;
    
    private String _description=null;
    private long _timestamp=0;
    
    /**
     * Filled only by the constructor, which skips null fields; if two fields share a NAME, the
     * later one in the list replaces the earlier.
     */
    private Map _fieldMap=null;  // Name -> Field
    
    // Built-in fields, created lazily
    private Field _descriptionField=null;
    private Field _typeField=null;
    private Field _levelField=null;
    
    /**
     * Stamps the event with System.currentTimeMillis() at construction and uses INFORMATIONAL as
     * the level.
     */
    public Event(EventType eventType, String definitionName, String description, List fields) {
        this(eventType, definitionName, description, fields, System.currentTimeMillis(), EventLevel.INFORMATIONAL);
    }
    
    public Event(EventType eventType, String definitionName, String description, List fields, long timestamp) {
        this(eventType, definitionName, description, fields, timestamp, EventLevel.INFORMATIONAL);
    }
    
    public Event(EventType eventType, String definitionName, String description, List fields, EventLevel level) {
        this(eventType, definitionName, description, fields, System.currentTimeMillis(), level);
    }
    
    public Event(EventType eventType, String definitionName, String description, List fields, long timestamp,
            EventLevel level) {
        _type = eventType;
        _definitionName = definitionName;
        _description = description;
        _fieldMap = new HashMap();
        
        // A null list leaves the map empty, so getFieldCount returns 0 rather than failing.
        if(fields != null) {
            for(Iterator iter = fields.iterator(); iter.hasNext();) {
                Field field = (Field)iter.next();
                if(field != null) {
                    _fieldMap.put(field.NAME, field);
                }
            }
        }
        
        _timestamp = timestamp;
        _level = level;
    }
    
    public String getDefinitionName() { return _definitionName; }
    
    public EventType getType() { return _type; }
    
    public EventLevel getLevel() { return _level; }
    
    public String getDescription() { return _description; }
    
    public long getTimeStamp() { return _timestamp; }
    
    public Object getValue(String fieldName) {
        Field field = getField(fieldName);
        
        if(field == null) { return null; }
        
        return field.VALUE;
    }
        
    public Field getField(String fieldName) {
        if(fieldName == null) { return null; }
        
        // The == test is only a fast path for interned literals; equals catches other equal
        // strings. A map field named Description, Type or Level is shadowed by the built-in and
        // can only be reached through getFields. Each built-in Field is built on first request
        // from the current getter value and then cached.
        if(fieldName == "Description" || fieldName.equals("Description")) {
            if(_descriptionField == null) {
                _descriptionField = new Field("Description", getDescription());
            }
            
            return _descriptionField;
        } else if(fieldName == "Type" || fieldName.equals("Type")) {
            if(_typeField == null) {
                _typeField = new Field("Type", getType());
            }
            
            return _typeField;
        } else if(fieldName == "Level" || fieldName.equals("Level")) {
            if(_levelField == null) {
                _levelField = new Field("Level", getLevel());
            }
            
            return _levelField;
        } else {
            return (Field)_fieldMap.get(fieldName);
        }
    }
    
    // Does not include built-in fields
    public int getFieldCount() { return _fieldMap.size(); }
    
    // Does not include built-in fields
    public List getFields() {
        // Order follows HashMap iteration, not the order of the list given to the constructor.
        List l = new ArrayList();
        Set keys = _fieldMap.keySet();
        Iterator iter = keys.iterator();
        while(iter.hasNext())
        {
            Object key = iter.next();
            l.add(_fieldMap.get(key));
        }
        return l;
    }

    public Object clone() {
    	Event clone = null;
    	// super.clone copies every field shallowly, including the cached built-in Fields and the
    	// reference to _fieldMap, which is replaced below.
    	try { 
            //This cast works without error because we ARE a Event instance
            clone = (Event)super.clone();
        } catch(CloneNotSupportedException ex) {
            // This should not happen...
        }

        // A new map keeps the clone and the original from sharing one map object.
        clone._fieldMap = new HashMap();
        Object key;
        Field field;
        Set keys = _fieldMap.keySet();
        Iterator iter = keys.iterator();
        
        while(iter.hasNext()){
        	key = iter.next();
        	field = (Field) _fieldMap.get(key);
        	// A null value or a key that differs from field.NAME is logged and left out, so the
        	// clone can hold fewer fields than the original.
        	if(field == null){
        		Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.EVENT_TAG, "Field for key " + key + " is null");
        		continue;
        	}
        	
        	if(!key.equals(field.NAME)){
        		Debug.printStackTrace(Debug.CRITICAL, BradeRexCommonConstants.EVENT_TAG, "Sanity check failed - Key " + key + " correspondes to Field of name " + field.NAME);
        		continue;
        	}
        	
        	// the clone shares the Field instances rather than copying them
        	clone._fieldMap.put(field.NAME, field);
        }
        
        return clone;
    }    
        
    public String toString() {
        return EventFormatter.toString(this);
    }
}
