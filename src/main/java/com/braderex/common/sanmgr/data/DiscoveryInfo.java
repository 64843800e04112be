package com.braderex.common.sanmgr.data;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.IipAddrItem;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Class that packages client discovery setup information.  This
 * object is able to return a List of IipAddrItem objects for its
 * discovery and universe domain.  It only accepts a Collection
 * of IipAddrItem objects and will use the SimpleIPAddrItem for
 * storing them internally.
 */

public class DiscoveryInfo implements Serializable,IPubliclyCloneable {
    static final long serialVersionUID = 1L;

    /**
     * List of immutable IipAddrItem objects.
     */
    private ArrayList _domainUniverse = null;

    /**
     * List of immutable IipAddrItem objects.
     */
    private ArrayList _discoveryDomains = null;

    /**
     * Discovery Timing Object.
     */
    private DiscoveryTimingInfo _discoveryTimingInfo = null;

    /**
     * Current Running State of Discovery Engine.
     */
    private boolean _discoveryRunning = false;

    /**
     * HBA information to use for the In Band Discovery Configuration
     */
    private HBAInfo _hbaInfo = null;

    /**
     * Whether or not out of band discovery has been enabled in the SAN
     */
    private boolean _oobEnabled = false;

    /**
     * Whether or not in band discovery has been enabled
     */
    private boolean _inBandEnabled = false;


    /**
     * Whether performance persistence is enabled.
     */
    private boolean _performancePersistenceEnabled = true;


    /**
     * Time of entry
     */
    private long _infoTime = System.currentTimeMillis();

    // time when discovery was paused if paused
    private long _pausedTime = System.currentTimeMillis();

    //Whether this client wants us to clear the SAN view and trigger the discovery scenario.
    private boolean _clearAllDevices = false;

    /**
     * domainUniverse stays null when null is passed. discoveryDomains always ends up a list, which
     * is empty if null is passed. Items that are not IipAddrItem are dropped without notice, and
     * each kept item is wrapped in a new SimpleIPAddrItem.
     */
    public DiscoveryInfo(
            Collection domainUniverse,
            Collection discoveryDomains,
            DiscoveryTimingInfo discoveryTimingInfo,
            HBAInfo hbaInfo, boolean oobEnabled, boolean inBandEnabled
    ) {
        _discoveryTimingInfo = discoveryTimingInfo;
        _hbaInfo = hbaInfo;
        _oobEnabled = oobEnabled;
        _inBandEnabled = inBandEnabled;

        Iterator iter = null;
        Object item = null;

        if( domainUniverse != null ) {
            _domainUniverse = new ArrayList();
            iter = domainUniverse.iterator();
            while ( iter.hasNext() ) {
                item = iter.next();
                if ( item instanceof IipAddrItem ) {
                    _domainUniverse.add( new SimpleIPAddrItem( (IipAddrItem)item ) );
                }
            }
        }
        _discoveryDomains = new ArrayList();
        ArrayList subnets = new ArrayList();
        if( discoveryDomains != null ) {
            SimpleIPAddrItem addrItem = null;
            iter = discoveryDomains.iterator();
            while ( iter.hasNext() ) {
                item = iter.next();
                if ( item instanceof IipAddrItem ) {
                    addrItem = new SimpleIPAddrItem( (IipAddrItem)item );
                    // Whole-subnet entries are held back and appended after the loop, and each
                    // group keeps its input order. For example, input [S1, A, S2, B], where S1 and
                    // S2 are subnets, becomes [A, B, S1, S2].
                    if ( addrItem.isEntireSubnet() )
                        subnets.add( addrItem );
                    else
                        _discoveryDomains.add( addrItem );
                }
            }
            // Move the subnets to the very end of the IP list so that individual
            // IP's come first, then the subnets.
            _discoveryDomains.addAll( subnets );
        }
    }

    /**
     * Obstantiates a clone copy of this object.  This is always a "shallow" copy.
     * @return Object a shallow copy of this object
     */
    public Object clone() {
        // Shallow copy: both lists, the timing info and the HBA info are shared with the original.
        // Changing a list through either object changes it for both, while primitive fields stay
        // independent.
        DiscoveryInfo clone = null;
        try
        {
            clone = (DiscoveryInfo)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            Debug.printStackTrace( Debug.CRITICAL, "Clone failure for " + getClass().getName());
        }
        return clone;
    }

    /**
     * May be null; the internal list is returned directly.
     */
    public List getDomainUniverse(){
        return _domainUniverse;
    }

    /**
     * Never null after construction; the internal list is returned directly.
     */
    public List getDiscoveryDomains(){
        return _discoveryDomains;
    }

    public DiscoveryTimingInfo getDiscoveryTimingInfo(){
        return _discoveryTimingInfo;
    }

    /**
     * Accessor for the HBAInfo being used for this discovery configuration.
     * It could be null so cater for it.
     */
    public HBAInfo getHBAInfo()
    {
        return _hbaInfo;
    }

    /**
     * Allows the clients to change the HBAInfo being used for this discovery
     * configuration at runtime.
     * @param info
     */
    public void setHBAInfo( HBAInfo info )
    {
        _hbaInfo = info;
    }

    /**
     * The information in this object can be used to determine whether
     * out of band discovery has been enabled.  Provide this access.
     * @return Whether or not out of band discovery is enabled.
     */
    public boolean isOOBEnabled()
    {
        return _oobEnabled;
    }

    /**
     * Whether a client wishes to use in band discovery
     * @param enabled
     */
    public void setInBandEnabled( boolean enabled )
    {
        _inBandEnabled = enabled;
    }

    /**
     * @return boolean inband discovery enabled
     */
    public boolean isInBandEnabled()
    {
        return _inBandEnabled;
    }

    /**
     * @return boolean performance persistence enabled
     */
    public boolean isPerformancePersistenceEnabled(){
        // Starts true, unlike the other discovery flags, which start false.
        return _performancePersistenceEnabled;
    }

    /**
     * @param state performance persistence state
     */
    public void setPerformancePersistence( boolean state )
    {
        _performancePersistenceEnabled = state;
    }
    
    /**
     * Sets the discovery running state.
     * @param state true if discovery is turned on
     */

    public void setDiscoveryRunning( boolean state ) {
        _discoveryRunning = state;
    }

    /**
     * Provides access to the discovery running state of the server.  It reflects
     * what state discovery on the server was in at the time this object was populated.
     * @return boolean true if discovery is turned on, false otherwise
     */
    public boolean isDiscoveryRunning() {
        return _discoveryRunning;
    }

    /**
     * Fixed at construction time, and clone copies it unchanged.
     */
    public long getInfoTime() {
        return _infoTime;
    }

    /**
     * Starts at the construction time, not zero, until setPausedTime is called.
     */
    public long getPausedTime() {
        return _pausedTime;
    }

    public void setPausedTime( long time ) {
        _pausedTime = time;
    }
    
    public void setPollingDelay( int time )
    {
    	// The timing info is replaced rather than changed in place. The new one keeps the SNMP
    	// timeout and unit code and takes time as the polling delay. When there is no timing info
    	// yet, the values of a default DiscoveryTimingInfo are used.
    	DiscoveryTimingInfo dti = _discoveryTimingInfo;
    	
    	if ( dti == null )
    		dti = new DiscoveryTimingInfo();
    	
    	_discoveryTimingInfo = new DiscoveryTimingInfo( dti.getSNMPTimeout(),time,dti.getPollingDelayUnitCode() );		
    }
    
    /**
     * This value represents whether the client wishes to clear out server data and re-trigger discovery.
     */
    public boolean isClearAllDevices(){
        return _clearAllDevices;
    }

    public void setClearAllDevices( boolean clearAll ){
        _clearAllDevices = clearAll;
    }        
    
    public String toString() {
        StringBuffer sb = new StringBuffer( getClass().getName() + " - ");
        if( _discoveryTimingInfo ==  null ) {
            sb.append( "null DiscoveryTimingInfo" );
        }
        else {
            sb.append( _discoveryTimingInfo.toString() );
        }
        sb.append( "discovery state - " );
        sb.append( String.valueOf( this.isDiscoveryRunning() ) );
        sb.append( "domains - \n" );
        // _discoveryDomains is never null after construction, so it needs no null check here,
        // unlike the domain universe below.
        Iterator iter = _discoveryDomains.iterator();
        IipAddrItem item = null;
        while( iter.hasNext() ) {
            item = (IipAddrItem)iter.next();
            sb.append( item.toString() );
        }

        //note that the domain universe does not have to be defined
        sb.append( "domain universe - \n" );
        if( _domainUniverse != null ) {
            iter = _domainUniverse.iterator();
            while( iter.hasNext() ) {
                item = (IipAddrItem)iter.next();
                sb.append( item.toString() );
            }
        }
        else {
            sb.append( "null" );
        }

        return sb.toString();
    }
}
