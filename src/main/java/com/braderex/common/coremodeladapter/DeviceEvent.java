/*
 * Value object for one device change: it carries the key that changed, an int change code and the
 * old and new values, all set in the constructor and read back through getters. The int constants
 * are the change codes. toString turns a code into its constant name, or into its decimal digits
 * when no case matches.
 */
package com.braderex.common.coremodeladapter;

/**
 * describes a change of a device key, with the old and new values
 */
public class DeviceEvent {

	/**
	 * Code 0 is the starting value in the attribute listener, and it stays when the changed
	 * attribute matches none of the listener's branches.
	 */
	public static final int KEY_STATEANYCHANGE=0;
	public static final int KEY_OFFLINE=1;
	public static final int KEY_ONLINE=2;
	/**
	 * Code 3 has no case in toString, so an event with this code prints as "3".
	 */
	public static final int UNUSED=3;
	public static final int KEY_PROPCHANGED=4;
	public static final int KEY_NEWGRAPH=5;
	public static final int KEY_NEWLINKS=6;
	public static final int KEY_DELETED=7;
	public static final int KEY_PERFDATA=8;
	public static final int KEY_INBANDONLINE=9;
	public static final int KEY_INBANDOFFLINE=10;
	public static final int KEY_OUTOFBANDONLINE=11;
	public static final int KEY_OUTOFBANDOFFLINE=12;
	public static final int KEY_LABELCHANGE=13;
	public static final int KEY_NAMECHANGE=14;
	public static final int KEY_DESCRIPTIONCHANGE=15;
	public static final int KEY_IPADDRESSCHANGE=16;
	public static final int KEY_NODEWWNCHANGE=17;
	public static final int KEY_FIRMWARECHANGE=18;
	public static final int KEY_NUMOFHBASCHANGE=19;
	public static final int KEY_FABRICADDRESSCHANGE=20;
	public static final int KEY_PORTTYPECHANGE=21;
	public static final int KEY_FABRICNAMECHANGE=22;
	public static final int KEY_LINKONLINE=23;
	public static final int KEY_LINKOFFLINE=24;
	/**
	 * No constant takes the value 25; the numbering jumps from 24 to 26.
	 */
	public static final int KEY_PORTUPDATED=26;
	// new port/host added to the model
	public static final int KEY_ADDED_NEW_OUTBAND=27; 
	public static final int KEY_ADDED_NEW_INBAND=28; 
	// discovery issues have changed
	public static final int KEY_DISCOVERYCHANGED_0=29;
	public static final int KEY_DISCOVERYCHANGED_1=30;
	// too many devices found
	public static final int KEY_DEVICESEXCEEDED=31;
	/**
	 * KEY_UPDATEDPORT has no case in toString and prints as "32".
	 */
	public static final int KEY_UPDATEDPORT=32;
	/**
	 * Codes from 101 up form a separate range. None of them has a case in toString, so
	 * KEY_SET_PROPCHANGE, for example, prints as "105".
	 */
	public static final int KEY_SET_MAPTOHUB=101; 
	public static final int KEY_SET_SELECTED=102; 
	public static final int KEY_SET_DESELECTED=103; 
	public static final int KEY_SET__MOVED=104; 
	public static final int KEY_SET_PROPCHANGE=105; 
	public static final int KEY_SET_HBASERVER=106; 

	Object _theKey;
	int _theChange;
	Object _oldValue;
	Object _newValue;

	/**
	 * The change code is stored without checking it against the constants, and any argument may be
	 * null. The attribute listener passes the raw old and new attribute values straight through.
	 */
	public DeviceEvent(Object theKey, int theChange, Object oldVal, Object newVal) {
		_theKey = theKey;
		_theChange = theChange;
                _oldValue=oldVal;
                _newValue=newVal;
	}
/**
 * the Key for which state has changed
 */
	public Object getEventDeviceKey() {
		return(_theKey);
	}
/**
 * the type of the change
 * @return  One of the constants defined in this class.
 */
	public int getEventType() {
		return(_theChange);
	}
/**
 * the value before the change
 */
	public Object getOldValue() {
		return(_oldValue);
	}
/**
 * the value after the change
 */
	public Object getNewValue() {
		return(_newValue);
	}
	/**
	 * Returns only the name of the change code; the key and the old and new values are left out of
	 * the text.
	 */
	public String toString() {

		switch (_theChange) {
			case KEY_STATEANYCHANGE:
				return("KEY_STATEANYCHANGE");
			case KEY_OFFLINE:
				return("KEY_OFFLINE");
			case KEY_ONLINE:
				return("KEY_ONLINE");
			case KEY_PROPCHANGED:
				return("KEY_PROPCHANGED");
			case KEY_NEWGRAPH:
				return("KEY_NEWGRAPH");
			case KEY_NEWLINKS:
				return("KEY_NEWLINKS");
			case KEY_DELETED:
				return("KEY_DELETED");
			case KEY_PERFDATA:
				return("KEY_PERFDATA");
			case KEY_INBANDONLINE:
				return("KEY_INBANDONLINE");
			case KEY_INBANDOFFLINE:
				return("KEY_INBANDOFFLINE");
			case KEY_OUTOFBANDONLINE:
				return("KEY_OUTOFBANDONLINE");
			case KEY_OUTOFBANDOFFLINE:
				return("KEY_OUTOFBANDOFFLINE");
			case KEY_LABELCHANGE:
				return("KEY_LABELCHANGE");
			case KEY_NAMECHANGE:
				return("KEY_NAMECHANGE");
			case KEY_DESCRIPTIONCHANGE:
				return("KEY_DESCRIPTIONCHANGE");
			case KEY_IPADDRESSCHANGE:
				return("KEY_IPADDRESSCHANGE");
			case KEY_NODEWWNCHANGE:
				return("KEY_NODEWWNCHANGE");
			case KEY_FIRMWARECHANGE:
				return("KEY_FIRMWARECHANGE");
			case KEY_NUMOFHBASCHANGE:
				return("KEY_NUMOFHBASCHANGE");
			case KEY_FABRICADDRESSCHANGE:
				return("KEY_FABRICADDRESSCHANGE");
			case KEY_PORTTYPECHANGE:
				return("KEY_PORTTYPECHANGE");
			case KEY_FABRICNAMECHANGE:
				return("KEY_FABRICNAMECHANGE");
			case KEY_LINKONLINE:
				return("KEY_LINKONLINE");
			case KEY_LINKOFFLINE:
				return("KEY_LINKOFFLINE");
			case KEY_PORTUPDATED:
				return("KEY_PORTUPDATED");
			case KEY_ADDED_NEW_OUTBAND:
				return("KEY_ADDED_NEW_OUTBAND");
			case KEY_ADDED_NEW_INBAND:
				return("KEY_ADDED_NEW_INBAND");
			case KEY_DISCOVERYCHANGED_0:
				return("KEY_DISCOVERYCHANGED_0");
			case KEY_DISCOVERYCHANGED_1:
				return("KEY_DISCOVERYCHANGED_1");
			case KEY_DEVICESEXCEEDED:
				return("KEY_DEVICESEXCEEDED");

			// Any code without a case, such as 3, 32 or the codes from 101 up, falls through to
			// here and becomes its decimal string through string concatenation.
			default:
				return(_theChange + "");
		}
	}
}
