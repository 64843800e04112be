/*
 * Keeps user-edited device properties, keyed by device GUID, in a lazily built singleton backed by
 * a properties file. The constructor loads the file through StoredPropertyFacade into a map.
 * propertyMerge reads single values from that map, while setPropertyCollection merges writable
 * values into it and rewrites the whole file. Every map access holds _userDefinedPropertyMapLock.
 */
package com.braderex.common.discovery;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.DataPersistenceException;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.sanutil.PropertyNames;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class OverlayUtility {
    /**
     * Keys are FCGuid objects built from stored GUID strings, so lookups depend on the caller's
     * IGuid being equal to them.
     */
    private Map _userDefinedPropertyMap = new HashMap();
    private Object _userDefinedPropertyMapLock = new Object();
    private String _snPropertyFilename = null;

//	Semaphore object for OverlayUtility singleton
    private static Object _lock = new Object();

	/**
	 * Volatile so that the unsynchronized first check in getInstance sees a fully constructed
	 * instance once another thread has published it.
	 */
	private static volatile OverlayUtility _instance = null;

	private static final String DEVICE_PROPERTY_FILENAME
			= BradeRexCommonConstants.CONFIG_OTHER_DIR + BradeRexCommonConstants.SEP + "Device.properties";

	/**
	 * extends from singleton pattern
	 */
	private OverlayUtility(String filename) {
		_snPropertyFilename = filename;
		readUserDefinedProperties(_snPropertyFilename);
	}

	/**
	 * Get single instance of OverlayUtility object
	 * @return OverlayUtility instance
	 **/
	public static OverlayUtility getInstance() {
//		Optimization - avoids synchronization overhead if instance has been created by another thread
		if (_instance == null) {
//			Need to lock in order to only create the instance by one thread
			synchronized (_lock) {
//				double-check condition
				if (_instance == null) {
					_instance = new OverlayUtility(DEVICE_PROPERTY_FILENAME);
				}
			}
		}
		return _instance;
	}	


	private void readUserDefinedProperties(String filename) {
		synchronized(_userDefinedPropertyMapLock) {
			// Clearing first means the map holds only what this read finds; if getProperties
			// throws, the map stays empty.
			_userDefinedPropertyMap.clear();
			try {
                // Builds a template of every editor property name, marked writable, plus GUID;
                // getProperties reads only these names for each stored node, so other keys in the
                // file are ignored.
                PropertyCollection coll = new PropertyCollection();
                String[] nameArray = PropertyNames.getEditorPropertyNames();                
                for (int i = 0; i < nameArray.length; i++) {
                    String propName = nameArray[i];
                    coll.setPropertyValue(propName, null);
                    coll.setWritable(propName, true);
                }
                coll.setPropertyValue("GUID", null);
                Vector propertyCollV = StoredPropertyFacade.getProperties(coll, filename);		
                  // A null result means the file has no node count line, which is treated like an
                  // empty store.
                  if(propertyCollV != null) {
                    int size = propertyCollV.size();
                    for (int i = 0; i < size; i++) {
                    	IPropertyCollection propColl = (IPropertyCollection) propertyCollV.get(i);
                    	String guidStr = propColl.getPropertyValue("GUID");
                    	if ((guidStr != null) && (!guidStr.equals(""))) {
                    		IGuid guid = new FCGuid(guidStr);
                    		_userDefinedPropertyMap.put(guid, propColl);
                    	}
                    	else {
                            Debug.println("SYSTEM: ERROR: didn't find GUID property in property collection (name=" + propColl.getPropertyValue("Name") + ")");
                    	}
                    }
                 }                 
			} catch(DataPersistenceException exc) {
				// A missing file is recognised by a FileNotFoundException in the cause chain and
				// is logged as no user-defined properties; that class object is looked up once and
				// cached.
				if (exc.getChainedThrowable(fileNotFoundExceptionClass == null ? (fileNotFoundExceptionClass = classForName("java.io.FileNotFoundException")) : fileNotFoundExceptionClass) != null) {
					Debug.println("User-defined properties do not exist");
				}
				else {
					Debug.println("WARNING: Caught Exception while reading user-defined properties:");
					Debug.printStackTrace(Debug.INFORMATIONAL, exc);
				}
			}
		}
	}
	
	/**
	 * Get the user-defined property value for guid
	 * 
	 * @param guid Guid of the device
	 * @param propertyName name of property 
	 * @return String property value for Guid, will return NULL if not found
	 */
	public String propertyMerge(IGuid guid, String propertyName) {
		// Returns null when any argument or the filename is null, when the GUID has no stored
		// collection, or when the collection lacks the property.
		String propertyValue = null;
		
		// check argument list
		if ( (guid != null) && (propertyName != null) && (_snPropertyFilename != null) ) {			
			// get property collection
			IPropertyCollection userDefinedProps = null;
			
			synchronized (_userDefinedPropertyMapLock) {
			// a failed lookup is treated as no user-defined properties
			try {
				userDefinedProps = (IPropertyCollection)_userDefinedPropertyMap.get(guid);				
			} catch (Exception e) {}
		
			// check property collection
			if (userDefinedProps != null) {
				// get property
				propertyValue = userDefinedProps.getPropertyValue(propertyName);
			}
			}
		}

		return propertyValue;
	}

	public void setPropertyCollection(IGuid guid, IPropertyCollection properties) throws DataPersistenceException {
		// Filtering runs before the lock is taken and keeps only the properties the caller's
		// collection marks writable.
		IPropertyCollection filteredProps = filterWritableProperties(properties);
		synchronized (_userDefinedPropertyMapLock) {
			IPropertyCollection props = (IPropertyCollection)_userDefinedPropertyMap.get(guid);
			List l = filteredProps.getPropertyNames();
			for(int index=0; index<l.size(); index++) {
				String name = (String)l.get(index);
				if (name != null) {
					String value = filteredProps.getPropertyValue(name);
					if (value != null) {
						// A collection is created only when a non-null value arrives, and stored
						// names absent from the call are kept: stored {Name=a, Location=b} merged
						// with {Name=c, Location=null} gives {Name=c, Location=b}.
						if (props == null) {
							props = new PropertyCollection();
							_userDefinedPropertyMap.put(guid, props);
						}
						props.setPropertyValue(name, value);
					}
				}
			}
		}
		// Runs after the lock is released; savePropertiesToDisk takes the lock again only to copy
		// the map.
		savePropertiesToDisk();
	}
	
	/** 
	 * Saves user modified properties to disk
	 * @throws DataPersistenceException
	 */
	private void savePropertiesToDisk() throws DataPersistenceException {
		Vector propCollV = new Vector();
		synchronized (_userDefinedPropertyMapLock) {

			Iterator keyIterator = _userDefinedPropertyMap.keySet().iterator();
			while (keyIterator.hasNext()) {
				IGuid tempGuid = (IGuid)keyIterator.next();
				IPropertyCollection collection = (IPropertyCollection)_userDefinedPropertyMap.get(tempGuid);
				// Each collection is copied and given its map key as GUID, which
				// readUserDefinedProperties needs to rebuild the key; the map's own collections
				// stay unchanged.
				IPropertyCollection collectionClone = new PropertyCollection(collection);
				collectionClone.setPropertyValue("GUID", tempGuid.toString());
				propCollV.add(collectionClone);
			}
		}
		// With an empty map nothing is written, so an existing file keeps its earlier contents.
		if (propCollV.size() > 0) {
			boolean success = StoredPropertyFacade.saveProperties(propCollV, _snPropertyFilename);
			if (success) {
				Debug.println("SYSTEM: Saved properties to file: " + this._snPropertyFilename);
			}
			else {
			    Debug.println("SYSTEM: ERROR saving properties to file: " + this._snPropertyFilename);
			}
		}
	}

	private IPropertyCollection filterWritableProperties(IPropertyCollection props){
		IPropertyCollection newProps = new PropertyCollection();
		for (Iterator iterator = props.getPropertyNames().iterator(); iterator.hasNext(); ) {
			String propName = (String)iterator.next();
			if(props.isWritable(propName)) {
				newProps.setPropertyValue(propName, props.getPropertyValue(propName));
			}
		}
		return newProps;
	}

	/** Cached java.io.FileNotFoundException class */
	static Class fileNotFoundExceptionClass;
	
    /**
     * Turns ClassNotFoundException into NoClassDefFoundError, so callers need no checked handler.
     */
    static Class classForName(String className) {
        try {
			return Class.forName(className);
		} 
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
    }
}
