package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IAttribute;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.event.EventListenerList;

/**
 * This is the manager of all ManagedDevice objects.
 * It passes device changes on to the device list and generates
 * DeviceManagerEvents to all it's listeners.
 */
public class ManagedDeviceManager {
    /**
     * Set on the first getInstance call. The constructor also fills the static fields below.
     */
    public static ManagedDeviceManager _deviceMgr;
    private static EventListenerList _deviceManagerListenerList;
    private static DeviceListManager _deviceList;
    private static DeviceStateManager _dStateManager;

    /**
     * Constructor for the ManagedDeviceManager.  Registers it's listener
     * with the DeviceList for all device changes.
     */
    private ManagedDeviceManager () {
        // The listener list must exist before addDeviceManagerListener is called at the end of the
        // constructor, or that call would fail.
        _deviceList = DeviceListManager.getInstance();
        _deviceManagerListenerList = new EventListenerList();

        Object theDevice = null; //Listen to all Devices
        int theChange = 0; //This will create a listener which responds to all changes

        DeviceListenerManager _dInstance = DeviceListenerManager.getInstance();
        IDeviceListenerHandler listenerHandler = this.new MyDeviceListenerHandler();
        DeviceListener listener = new DeviceListener( theDevice, theChange, listenerHandler );
        _dInstance.addDeviceListener( listener, theDevice, theChange );
        
        // The state manager's listener is registered here, so it is always notified of events from
        // this manager.
        _dStateManager = DeviceStateManager.getInstance();
        IDeviceManagerListener stateMgrListener = _dStateManager.getDeviceManagerListener();
        addDeviceManagerListener( stateMgrListener );
    } // end ManagedDeviceManager ()

    /**
     * MyDeviceListener is used to listen to DeviceEvents from DeviceList
     */
    private class MyDeviceListenerHandler implements IDeviceListenerHandler {
    	public void MyDeviceListener () {
    	}

        public void handleDeviceEvent( DeviceEvent event ) {
        } // end handleDeviceEvent ()
    } // end private class MyDeviceListenerHandler

    /**
     * The first call runs the constructor, which registers listeners with DeviceListenerManager
     * and the state manager.
     */
    public static ManagedDeviceManager getInstance() {
        if ( _deviceMgr == null ) {
            _deviceMgr = new ManagedDeviceManager();
        }

        return _deviceMgr;
    } // end getInstance ()
    
    /**
     * Adds a listener to the DeviceManagerEvents
     * 
     * @param listener
     */
    private void addDeviceManagerListener( IDeviceManagerListener listener ) 
    {
        // Stored under IDeviceManagerListener.class, the only key that generateEventToListeners
        // dispatches to.
        _deviceManagerListenerList.add( IDeviceManagerListener.class, listener );
    } // end addDeviceManagerListener ( IDeviceManagerListener listener ) 
    
    /**
     * Removes a deviceManagerListener
     * 
     * @param listener the DeviceManagerListener to be removed
     */
    public void removeDeviceManagerListener( IDeviceManagerListener listener )
    {
        _deviceManagerListenerList.remove( IDeviceManagerListener.class, listener );
    } // end removeDeviceManagerListener ( DeviceManagerListener listener )
    
    /**
     * Catches the discovery confirmed or cancelled management server event
     * @param sort - 0 = discovery confirmed, any other value = discovery cancelled
     */
    public void discoveryChanged( int sort ) {
        // Only 0 maps to 29; every other value, negative ones included, maps to 30.
        int evType = ( sort == 0 ) ? 29 : 30;
        DeviceManagerEvent gEvent = new DeviceManagerEvent( evType, null, null, null );
        generateEventToListeners( gEvent );
    } // end discoveryChanged( int sort )

    /**
     * Generate a DeviceManagerEvent to it's listeners
     * 
     * @param event the DeviceManagerEvent
     */
    private void generateEventToListeners( DeviceManagerEvent deviceManagerEvent ) {
    	// The array holds pairs of key and listener. Stepping back by 2 from length-2 visits each
    	// key, so with 3 listeners (length 6) i takes 4, 2, 0 and the most recently added listener
    	// is called first.
    	Object listeners[] = _deviceManagerListenerList.getListenerList();
        for ( int i = listeners.length - 2; i >= 0; i -= 2 )
        {
            if ( listeners[i] == IDeviceManagerListener.class )
            {
                IDeviceManagerListener theListener = ( IDeviceManagerListener ) listeners[i + 1];
                theListener.handleDeviceManagerEvent( deviceManagerEvent );
            } // end if ( listeners[i] == DeviceManagerListener.class )
        } // end i=listeners.length-2; i>=0; i-=2
    } // end generateEventToListeners ( DeviceManagerEvent deviceManagerEvent )
    
    /**
     * Generates a new Graph event to all device manager listeners
     *
     */
    private void generateNewGraphEvent () {
        DeviceManagerEvent gEvent = new DeviceManagerEvent( 5, null, null, null );
        generateEventToListeners( gEvent );
    } // end ManagedDeviceManager.generateNewGraphEvent ()

    /**
     * Generates a DeviceManagerEvent to all it's listeners
     * based on the nature of the change.
     *
     * @param theKey   key of the affected device
     */
    private void generateDeviceAddedEvent ( Object theKey, int changeType ) {
        // The given change type becomes the event type unchanged.
        DeviceManagerEvent gEvent = new DeviceManagerEvent( changeType, theKey, null, null );
        generateEventToListeners( gEvent );
    } // end generateDeviceAddedEvent (Object theKey)

    /**
     * Generates a DeviceManagerEvent to all it's listeners
     * based on the nature of the change.
     *
     * @param theKey   key of the affected device
     */
    private void generateDeviceDeletedEvent ( Object theKey ) {
        DeviceManagerEvent gEvent = new DeviceManagerEvent( 7, theKey, null, null );
        generateEventToListeners( gEvent );
    } // end ManagedDeviceManager.generateDeviceDeletedEvent (Object theKey)

    /**
     * Generates a Performance DeviceManagerEvent to all it's listeners
     * based on the nature of the change.
     *
     * @param theKey   key of the affected device
     */
    private void generatePerformanceEvent ( Object theKey ) {
        DeviceManagerEvent gEvent = new DeviceManagerEvent( 8, theKey, null, null );
        generateEventToListeners( gEvent );
    } // end generatePerformanceEvent (Object theKey)

    /**
     * Generates a DeviceManagerEvent to all it's listeners
     * based on the nature of the change.
     *
     * @param theKey   key of the affected device
     * @param oldVal old value of the Mapping status property
     * @param newVal current value of the Mapping status property
     */
    private void generateDeviceStateChangedEvent ( Object theKey, int theStateChange, Object oldVal, Object newVal ) {
        DeviceManagerEvent gEvent = new DeviceManagerEvent( theStateChange, theKey, oldVal, newVal );
        generateEventToListeners( gEvent );
    } // end generateDeviceStateChangedEvent (Object theKey, Object oldVal, Object newVal)

    /**
     * @return - the graph object
     */
    public Graph getGraph () {
        return _deviceList.getGraph();
    } // end getGraph ()

    /**
     * Returns the ManagedDeviceList reference
     *
     * @return ManagedDeviceList object
     */
    public ManagedDeviceList getSanDeviceList () {
        return _deviceList.getManagedDeviceList();
    } // end getSanDeviceList ()

    /**
     * Converts the "deviceType" id to an element type
     * @param deviceType
     * @return ElementType, or null if the device type is not mapped
     */
    private ElementType deviceTypeToElementType ( String deviceType ) {
    	// A value that is not a number throws NumberFormatException. Unmapped numbers return null,
    	// and that null is then written as the element type.
    	int deviceInt = Integer.parseInt( deviceType );
        if ( deviceInt == DeviceTypes.HBA_TYPE ) {
            return ElementType.FCHBA;
        }
        if ( deviceInt == DeviceTypes.STORAGE_TYPE ) {
            return ElementType.FCSTORAGE;
        }
        if ( deviceInt == DeviceTypes.TAPE_TYPE ) {
            return ElementType.FCTAPE;
        }
        if ( deviceInt == DeviceTypes.NAS_TYPE ) {
            return ElementType.FCNAS;
        }
        return null;
    } // end deviceTypeToElementType ()

    /**
     * Checks whether a property is not to be set on the device list
     * (Position, Status and Name).
     * @param  propName   The property name
     * @return True if the property should be ignored
     */
    private boolean ignoreProperty ( String propName ) {
        if ( propName.equals( "Position" ) ){
            return true;
        }
        if ( propName.equals( "Status" ) ){
            return true;
        }
        if ( propName.equals( "Name" ) ){
            return true;
        }
        return false;

    }

    /**
     * Calls the property update via the device list for a specific port
     * and port field.  Really for labels.
     *
     * @param portKey the key of the port on which to change the property
     * @param portLabel the port label
     * @param theLabel the new value of the port label to be set
     */
    public void setPortPropertyValue ( Object portKey, String portLabel, String theLabel ) {
        // Only the "PortLabel" field is handled; any other name does nothing.
        if(portLabel.equals("PortLabel"))
          _deviceList.setProperty(( IKey )portKey,   Attribute.LABEL,  theLabel );
    } // end setPortPropertyValue ( Object portKey, String portLabel, and theLabel )

    /**
     * @param  md        The ManagedDevice to be updated
     * @param  propName  THe property name to be set
     * @param  propVal   The value to set on that property
     */
    private void setThePropertyValue ( ManagedDevice md, String propName, String propVal ) {
        ManagedDevicePropertyCollection mdPC = md.getManagedDevicePropertyMaps();
        HashMap mappings = mdPC.getMEPropertyMappings();
        // Properties with no mapping for this device are dropped without notice.
        ManagedDevicePropertyMapping mePM = ( ManagedDevicePropertyMapping ) mappings.get( propName );

        if ( mePM != null )
        {
	   /* Some properties are ignored because they are not needed
	    * or processed the same way. See ignoreProperty method for details */
            if ( ignoreProperty( propName ) ){
                return;
            }
            if ( propVal == null )
            {
            return;
            }
            // The stored value is final, so the comparison is with the value captured when the
            // mapping was built, not with the last value set here.
            if ( mePM._properyVal.equals( propVal ) )
            {
                return;
            }
            IKey key = mePM._key;
            IAttribute attr = mePM._attr;
            String oldVal = mePM._properyVal;

            if ( propName.equals( "IPAddress" ) )
            {
                // The address is written as a one-element array, not as a plain string.
                _deviceList.setProperty( key, attr, new String[] {propVal} );
            }
            else if ( propName.equals( "DeviceType" ) )
            {
                // The device type goes to the ELEMENTTYPE attribute instead of the mapping's own
                // attribute.
                ElementType elType = deviceTypeToElementType( propVal );
                _deviceList.setProperty( key, Attribute.ELEMENTTYPE, elType );
            }
            else
            {
                _deviceList.setProperty( key, attr, propVal );
            }
        }
    }

    /**
     * Sets a property name/value pair on a device specified by the Key
     * Calls the property update via the device list
     *
     * @param theKey   the key of the device on which to change the property
     * @param propName the property name
     * @param propVal the property value to be set
     */
    public void setPropertyValue ( Object theKey, String propName, String propVal ) {
        // An unknown key is ignored without an event or an error.
        ManagedDevice md = getSanDeviceList().getManagedDevice( theKey );
        if ( md == null )
        {
            return;
        }
        setThePropertyValue( md, propName, propVal );
    }

    /**
     * Sets a property collection on a device specified by the Key
     * Calls the property update via the device list
     *
     * @param theKey   the key of the device on which to change the property
     * @param pc the property collection
     */
    public void setPropertyCollection ( Object theKey, IPropertyCollection pc ) {
        Iterator propIter = pc.getPropertyNames().iterator();
        ManagedDevice md = getSanDeviceList().getManagedDevice( theKey );
        if ( md == null )
        {
            return;
        }
        String propName;
        String propVal;

        // Properties are applied one at a time. If one throws, for example a DeviceType that is
        // not a number, those before it have already been applied and those after it are not.
        while ( propIter.hasNext() )
        {
            propName = ( String ) propIter.next();
            propVal = pc.getPropertyValue( propName );
            setThePropertyValue( md, propName, propVal );
        }
    }

    /**
     * Maps the hub device specified by the loopKey to the Hub
     * specified by the hub key
     *
     * @param theLoopKey   the key of the loop getting mapped to the hub
     * @param theHubKey the key of the hub to which the loop gets mapped
     */
    public void setMapDeviceToHub ( Object theLoopKey, Object theHubKey ) {
        _deviceList.setMapToHub(( IKey )theLoopKey, ( IKey )theHubKey );

        // Fired after the device list is updated. Type 101 carries the loop key as both key and
        // old value, and the hub key as new value.
        DeviceManagerEvent gEvent = new DeviceManagerEvent( 101, theLoopKey, theLoopKey, theHubKey );
        generateEventToListeners( gEvent );
    }

    /**
     * Reverts the mapped hub device back to a loop
     *
     * @param theHubKey   the key passed to the device list
     */
    public void revertToLoop ( IKey theHubKey ) {
        // Unlike setMapDeviceToHub, no event is fired here.
        _deviceList.revertToLoop( theHubKey ); 
    }

    
    /**
     * Sets the HBA associations via the device list
     *
     * @param oldAssociations the old associations
     * @param newAssociations the new associations
     */
    public void setHBAAssociations ( Object oldAssociations,Object newAssociations ) {
        _deviceList.setHBAAssociations( oldAssociations, newAssociations );
    }
    
    /**
     * Delete list of devices
     *
     * @param deviceKeys the list of devicekeys
     */
    public void deleteDevices ( Object[] deviceKeys ) {
        _deviceList.deleteDevices( deviceKeys );    	
    }
    /**
     * Delete list of link key pairs
     *
     * @param linkKeyPairs the list of link key pairs
     */
    public void deleteLinks ( Object[] linkKeyPairs ) {
        _deviceList.deleteLinks( linkKeyPairs);    	
    }

    /**
     * Get a device Change for the changeType, based on the
     * key, changeType, oldVal and newVal.  Depending on the nature of the change
     * other changes may be generated.
     *
     * @param theKey   used to identify a device change
     * @param changeType change type for all device state changes.
     * @param oldVal The old value of property changed
     * @param newVal The new value of property changed
     */
    public void deviceChangeAction ( Object theKey, int changeType, Object oldVal, Object newVal ) {
        // Types 5, 7 and 8 go to helpers that drop oldVal and newVal; 27 and 28 keep their type
        // but also drop them. Every other type is passed on with all four values.
        switch ( changeType )
        {
            case 5:
            {
                generateNewGraphEvent();
                break;
            }
            case 7:
            {
                generateDeviceDeletedEvent( theKey );
                break;
            }
            case 8:
            {
                generatePerformanceEvent( theKey );
                break;
            }
            case 27:
            case 28:
            {
                generateDeviceAddedEvent( theKey, changeType );
                break;
            }
            default:
            {
                DeviceManagerEvent gEvent = new DeviceManagerEvent( changeType, theKey, oldVal, newVal );
                generateEventToListeners( gEvent );
            }
        }
    } // end deviceChangeAction ( Object theKey, int changeType, Object oldVal, Object newVal )

    /**
     * Adds a listener to the DeviceManagerEvents
     * 
     * @param source  the source object for the listener
     * @param listener
     */
    public void addDeviceManagerListener ( Object source, DeviceManagerListener listener ) {
        // Keyed by IDeviceManagerListener.class, the only key that generateEventToListeners
        // dispatches to; the source is not used.
        _deviceManagerListenerList.add( IDeviceManagerListener.class, listener );
    } // end addDeviceManagerListener ( DeviceManagerListener listener )

    /**
     * Removes a deviceManagerListener
     * 
     * @param listener the DeviceManagerListener to be removed
     * @param source  the source object for the listener
     */
    public void removeDeviceManagerListener ( Object source, DeviceManagerListener listener ) {
        _deviceManagerListenerList.remove( IDeviceManagerListener.class, listener );
    }
} // end ManagedDeviceManager
