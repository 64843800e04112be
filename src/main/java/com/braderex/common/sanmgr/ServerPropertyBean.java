package com.braderex.common.sanmgr;

import com.braderex.common.datatype.DataType;
import com.braderex.common.debug.Debug;
import com.braderex.common.exception.IllegalParameterException;
import com.braderex.common.platform.OSName;
import com.braderex.common.platform.Platform;
import com.braderex.common.platform.UnknownPlatformException;
import com.braderex.common.util.IPUtil;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Utility class that provides access to a Java Bean for storing server properties.
 * This class specifies the user of PropertyChangeSupport for notification of
 * changes in these properties.  This class also deals with the possible set of
 * property names and the type of value each may hold.
 */

public class ServerPropertyBean
{
    /**
     * Only set notifies the listeners registered here; setPropertyMap bypasses them.
     */
    private PropertyChangeSupport _changeSupport =
        new PropertyChangeSupport( this );
    /**
     * When this is null, the bean itself is used as the event source at the moment each event is
     * fired.
     */
    private Object _source = null;
    private HashMap _propertyMap = new HashMap();

    /**
     * Creates an instance of ServerPropertyBean that is the source of its
     * own PropertyChangeEvent objects.
     */
    public ServerPropertyBean() {
        this( (Object)null );
    }

    /**
     * Creates an instance of ServerPropertyBean, molding the specified source
     * into all of its generated PropertyChangeEvent objects.  If the source is
     * null, then this instance is passed as the source.
     * @param source specified by this parameter, can be null
     */
    public ServerPropertyBean( Object source ) {
        _source = source;
    }

    /**
     * Add a PropertyChangeListener for all properties.
     * @param listener the PropertyChangeListener to be added
     */
    public void addPropertyChangeListener( PropertyChangeListener listener ) {
        _changeSupport.addPropertyChangeListener( listener );
    }

    /**
     * Add a PropertyChangeListener for a specific property.  The listener
     * will be invoked only when a call on firePropertyChange
     * reports a new and different value for the specified property.
     * @param propertyName the name of the property to listen on
     * @param listener the PropertyChangeListener to be added
     */
    public void addPropertyChangeListener(
        String propertyName, PropertyChangeListener listener )
    {
        _changeSupport.addPropertyChangeListener( propertyName, listener );
    }

    /**
     * Remove a PropertyChangeListener registered for all properties.
     * @param listener the PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(
        PropertyChangeListener listener )
    {
        _changeSupport.removePropertyChangeListener( listener );
    }

    /**
     * Remove a PropertyChangeListener for a specific property.
     * @param propertyName the name of the property that was listened on
     * @param listener the PropertyChangeListener to be removed
     */
    public void removePropertyChangeListener(
        String propertyName, PropertyChangeListener listener )
    {
        _changeSupport.removePropertyChangeListener( propertyName, listener );
    }

    /**
     * Sets the map of property names defined by the ServerProperty class
     * to the values passed in.
     * @param name name of the property to be mapped
     * @param value value to be mapped to the name
     * @param map map containing all of the properties
     * @throws IllegalParameterException adds additional data to the standard IllegalParameterException
     * to indicate what the problem is with validating one of the parameters.  This will
     * occur if the name does not map to one of the values in ServerProperties or its one
     * of the defined properties but the wrong type of value is being set.
     */
    private static void _setProperty( String name, Object value, Map map )
        throws IllegalParameterException
    {
        // Types are compared by identity, with no widening or conversion. The value's DataType
        // must be exactly the one registered in ServerProperties. A null value has no DataType.
        DataType dt = DataType.getDataType(value);

        if ( dt == null) {
            throw new IllegalParameterException (
                "Tried to pass illegal type " + ( value == null ? null : value.getClass().getName() ) +
                " for server property " + name + " which is registered to use type " +
                ServerProperties.getType( name ));
        }

        // A name missing from ServerProperties has a registered type of null. Every value for such
        // a name is rejected, and the message reports null as the wanted type.
        if ( dt != ServerProperties.getType( name ) ) {
            DataType wanted = ServerProperties.getType( name );
            throw new IllegalParameterException (
                "Tried to pass illegal type " + value.getClass().getName() +
                " for server property " + name + " which really wants type " +
                ( wanted == null ? null : wanted.getTypeClass().getName() ) );
        }

        // The value is stored only after both checks pass. A rejected value leaves the map
        // unchanged and fires no event.
        map.put( name, value );
    }

    /**
     * Returns the Object that is mapped to the specified property name.
     * @param propertyName the name of the property to be checked
     * @return Object the value found in the map for this property name
     */
    public Object get( String propertyName ) {
        return _propertyMap.get( propertyName );
    }

    /**
     * Sets the specified value to the specified property name.
     * @param propertyName the name of the property to be set
     * @param value the value to be set to the property
     * @throws IllegalParameterException thrown if arguments are invalid or unacceptable
     * @see #_setProperty
     */
    public void set( String propertyName, Object value )
        throws IllegalParameterException
    {
        // Read before storing so the event carries the previous value.
        Object oldValue = get( propertyName );

        //Cannot tell if user has turned on the Policy Engine change flag
        //so to be sure we will notify all clients whenever the value is set.
        //We will toggle the boolean value just for the sake of toggling it.
        if ( propertyName.equals( ServerProperties.POLICY_ENGINE_CHANGED ) ) {
            // For this property the passed value is ignored, and the stored Boolean is flipped on
            // every call. Old and new therefore always differ and an event always fires; for
            // example, false becomes true, then false again. The property must already hold a
            // Boolean, as getInitializedPropertyMap provides.
            Boolean boolValue = (Boolean)oldValue;
            value = new Boolean( !boolValue.booleanValue() );
        }
        //If value is not null, do not set the value if it equals the old value.  This will cause
        // Infinite loops if one client tries to update the attribute when it changes.
        // Also, do not set it if oldValue is null and value is null.
        else if ( value == null ) {
            // A null value replacing a non-null one still goes on to _setProperty, which rejects it.
            if ( oldValue == null ) return;
        }
        else if ( value.equals( oldValue ) ) {
            return;
        }

        // The map is updated before firing, so a listener that calls get sees the new value.
        _setProperty( propertyName, value, _propertyMap );
        //fire events to listeners
        _changeSupport.firePropertyChange(
            new PropertyChangeEvent(
                _source == null? this : _source,
                propertyName, oldValue, value
            )
        );

    }

    /**
     * Returns a read-only version of the map that contains the property
     * name and value for this bean.
     * @return Map the property name and value
     */
    public Map getPropertyMap() {
        // This is a read-only view, not a copy, so later calls to set show through it. A view
        // taken before setPropertyMap keeps showing the old map.
        return Collections.unmodifiableMap( _propertyMap );
    }

    /**
     * Returns a map with the String values of the properties initialized to the
     * system property values, plus the platform, network and default counter and flag values.
     * @return HashMap the initialized property map
     */
    public static HashMap getInitializedPropertyMap()
    {
        // STRING and OS_NAME entries are filled first. A STRING entry gets a value from the loop
        // only if a system property with that name is set. The fixed puts after the loop overwrite
        // anything stored under the same names, such as PLATFORM_KEY, IP and SUBNET_MASK.
        HashMap map = new HashMap();
        String name = null, property = null;
        ServerProperties.NameAndType [] nA = ServerProperties.getNameAndTypeArray();
        for ( int i = 0; i < nA.length; i++)
        {

            if ( nA[i].getDataType() == DataType.STRING )
            {
                try
                {
                    name = nA[i].getName();
                    property = System.getProperty(name);
                    if (( property == null ) &&
                        ( name.equals(ServerProperties.USER_REGION) ))
                    {
                        // The user.region system property may be unset; fall back to
                        // the country of the default Locale.

                        property = Locale.getDefault().getCountry();
                        // When the default Locale has no country either, "US" is used. This keeps
                        // user.region always present in the map.
                        if ( property.equals("") ) property = "US";
                    }

                    // Unset system properties are left out of the map rather than stored as null.
                    if ( property != null )
                    {
                        // An empty timezone is replaced by the default time zone's name
                        if ( name.equals( ServerProperties.USER_TIMEZONE ))
                        {
                            property = _getTimeZoneString(property);
                        }
                        map.put( name, property );
                    }

                }
                catch (Exception ex)
                {
                    // Failures are logged per entry, so the remaining properties still get filled.
                    Debug.printStackTrace( Debug.CRITICAL,
                        "Failed to put property: " + name + "  value: " + property + "  class: " + nA[i].getClass().getName() );
                }
            }
            else if ( nA[i].getDataType() == DataType.OS_NAME )
            {
                    property = System.getProperty( ServerProperties.OS_NAME );
                    // Stored as the OSName result rather than the raw os.name text, to match the
                    // OS_NAME DataType registered for this key.
                    map.put( ServerProperties.OS_NAME, OSName.getOSName(property) );
            }
        }

        // Try to get our platform key, may not be known, so guard ourselves accordingly.
        String s = "UnknownPlatform";
        // If getting the platform key fails, the error is logged and "UnknownPlatform" is stored,
        // so the key is always present.
        try
        {
            s = Platform.getPlatform().getPlatformKey();
        }
        catch( Exception ex )
        {
            Debug.printStackTrace( Debug.CRITICAL, "Failed to get platform key", ex );
        }
        map.put( ServerProperties.PLATFORM_KEY, s );

        map.put(ServerProperties.IP, IPUtil.getHostAddress());
        try
        {
            map.put(ServerProperties.SUBNET_MASK, IPUtil.subnetMask());
        }
        catch( UnknownPlatformException ex )
        {
            Debug.printStackTrace( Debug.CRITICAL,
                "Failed to get subnet mask on this platform", ex );
            // On platforms without subnet lookup, a fixed /24 mask is stored instead.
            map.put(ServerProperties.SUBNET_MASK, "255.255.255.0");
        }


        // Counters start at zero and every pause flag starts false. POLICY_ENGINE_CHANGED must be
        // a Boolean here because set flips it.
        map.put( ServerProperties.CLIENT_COUNT, new Integer(0) );
        map.put( ServerProperties.ADMIN_CLIENT_COUNT, new Integer(0) );
        map.put( ServerProperties.USER_COUNT, new Integer(0) );
        map.put( ServerProperties.DISCOVERY_ENGINE_PAUSED, new Boolean(false) );
        map.put( ServerProperties.DISCOVERY_ENGINE_PAUSED_TIME, new Long(0) );
        map.put( ServerProperties.DISCOVERY_ENGINE_BUSY, new Integer(0) );
        map.put( ServerProperties.DISCOVERY_ENGINE_SCHD_SIZE, new Integer(0) );
        map.put( ServerProperties.DISCOVERY_ENGINE_SCHD_DONE, new Integer(0) );
        map.put( ServerProperties.POLICY_ENGINE_PAUSED, new Boolean(false) );
        map.put( ServerProperties.POLICY_ENGINE_CHANGED, new Boolean(false) );
        map.put( ServerProperties.TRAP_FORWARDING_PAUSED, new Boolean(false) );
        map.put( ServerProperties.EVENT_NOTIFICATION_PAUSED, new Boolean(false) );
        map.put( ServerProperties.PERFORMANCE_PERSISTENCE_PAUSED, new Boolean(false));

        return map;
    }

    /**
     * Sets the property map to the specified value.  This method will not
     * cause any property change event notifications to occur and no validation
     * of the property names or values will occur.
     * @param map the new value that will replace the old property map
     */
    public void setPropertyMap( HashMap map ) {
        // The given map is kept by reference and its contents are not checked. Later changes made
        // by the caller show through get.
        _propertyMap = map;
    }


    /**
     * Returns the given time zone, or the short display name of the
     * default time zone when the given value is empty.
    */
    private static String _getTimeZoneString(String s)
    {
        String rtn = s;

        // Null or empty input falls back to the default zone's short standard-time name. For
        // example, America/Los_Angeles gives "PST" even during daylight saving.
        if ( (s==null) || (s.length()<1) )
        {
            Calendar c=Calendar.getInstance();
            rtn =  c.getTimeZone().getDisplayName(false,java.util.TimeZone.SHORT);
        }

        return rtn;
    }


}
