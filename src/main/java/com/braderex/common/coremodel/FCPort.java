/*
 * Models a port that belongs to a node and is keyed by the node's key plus the upper-cased
 * portWWN. It holds scalar attributes, four lists of short values, and associations to a current
 * connection, the connection that connection replaced, its node, a fabric and an FCIP link. Each
 * attribute has a paired set flag, and updateWithoutVerification(ManagedElement, ...) copies from
 * another port only the attributes that port flags as set. Mutators called with createAVC report
 * old and new values through attributeUpdated. Changing a connection or fabric also tells the peer
 * side, so a loop, a link's far port or a fabric drops or gains this port. fcConnectionExists
 * walks links, loops and switch ports depth-first to decide whether two ports are connected,
 * optionally recording the path.
 */
package com.braderex.common.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every attribute field below is paired with a boolean that records whether it was explicitly
 * assigned. A false flag means update() will not copy that attribute from another port, so an
 * unset null and a set null behave differently.
 */
public class FCPort extends NetworkPort implements IFCPort
{
    static final long serialVersionUID = 1L ;
    private String _symbolicName;
    private boolean _isSymbolicNameSet = false;
    /**
     * Holds Short objects with no duplicates, because each add method checks contains first;
     * listToShortArray relies on every element being a Short.
     */
    private ArrayList _supportedCOS = new ArrayList();
    private boolean _isSupportedCOSSet = false;
    private ArrayList _activeCOS = new ArrayList();
    private boolean _isActiveCOSSet = false;
    private ArrayList _supportedFC4Types = new ArrayList();
    private boolean _isSupportedFC4TypesSet = false;
    private ArrayList _activeFC4Types = new ArrayList();
    private boolean _isActiveFC4TypesSet = false;
    private FabricAddress _fabricAddress;
    private boolean _isFabricAddressSet = false;
    /**
     * Defaults to 0 before any set; the paired flag is what tells that default apart from an
     * explicitly assigned 0.
     */
    private byte _portState;
    private boolean _isPortStateSet = false;
    private String _osDeviceName;
    private boolean _isOSDeviceNameSet = false;
    /**
     * The current connection, such as an FCLink or FCLoop. _oldConnection below keeps the one it
     * replaced, so the port can still be removed from that connection or hibernated together with
     * it.
     */
    private Association _connection = null;
    private boolean _isConnectionSet = false;
    /**
     * Set only by the constructor through setNode, which rejects null. deleteAssociations leaves
     * it alone, unlike the other associations, and getNode dereferences it without a check.
     */
    private Association _node = null;
    private Association _fabric;
    private boolean _isFabricSet = false;
    private Association _fcipConnection = null;
    private boolean _isFCIPConnectionSet = false;
    private Association _oldConnection = null;
    /**
     * These are the attributes this class adds over NetworkPort. The initiator and target LUN
     * attributes are listed here, but only updateWithoutVerification handles them, by refusing
     * them; the other per-attribute methods pass them to the superclass.
     */
    private static final IAttribute[] _attributes = { ATTR_SYMBOLICNAME
                                                    , ATTR_FABRICADDRESS
						    , ATTR_SUPPORTEDCOS
						    , ATTR_ACTIVECOS
						    , ATTR_SUPPORTEDFC4TYPES
						    , ATTR_ACTIVEFC4TYPES
						    , ATTR_PORTSTATE
						    , ATTR_OSDEVICENAME
						    , ATTR_ASSOC_FCPORTCONNECTION
						    , ATTR_ASSOC_FCPORTOLDCONNECTION
						    , ATTR_ASSOC_PORTINFABRIC
						    , ATTR_ASSOC_INITIATORLUNS
						    , ATTR_ASSOC_TARGETLUNS
						    , ATTR_ASSOC_FCPORTFCIPCONNECTION
						    } ;
    
    /**
     * Returns the superclass collection with this class's 14 attributes appended after it, so
     * inherited attributes come first.
     */
    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes() ;
        for (int i = 0 ; i < _attributes.length ; i++)
            attributes.add(_attributes[i]) ;

        return attributes ;
    }

    /**
     * Dispatches by identity (==), not equals, so only the shared attribute constants match. Lists
     * come back as new short arrays, and the port state comes back boxed in a Byte. Associations
     * are reported by their key through getAssociationKey, not as the referenced element.
     * Unmatched attributes go to the superclass call, the only place a declared InvalidAttribute
     * can come from.
     */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
         if (ATTR_SYMBOLICNAME == attribute)
            return getSymbolicName() ;
        if (ATTR_FABRICADDRESS == attribute)
           return getFabricAddress() ;
        if (ATTR_SUPPORTEDCOS == attribute)
            return getSupportedCOS() ;
	if (ATTR_ACTIVECOS == attribute)
            return getActiveCOS() ;
	if (ATTR_SUPPORTEDFC4TYPES == attribute)
            return getSupportedFC4Types() ;
	if (ATTR_ACTIVEFC4TYPES == attribute)
            return getActiveFC4Types() ;
	if (ATTR_PORTSTATE == attribute)
            return new Byte(getPortState()) ;
	if (ATTR_OSDEVICENAME == attribute)
            return getOSDeviceName() ;
        if (ATTR_ASSOC_FCPORTCONNECTION == attribute)
            return getAssociationKey(_connection) ;
        if (ATTR_ASSOC_FCPORTOLDCONNECTION == attribute)
            return getAssociationKey(_oldConnection) ;
        if (ATTR_ASSOC_PORTINFABRIC == attribute)
            return getAssociationKey(_fabric) ;
        if (ATTR_ASSOC_FCPORTFCIPCONNECTION == attribute)
            return getAssociationKey(_fcipConnection) ;

	return super.getElementAttributeValue(attribute) ;
    }

    /**
     * Answers from the per-attribute set flags, in the same order as getElementAttributeValue. The
     * old-connection attribute reuses the connection flag because no separate flag is kept for it,
     * so it reads as set whenever the current connection was assigned.
     */
    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (ATTR_SYMBOLICNAME == attribute)
            return isSymbolicNameSet() ;
        if (ATTR_FABRICADDRESS == attribute)
           return isFabricAddressSet() ;
        if (ATTR_SUPPORTEDCOS == attribute)
            return isSupportedCOSSet() ;
	if (ATTR_ACTIVECOS == attribute)
            return isActiveCOSSet() ;
	if (ATTR_SUPPORTEDFC4TYPES == attribute)
            return isSupportedFC4TypesSet() ;
	if (ATTR_ACTIVEFC4TYPES == attribute)
            return isActiveFC4TypesSet() ;
	if (ATTR_OSDEVICENAME == attribute)
            return isOSDeviceNameSet() ;
        if (ATTR_PORTSTATE == attribute)
            return isPortStateSet() ;
        if (ATTR_ASSOC_FCPORTCONNECTION == attribute)
            return isConnectionSet() ;
        if (ATTR_ASSOC_FCPORTOLDCONNECTION == attribute)
            return isConnectionSet() ;
        if (ATTR_ASSOC_PORTINFABRIC == attribute)
            return isFabricSet() ;
        if (ATTR_ASSOC_FCPORTFCIPCONNECTION == attribute)
            return isFCIPConnectionSet() ;

	return super.isElementAttributeSet(attribute) ;
    }

    /**
     * Appends each of the five association fields as it stands, even when it is null. The reads
     * happen while holding this object's monitor, so the five values are taken together.
     */
    public Collection getAssociations()
    {
        Collection associations = super.getAssociations() ;
                
        synchronized(this)
        {
            associations.add(_connection) ;
            associations.add(_oldConnection) ;
            associations.add(_node) ;
            associations.add(_fabric) ;
            associations.add(_fcipConnection) ;
        }

        return associations ;
    }

    /**
     * The superclass step runs first. The current and old connections are then detached by
     * link-or-loop rules, the fabric is cleared and asked to remove this port, and the FCIP
     * association is passed to hibernateAssociation. _node is kept.
     */
    void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
        _hibernateConnection(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
        _hibernateOldConnection(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
        _preHibernationRemoveFabric(createAVC, fireAVC, modifiedElements, avcEvents) ;

	Association oldConnection = _fcipConnection ;
        _fcipConnection = null ; //Need to hibernate the fc/ip association without deleting the node
        hibernateAssociation(oldConnection, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
    }

    /**
     * Drops the connection, old connection, fabric and FCIP references without notifying any peer
     * or recording attribute updates; _node stays.
     */
    void deleteAssociations()
    {
        super.deleteAssociations() ;
        _connection = null ;
        _oldConnection = null ;
        _fabric = null ;
        _fcipConnection = null ;
    }

    /**
     * Merges another port into this one and returns true if any step changed something. me must be
     * an FCPort, or the cast throws ClassCastException. Each attribute is applied only if the
     * source flags it as set. The four lists go through mergeCollections rather than being
     * replaced.
     */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
       boolean changed = false ;
       FCPort fp = (FCPort)me ;

       changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents) ;

       //The fabric is set before the connection.
       if (fp.isFabricSet())
       {
           // fp._fabric is an Association, so this calls the private overload, which copies the
           // association and informs both the old and the new fabric.
           if (setFabric(fp._fabric, createAVC, fireAVC, modifiedElements, avcEvents))
              changed = true ;
       }

       if (fp.isConnectionSet())
       {
          // The private Association overload records the old connection, tells it to drop this
          // port and, for a loop, asks the new loop to add this port.
          if(setConnection(fp._connection, createAVC, fireAVC, modifiedElements, avcEvents))
             changed = true ;
       }
       

       // Each setter marks its own flag as set even when the value is equal, and changed turns
       // true only when a setter reports a real difference.
       if (fp.isSymbolicNameSet())
          if (setSymbolicName(fp.getSymbolicName(), createAVC, fireAVC, avcEvents))
              changed = true ;

       if (fp.isFabricAddressSet())
          if (setFabricAddress(fp.getFabricAddress(), createAVC, fireAVC, avcEvents))
              changed = true ;

       if (fp.isPortStateSet())
          if (setPortState(fp.getPortState(), createAVC, fireAVC, avcEvents))
              changed = true ;

       if (fp.isOSDeviceNameSet())
          if (setOSDeviceName(fp.getOSDeviceName(), createAVC, fireAVC, avcEvents))
              changed = true ;

       if (fp.isSupportedCOSSet())
       {
           // mergeCollections works on this port's list in place and returns a result saying
           // whether it changed. The update carries that result and a clone of the list, so later
           // additions to _supportedCOS do not alter the reported value.
           MergeResult result = mergeCollections(_supportedCOS, fp._supportedCOS) ;
           if (result.isChanged())
           {
               changed = true ;
               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_SUPPORTEDCOS, result, _supportedCOS.clone()) ;
           }
       }

       if (fp.isActiveCOSSet())
       {
           MergeResult result = mergeCollections(_activeCOS, fp._activeCOS) ;
           if (result.isChanged())
           {
               changed = true ;
               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_ACTIVECOS, result, _activeCOS.clone()) ;
           }

       }

       if (fp.isActiveFC4TypesSet())
       {
           MergeResult result = mergeCollections(_activeFC4Types, fp._activeFC4Types) ;
           if (result.isChanged())
           {
               changed = true ;
               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_ACTIVEFC4TYPES, result, _activeFC4Types.clone()) ;
           }

       }

       if (fp.isSupportedFC4TypesSet())
       {
           MergeResult result = mergeCollections(_supportedFC4Types, fp._supportedFC4Types) ;
           if (result.isChanged())
           {
               changed = true ;
               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_SUPPORTEDFC4TYPES, result, _supportedFC4Types.clone()) ;
           }
       }

       // Applied last through the private overload, which only swaps the association and informs
       // no peer.
       if (fp.isFCIPConnectionSet())
       {		  
           if(setFCIPConnection(fp._fcipConnection, createAVC, fireAVC, modifiedElements, avcEvents))
               changed = true ;
       }

       return changed ;
    }

    /**
     * Changes a single attribute by request. Every attribute this class adds is refused with
     * NotPermitted, except the two connection associations, which may only be cleared; a non-null
     * value for them throws InvalidAttributeValue. Any other attribute goes to the superclass.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
    {
        boolean changed = false ;
        if (ATTR_SYMBOLICNAME == attribute)
          throw new MEException.NotPermitted(attribute) ;
        if (ATTR_FABRICADDRESS == attribute)
          throw new MEException.NotPermitted(attribute) ;
        if (ATTR_SUPPORTEDCOS == attribute)
          throw new MEException.NotPermitted(attribute) ;
	if (ATTR_ACTIVECOS == attribute)
          throw new MEException.NotPermitted(attribute) ;
	if (ATTR_SUPPORTEDFC4TYPES == attribute)
          throw new MEException.NotPermitted(attribute) ;
	if (ATTR_ACTIVEFC4TYPES == attribute)
          throw new MEException.NotPermitted(attribute) ;
	if (ATTR_PORTSTATE == attribute)
          throw new MEException.NotPermitted(attribute) ;
	if (ATTR_OSDEVICENAME == attribute)
          throw new MEException.NotPermitted(attribute) ;
        if (ATTR_ASSOC_FCPORTCONNECTION == attribute)
        {
           // Clearing goes through the private Association overload with null. The current
           // connection is remembered as _oldConnection and told to drop this port, the same as
           // any other change.
           if(value != null)
              throw new MEException.InvalidAttributeValue(ATTR_ASSOC_FCPORTCONNECTION, value) ;
           else
              if(setConnection((Association)null, createAVC, fireAVC, modifiedElements, avcEvents))
                  changed = true ;
        }
        else if (ATTR_ASSOC_FCPORTOLDCONNECTION == attribute)
        {
           if(value != null)
              throw new MEException.InvalidAttributeValue(ATTR_ASSOC_FCPORTOLDCONNECTION, value) ;
           else
           {
               // Clearing the old connection touches only this field and does not inform that
               // connection. The update reports the Association object itself as the old value
               // rather than its key.
               if ( _oldConnection != null )
               {
                    changed = true ;
                    Association oldConnection = _oldConnection ;
                    _oldConnection = null ;
                    if (createAVC)
                        attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTOLDCONNECTION, oldConnection, null) ;
               }
           }

        }
        else if (ATTR_ASSOC_PORTINFABRIC == attribute)
            throw new MEException.NotPermitted(attribute) ;
        else if (ATTR_ASSOC_INITIATORLUNS == attribute)
            throw new MEException.NotPermitted(attribute) ;
        else if (ATTR_ASSOC_TARGETLUNS == attribute)
            throw new MEException.NotPermitted(attribute) ;
        else if (ATTR_ASSOC_FCPORTFCIPCONNECTION == attribute)
            throw new MEException.NotPermitted(attribute) ;
        else
            changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents) ;
	return changed ;
    }
    
    /**
     * The superclass clone is followed by new copies of the four lists, so adding to a clone's
     * list leaves the original unchanged, although the Short elements themselves are shared. Each
     * association is rebuilt for the clone through cloneAssociation.
     */
    public Object clone()
    {
        FCPort clonedObj = (FCPort)super.clone() ;
        clonedObj._supportedCOS = (ArrayList)_supportedCOS.clone() ;
        clonedObj._activeCOS = (ArrayList)_activeCOS.clone() ;
        clonedObj._supportedFC4Types = (ArrayList)_supportedFC4Types.clone() ;
        clonedObj._activeFC4Types = (ArrayList)_activeFC4Types.clone() ;
        clonedObj._connection = cloneAssociation(clonedObj, _connection) ;
        clonedObj._oldConnection = cloneAssociation(clonedObj, _oldConnection) ;
        clonedObj._node = cloneAssociation(clonedObj, _node) ;
        clonedObj._fabric = cloneAssociation(clonedObj, _fabric) ;
        clonedObj._fcipConnection = cloneAssociation(clonedObj, _fcipConnection) ;
        return clonedObj ;
    }

    /**
     * Same steps as clone, except that associations go through deepCloneAssociation with the
     * clonedElements map passed on unchanged.
     */
    public ManagedElement deepClone(Map clonedElements)
    {
        FCPort clonedObj = (FCPort)super.deepClone(clonedElements) ;
        clonedObj._supportedCOS = (ArrayList)_supportedCOS.clone() ;
        clonedObj._activeCOS = (ArrayList)_activeCOS.clone() ;
        clonedObj._supportedFC4Types = (ArrayList)_supportedFC4Types.clone() ;
        clonedObj._activeFC4Types = (ArrayList)_activeFC4Types.clone() ;
        clonedObj._connection = deepCloneAssociation(clonedObj, _connection, clonedElements) ;
        clonedObj._oldConnection = deepCloneAssociation(clonedObj, _oldConnection, clonedElements) ;
        clonedObj._node = deepCloneAssociation(clonedObj, _node, clonedElements) ;
        clonedObj._fabric = deepCloneAssociation(clonedObj, _fabric, clonedElements) ;
        clonedObj._fcipConnection = deepCloneAssociation(clonedObj, _fcipConnection, clonedElements) ;
        return clonedObj ;
    }

    /**
     * Sets or clears every flag this class owns after the superclass does its own. There is no
     * old-connection flag, so markConnectionSet covers that attribute too.
     */
    public void markEverythingSet(boolean flag)
    {
        super.markEverythingSet(flag) ;
        markSymbolicNameSet(flag) ;
        markFabricAddressSet(flag) ;
        markSupportedCOSSet(flag) ;
        markActiveCOSSet(flag) ;
        markSupportedFC4TypesSet(flag) ;
        markActiveFC4TypesSet(flag) ;
        markPortStateSet(flag) ;
        markOSDeviceNameSet(flag) ;
        markConnectionSet(flag) ;
        markFCIPConnectionSet(flag) ;
        markFabricSet(flag) ;
    }

    public FCPort(FCNode node, String portWWN)
    {
        // Delegates with a null MEService.
        this(null, node, portWWN) ;
    }

    /**
     * The order matters: setPortWWN stores the upper-cased WWN as the permanent address first,
     * because setNode builds the key from getPermanentAddress. A null or blank WWN, or a null
     * node, throws IllegalArgumentException.
     */
    public FCPort(MEService meService, FCNode node, String portWWN)
    {
        super(meService, ElementType.FCPORT) ;
        setPortWWN(portWWN);
        setNode(node) ;
    }
    
    private void setPortWWN(String portWWN) throws IllegalArgumentException
    {
        // Blank means empty after trim, so "  " is rejected. The stored value is upper-cased but
        // not trimmed, so " ab " becomes " AB ".
        if (portWWN != null && !portWWN.trim().equals(""))
            setPermanentAddress(portWWN.toUpperCase()) ;
        else
            throw new IllegalArgumentException("portWWN is null") ;
    }

    /**
     * Unboxes each element into a new array of the same length, so [1, 2, 3] gives {1, 2, 3}.
     * Callers get a copy, so editing the array leaves the list unchanged. A non-Short element
     * throws ClassCastException, and a null element throws NullPointerException.
     */
    private short[] listToShortArray(List c)
    {
        short[] s = new short[c.size()] ;
        for (int i = 0 ; i < c.size() ; i++)
        {
            Short o = (Short)c.get(i) ;
            s[i] = o.shortValue() ;
        }

        return s ;
    }

	public IFCPortStatistics getFCPortStatistics()
	{
		// Casts whatever getStatistics returns; it is an FCPortStatistics after createStatistics
		// has run, and a null result passes through the cast unchanged.
		return (IFCPortStatistics)getStatistics() ;
	}

    public FCPortStatistics createStatistics()
    {
        // Each call builds a new statistics object bound to this port and passes it to
        // setStatistics.
        FCPortStatistics stats = new FCPortStatistics(_getMEService(), this) ;
        setStatistics(stats) ;
        return stats ;
        
    }

    //-----------------------------------
    // Attribute accessor/mutator methods
    //-----------------------------------
    public String getSymbolicName()
    {
        return _symbolicName ;
    }
    
    public boolean setSymbolicName(String symbolicName)
    {
       // The public form records no attribute update but still marks the name as set.
       return setSymbolicName(symbolicName, false, false, null) ;
    }

    /**
     * The flag is marked first, so even an unchanged value counts as assigned for a later
     * update(). Two nulls or two equal strings count as unchanged. For example, old "a" and new
     * "a" returns false, while old null and new "a" returns true and reports null then "a".
     */
    boolean setSymbolicName(String symbolicName, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean changed = false ;
        markSymbolicNameSet(true) ;
        if ((_symbolicName != symbolicName) && ((_symbolicName == null) || !_symbolicName.equals(symbolicName)))
        {
            changed = true ;
            String oldSymbolicName = _symbolicName ;
            _symbolicName = symbolicName ;
            if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_SYMBOLICNAME, oldSymbolicName, _symbolicName) ; 
        }

        return changed ;
    }
    
    public boolean isSymbolicNameSet()
    {
        return _isSymbolicNameSet ;
    }
    
    public void markSymbolicNameSet(boolean flag)
    {
        _isSymbolicNameSet = flag ;
    }

    public String getOSDeviceName()
    {
        return _osDeviceName ;
    }
    
    public boolean setOSDeviceName(String osDeviceName)
    {
        return setOSDeviceName(osDeviceName, false, false, null) ;
    }

    /**
     * Follows the same pattern as setSymbolicName: the flag is set unconditionally, the values are
     * compared by reference and then by equals with a null guard, and the update reports the old
     * value then the new one.
     */
    boolean setOSDeviceName(String osDeviceName, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean changed = false ;
        markOSDeviceNameSet(true) ;
        if ((_osDeviceName != osDeviceName) && ((_osDeviceName == null) || !_osDeviceName.equals(osDeviceName)))
        {
            changed = true ;
            String oldOSDeviceName = _osDeviceName ;
            _osDeviceName = osDeviceName ;
            if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_OSDEVICENAME, oldOSDeviceName, _osDeviceName) ; 
        }

        return changed ;
    }
    public boolean isOSDeviceNameSet()
    {
        return _isOSDeviceNameSet ;
    }
    
    public void markOSDeviceNameSet(boolean flag)
    {
        _isOSDeviceNameSet = flag ;
    }
    
    public byte getPortState()
    {
        return _portState ;
    }

    public boolean setPortState(byte portState)
    {
       return setPortState(portState, false, false, null) ;
    }

    /**
     * Compares primitives and boxes both values in Byte for the update. For example, 0 to 3
     * reports Byte 0 then Byte 3, while 3 to 3 returns false but still marks the state as set.
     */
    boolean setPortState(byte portState, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean changed = false ;
        markPortStateSet(true) ;
	if (_portState != portState)
        {
            changed = true ;
            byte oldPortState = _portState ;
            _portState = portState ;
            if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_PORTSTATE, new Byte(oldPortState), new Byte(_portState)) ; 
        }

        return changed ;
    }

    public boolean isPortStateSet()
    {
        return _isPortStateSet ;
    }
    
    public void markPortStateSet(boolean flag)
    {
        _isPortStateSet = flag ;
    }
    
    public FabricAddress getFabricAddress()
    {
        return _fabricAddress ;
    }

    public boolean setFabricAddress(FabricAddress fabricAddress)
    {
        return setFabricAddress(fabricAddress, false, false, null) ;
    }

    /**
     * Relies on FabricAddress.equals for the comparison. Moving from a non-null address to null
     * counts as a change, since equals(null) is false under the Object.equals contract.
     */
    boolean setFabricAddress(FabricAddress fabricAddress, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean changed = false ;
        markFabricAddressSet(true) ;
        if ((_fabricAddress != fabricAddress) && ((_fabricAddress == null) || !_fabricAddress.equals(fabricAddress)))
        {
            changed = true ;
            FabricAddress oldFabricAddress = _fabricAddress ;
            _fabricAddress = fabricAddress ;
            if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_FABRICADDRESS, oldFabricAddress, _fabricAddress) ; 
        }

        return changed ;
    }

    public boolean isFabricAddressSet()
    {
        return _isFabricAddressSet ;
    }
    
    public void markFabricAddressSet(boolean flag)
    {
        _isFabricAddressSet = flag ;
    }

	public short[] getSupportedCOS()
	{
		// Returns a new array on each call, in insertion order.
		return listToShortArray(_supportedCOS) ;
	}
    
	public boolean addSupportedCOS(short supportedCOS)
	{      
	// Boxing to Short lets contains compare by value, so adding 2 twice keeps one entry and
	// returns false the second time.
	if (_supportedCOS.contains(new Short(supportedCOS)))
		return false ;

	_supportedCOS.add(new Short(supportedCOS)) ;
	// The set flag is raised only when an element is actually added, so a port whose list was
	// never added to reports it as unset.
	markSupportedCOSSet(true) ;
	return true ;
	}

    public boolean isSupportedCOSSet()
    {
        return _isSupportedCOSSet ;
    }

   public void markSupportedCOSSet(boolean flag)
    {
        _isSupportedCOSSet = flag ;
    }

	public short[] getActiveCOS()
	{
		return listToShortArray(_activeCOS) ;   
	}
    
	public boolean addActiveCOS(short activeCOS)
	{      
	// Uses the same duplicate check as addSupportedCOS: equal values are not added again, and the
	// flag is marked only on a real add.
	if (_activeCOS.contains(new Short(activeCOS)))
		return false ;

	_activeCOS.add(new Short(activeCOS)) ;
	markActiveCOSSet(true) ;
	return true ;
	}

    public boolean isActiveCOSSet()
    {
        return _isActiveCOSSet ;
    }

   public void markActiveCOSSet(boolean flag)
    {
        _isActiveCOSSet = flag ;
    }

	public short[] getSupportedFC4Types()
	{
		return listToShortArray(_supportedFC4Types) ;   
	}
    
	public boolean addSupportedFC4Types(short supportedFC4Type)
	{      
	// Uses the same duplicate check as addSupportedCOS, applied to the supported FC4 list.
	if (_supportedFC4Types.contains(new Short(supportedFC4Type)))
		return false ;

	_supportedFC4Types.add(new Short(supportedFC4Type)) ;
	markSupportedFC4TypesSet(true) ;
	return true ;
	}

    public boolean isSupportedFC4TypesSet()
    {
        return _isSupportedFC4TypesSet ;
    }

   public void markSupportedFC4TypesSet(boolean flag)
    {
        _isSupportedFC4TypesSet = flag ;
    }

	public short[] getActiveFC4Types()
	{
		return listToShortArray(_activeFC4Types) ;   
	}
    
	public boolean addActiveFC4Types(short activeFC4Type)
	{      
	// Uses the same duplicate check as addSupportedCOS, applied to the active FC4 list.
	if (_activeFC4Types.contains(new Short(activeFC4Type)))
		return false ;

	_activeFC4Types.add(new Short(activeFC4Type)) ;
	markActiveFC4TypesSet(true) ;
	return true ;
	}

    public boolean isActiveFC4TypesSet()
    {
        return _isActiveFC4TypesSet ;
    }

   public void markActiveFC4TypesSet(boolean flag)
    {
        _isActiveFC4TypesSet = flag ;
    }
    //-----------------------------------
    // Association accessor/mutator methods
    //-----------------------------------
    
    
        public IFCNode getNode()
        {
            // _node is set by the constructor, so no null check is made here; the referenced
            // element is cast to IFCNode.
            return (IFCNode)_node.getReference() ;
        }

    /**
     * Wraps the node in an Association and derives this port's key from the node's key and the
     * permanent address, so the WWN must already be stored.
     */
    private void setNode(FCNode node)
    {
        if(node == null)
          throw new IllegalArgumentException("node is null") ;

        _node = new Association(node) ;
        setKey(createKey(getNode(), getPermanentAddress())) ;
    }

    public String getPortWWN()
    {
        return getPermanentAddress() ;
    }
    
      public IFabric getFabric()
      {
          if (_fabric == null) return null;
          return (IFabric)_fabric.getReference() ;
      }

      public boolean setFabric(Fabric fabric, boolean twoWay)
      {
        // The public form records no events and tracks no modified elements; twoWay decides
        // whether the new fabric is asked to add this port.
        return setFabric(fabric, twoWay, false, false, null, null) ;
      }

      /**
       * Returns false, after marking the flag, when both values are null or the current
       * association equals the given Fabric. Otherwise it stores a new association and reports the
       * change as keys. It then asks the old fabric to remove this port, and asks the new one to
       * add it only when twoWay is true.
       */
      boolean setFabric(Fabric fabric, boolean twoWay, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
      {
        markFabricSet(true) ;
        if (_fabric == null && fabric == null)
            return false ;
        if (_fabric != null && _fabric.equals(fabric))
            return false ;

	Association oldFabric =_fabric;
        if(fabric == null)
          _fabric = null ;
        else
          _fabric = new Association(fabric) ;

        if(createAVC)
           attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_PORTINFABRIC, getAssociationKey(oldFabric), getAssociationKey(_fabric)) ;
        
        _informOldFabric(oldFabric, createAVC, fireAVC, modifiedElements, avcEvents) ;
        
        if(twoWay)
        {
           _informNewFabric(createAVC, fireAVC, modifiedElements, avcEvents) ;
        }
        return true ;
      }

    /**
     * Asks the previous fabric to drop this port and records that fabric in modifiedElements if it
     * reports a change; a null oldFabric means there is nothing to do.
     */
    private void _informOldFabric(Association oldFabric, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
          if(oldFabric != null)
          {
              Fabric actualFabric = (Fabric)oldFabric.getReference() ;
              if (actualFabric.removePort(this, false, createAVC, fireAVC, avcEvents))
                  addToModifiedElements(modifiedElements, actualFabric) ;
          }        
    }

    /**
     * Reads _fabric, so it must run after the field already holds the new association.
     */
    private void _informNewFabric(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
          if(_fabric != null)
          {
              Fabric fabric = (Fabric)_fabric.getReference() ;
              if (fabric.addPort(this, false, createAVC, fireAVC, avcEvents))
                  addToModifiedElements(modifiedElements, fabric) ;
          }        
    }
      
      /**
       * Used by update(): it compares Associations directly and, whenever they differ, informs
       * both the old and the new fabric, with no twoWay choice.
       */
      private boolean setFabric(Association fabric, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
      {
          boolean changed = false ;
          markFabricSet(true) ;
          if ((_fabric != fabric) && ((_fabric == null) || !_fabric.equals(fabric)))
          {
              changed = true ;
              Association oldFabric = _fabric ;
              if (fabric == null)
                  _fabric = null ;
              else
                  _fabric = new Association(fabric) ;

              if (createAVC)
                  attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_PORTINFABRIC, getAssociationKey(oldFabric), getAssociationKey(_fabric)) ; 

              _informOldFabric(oldFabric, createAVC, fireAVC, modifiedElements, avcEvents) ;
              _informNewFabric(createAVC, fireAVC, modifiedElements, avcEvents) ;
           }

           return changed ;
      }

      /**
       * Clears the fabric only if the current association equals the given fabric, makes no call
       * back into the fabric, and returns whether it cleared anything.
       */
      boolean removeFabric(Fabric fabric, boolean createAVC, boolean fireAVC, Collection avcEvents)
      {
          if ((_fabric != null) && _fabric.equals(fabric))
          {
              Association oldFabric = _fabric ;
              _fabric = null ;
              if (createAVC)
                  attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_PORTINFABRIC, getAssociationKey(oldFabric), null) ;

              return true ;
          }
          else
              return false ;
      }

      /**
       * The field is nulled before the fabric is told, so the port no longer refers to it while
       * removePort runs. No fabric attribute update is recorded on this port here.
       */
      private void _preHibernationRemoveFabric(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
      {

          Association oldFabric = _fabric ;
          _fabric = null ;
          
          _informOldFabric(oldFabric, createAVC, fireAVC, modifiedElements, avcEvents) ;
      }

       public boolean isFabricSet()
       {
            return _isFabricSet ;
       }
       
       public void markFabricSet(boolean flag)
       {
            _isFabricSet = flag ;
       }

   //---------------------------------
   // ElementType/tree specific methods
   //---------------------------------
    public boolean setConnection(FCConnection connection)
    {
        // The public form records no update events and keeps no modified-element list.
        return setConnection(connection, false, false, null, null) ;
    }
    
    /**
     * Returns false, only marking the flag, when nothing changes. Otherwise the current
     * association becomes _oldConnection, the new connection is checked and stored, the change is
     * reported by keys, and the old connection is told to drop this port. The new connection
     * itself is not informed, so a loop must already contain this port to pass the check below.
     */
    boolean setConnection(FCConnection connection, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        markConnectionSet(true) ;
        if (_connection == null && connection == null)
            return false ;
        if (_connection != null && _connection.equals(connection))
            return false ;
        
        _oldConnection = _connection ; //Store it away since we need to remove this port from the connection
        if(connection != null)
        {
                    // A link is accepted only from its originating side. Connection types other
                    // than link and loop are stored without a check.
                    if (connection.getElementType() == ElementType.FCLINK)
                    {
                        FCLink link = (FCLink)connection ;
                        if (link.getOriginatingPort() != this)
                            throw new MERuntimeException.InvalidFCConnection("FCLink does not have this port as the originating port") ; 
                    }
                    else
                        if (connection.getElementType() == ElementType.FCLOOP)
                        {
                            FCLoop loop = (FCLoop)connection ;
                            if (!loop.contains(this))
                                throw new MERuntimeException.InvalidFCConnection("FCLoop does not have this port") ;
                        }

                    _connection = new Association(connection) ;
        }
        else
            _connection = null ;
        
        if(createAVC)
            attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(_oldConnection), getAssociationKey(_connection)) ; 

        //This basically removes this port from the old connection.
        //If the connection is a link then the link is removed from its terminating port
        //if the connection is a loop then this port is removed from the loop
        _informOldConnection(createAVC, fireAVC, modifiedElements, avcEvents) ;

        return true ;
    }

    boolean removeConnection(FCConnection connection, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Clears the connection if it equals the given one and keeps it as _oldConnection; no peer
        // is informed. Returns false when the port holds some other connection or none.
        if ((_connection != null) && _connection.equals(connection))
        {                                       
            _oldConnection = _connection ;
            _connection = null ;
            if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(_oldConnection), null) ; 

            return true ;
        }
        else
            return false ;
    }

    boolean removePtPConnection(FCPort targetPort, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Clears this port's connection if it is a link ending at targetPort, keeping it as
        // _oldConnection. _informOldConnection calls this on the far port of a replaced link, so
        // that port's reverse link is dropped as well.
        if(hasPtPConnection(targetPort))
        {
           _oldConnection = _connection ;
           _connection = null ;
           if (createAVC)
              attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(_oldConnection), null) ; 

           return true ;
        }
        else
            return false ;
    }

    /**
     * Clears a matching current connection and reports the change; failing that, it clears a
     * matching _oldConnection without any update. Unlike removeConnection, the cleared current
     * connection is not copied into _oldConnection.
     */
    boolean forgetConnection(FCConnection connection, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
         boolean changed = false ;
         if((_connection != null) && _connection.equals(connection))
         {
             changed = true ;
             Association oldConnection = _connection ;
             _connection = null ;
             if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(oldConnection), null) ;
         }
         else
             if ((_oldConnection != null) && _oldConnection.equals(connection))
             {
                 changed = true ;
                 _oldConnection = null ;
             }

         return changed ;
    }

    /**
     * Works like forgetConnection but matches by the far port. If the current connection, or else
     * the old one, is a link ending at termPort, it is cleared and passed to hibernateAssociation.
     * Only the current-connection case records an attribute update.
     */
    boolean forgetEndPoint(FCPort termPort, List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
         boolean changed = false ;
         if (hasPtPConnection(termPort))
         {
             changed = true ;
             Association oldConnection = _connection ;
             _connection = null ;
             if (createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(oldConnection), null) ;
             
             hibernateAssociation(oldConnection, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
         }
         else
            if (hasOldPtPConnection(termPort))
            {
                changed = true ;
                Association oldConnection = _oldConnection ;
                _oldConnection = null ;
                hibernateAssociation(oldConnection, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
            }
         
         return changed ;
    }
    
    private void _hibernateConnection(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // Reads the connection before the field is nulled. A loop is hibernated only when this
        // port is its attached port; otherwise this port is just removed from the loop, and the
        // loop is marked modified. Links are always hibernated.
        FCConnection conn = (FCConnection)getConnection() ;

        Association old = _connection ;
        _connection = null ;
        if (conn != null)
        {
            if (conn.getElementType() == ElementType.FCLOOP)
            {
                FCLoop loop = (FCLoop)conn ;
                if (loop.getAttachedPort() == this)
                    hibernateAssociation(old, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
                else
                   if (loop.removePort(this, false, createAVC, fireAVC, modifiedElements, avcEvents))
                       addToModifiedElements(modifiedElements, loop) ;
            }
            else
                //This is a link.
                hibernateAssociation(old, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
        }
    }

    private void _hibernateOldConnection(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // Same as _hibernateConnection, except that a loop this port is not attached to is left
        // untouched.
        FCConnection conn = (FCConnection)getOldConnection() ;

        Association old = _oldConnection ;
        _oldConnection = null ;
        if (conn != null)
        {
            if (conn.getElementType() == ElementType.FCLOOP)
            {
                FCLoop loop = (FCLoop)conn ;
                if (loop.getAttachedPort() == this)
                    hibernateAssociation(old, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
            }
            else
                //This is a link.
                hibernateAssociation(old, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents) ;
        }
    }
   
    /**
     * Reads _oldConnection, so callers assign it first. For a link, the terminating port drops its
     * own reverse link to this port; for a loop, this port is removed from it. Other connection
     * types are ignored, and any peer that reports a change joins modifiedElements.
     */
    private void _informOldConnection(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
       if(_oldConnection != null)
       {            
           FCConnection actualConnection = (FCConnection)_oldConnection.getReference() ;

           if (actualConnection.getElementType() == ElementType.FCLINK)
            {
                FCLink link = (FCLink)actualConnection ;
                FCPort targetPort = (FCPort)link.getTerminatingPort() ;
                //The terminating port can be null
                if (targetPort != null) 
                {
                    if(targetPort.removePtPConnection(this, createAVC, fireAVC, avcEvents))
                         addToModifiedElements(modifiedElements, targetPort) ;
                }
            }
            else
            {
                if (actualConnection.getElementType() == ElementType.FCLOOP)
                {
                    FCLoop loop = (FCLoop)actualConnection ;
                    if(loop.removePort(this, false, createAVC, fireAVC, modifiedElements, avcEvents))
                        addToModifiedElements(modifiedElements, loop) ;
                }
            }
        }
    }

    /**
     * Only loops are told about the new port. A null is passed to addPort in place of
     * modifiedElements, but the loop itself is recorded if addPort reports a change.
     */
    private void _informNewConnection(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        if(_connection != null)
        {
            FCConnection connection = (FCConnection)_connection.getReference() ;

            //Only loops need to be told about the new port
            if (connection.getElementType() == ElementType.FCLOOP)
            {
                FCLoop loop = (FCLoop)connection ;
                if(loop.addPort(this, false, createAVC, fireAVC, null, avcEvents))
                    addToModifiedElements(modifiedElements, loop) ;
            }
        }
    }
    
    /**
     * Used by update(): it compares Associations, records the old one, stores a copy of the new
     * one, reports the change by keys, then informs the old connection first and the new one
     * second.
     */
    private boolean setConnection(Association connection, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
           boolean changed = false ;
           markConnectionSet(true) ;
           if((_connection != connection) && ((_connection == null) || !_connection.equals(connection)))
           {
               changed = true ;
               _oldConnection = _connection ;
               if (connection == null)
                   _connection = null ;
               else
                   _connection = new Association(connection) ;

               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTCONNECTION, getAssociationKey(_oldConnection), getAssociationKey(_connection)) ; 

               _informOldConnection(createAVC, fireAVC, modifiedElements, avcEvents) ;
               _informNewConnection(createAVC, fireAVC, modifiedElements, avcEvents) ;
            }

            return changed ;
    }

    public boolean isConnectionSet()
    {
        return _isConnectionSet ;
    }
    
    public void markConnectionSet(boolean flag)
    {
        _isConnectionSet = flag ;
    }
    
    private boolean _hasPtPConnection(FCConnection connection, IFCPort port)
    {
        // True only for a link, never a loop, whose terminating port equals port. A null
        // connection, or a link with no terminating port, gives false.
        if((connection != null) && (connection.getElementType() == ElementType.FCLINK))
        {
            FCLink link = (FCLink)connection ;
            FCPort termPort = (FCPort)link.getTerminatingPort() ;
            if((termPort != null) && termPort.equals(port))
                return true ;
        }

        return false ;
    }

    /**
     * To determine if this port has a link between this port and the given port.
     * If the ports are connected through a loop then this will return false.
     * @param port port which is to be check for connectivity
     * @return true if this port's connection is a link terminating at the given port
     * @see getFullyConnectedEndPoint
     */
    public boolean hasPtPConnection(IFCPort port)
    {
        FCConnection connection = (FCConnection)getConnection() ;
        return _hasPtPConnection(connection, port) ;
    }

    public boolean hasOldPtPConnection(IFCPort port)
    {
        // Applies the same link test to the connection this port had before its current one.
        FCConnection connection = (FCConnection)getOldConnection() ;
        return _hasPtPConnection(connection, port) ;
    }

   public IManagedElement getFullyConnectedEndPoint()
   {
       // Returns null when the connection flag is unset or there is no connection. For a link, it
       // returns getTerminatingPort(true); for any other connection, such as a loop, it returns
       // the connection itself.
       if(!isConnectionSet())
           return null ;
      
      FCConnection conn = (FCConnection)getConnection() ;
      if(conn == null)
          return null ;
      
      if(conn.getElementType() == ElementType.FCLINK)
      {
          FCLink link = (FCLink)conn ;
	  return link.getTerminatingPort(true) ;
      }
      else
          return conn ;
   }

   public IManagedElement getFullyConnectedOldEndPoint()
   {
       // Ignores the set flag. A link's far port counts only if that port's own old connection is
       // a link back to this port, so the reverse link must also have been replaced.
       IFCConnection oldConn = getOldConnection() ;
       if(oldConn == null)
           return null ;
       if(oldConn.getElementType() == ElementType.FCLINK)
       {
           IFCLink link = (IFCLink)oldConn ;
           IFCPort target = link.getTerminatingPort() ;
           if(target == null)
               return null ;
           else
           {
               if(target.hasOldPtPConnection(this))
                   return target ;
               else
                   return null ;
           }
       }
       else
           return oldConn ;
   }

        public FCLink createFCLink(FCPort port, boolean fullConnection)
        {
            // A new link is created and set only when there is no link to port yet. With
            // fullConnection, the far port does the same toward this port with fullConnection
            // false, which stops the recursion after one step. For example, p11.createFCLink(p21,
            // true) leaves p11 linked to p21 and p21 linked to p11.
            if (!hasPtPConnection(port))
            {
                FCLink link = new FCLink(_getMEService(), this, port) ;
                setConnection(link) ;
	    }

            if((port != null) && fullConnection)
                port.createFCLink(this, false) ;

            return (FCLink)getConnection() ;
        }

        public FCLoop createFCLoop()
        {
            // Creates a loop with this port attached only when none is attached here, so a loop
            // this port merely belongs to is replaced by a new one.
            if (!hasAttachedLoop())
            {
                FCLoop loop = new FCLoop(_getMEService(), this) ;
                setConnection(loop) ;
	    }

            return (FCLoop)getConnection() ;
        }

        public boolean hasAttachedLoop()
        {
            IFCConnection conn = getConnection() ;
            if ((conn != null) && conn.getElementType() == ElementType.FCLOOP)
            {
                FCLoop loop = (FCLoop)conn ;
                if(loop.getAttachedPort() == this)
                    return true ;
            }
            
            return false ;
        }
        
        public void addToLoop(FCLoop loop)
        {
            // Delegates to the loop's addPort, with true as its second argument.
            loop.addPort(this, true) ;
        }

        public IFCConnection getOldConnection()
        {
            if(_oldConnection == null)
                return null ;
        
            return (IFCConnection)_oldConnection.getReference() ;
        }

       public IFCConnection getConnection()
        {
            if(_connection == null)
                return null ;
        
            return (IFCConnection)_connection.getReference() ;
        }

        public IFCIPLink getFCIPConnection()
        {
            if(_fcipConnection == null)
                return null ;
            
            return (IFCIPLink)_fcipConnection.getReference() ;
        }

        public boolean setFCIPConnection(FCIPLink connection)
        {
            // The public form records no events.
            return setFCIPConnection(connection, false, false, null, null) ;
        }

        /**
         * Accepts only a link whose first port is this very object, by identity; any other link
         * throws IllegalArgumentException. An unchanged value returns false after marking the
         * flag, and the link itself is never informed.
         */
        boolean setFCIPConnection(FCIPLink fcipConnection, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
        {
           markFCIPConnectionSet(true) ;
           if (_fcipConnection == null && fcipConnection == null)
              return false ;
            
           if (_fcipConnection != null && _fcipConnection.equals(fcipConnection))
              return false ;

           Association oldConnection = _fcipConnection ;
           if(fcipConnection != null)
           {
                   if(this != fcipConnection.getFirstPort())
                       throw new IllegalArgumentException("FCIPLink is not for this port") ; 

                   _fcipConnection = new Association(fcipConnection) ;
           }
           else
               _fcipConnection = null ;

           if(createAVC)
                attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTFCIPCONNECTION, getAssociationKey(oldConnection), getAssociationKey(_fcipConnection)) ;

           return true ;
        }

        boolean forgetFCIPConnection(FCIPLink fcipConnection, boolean createAVC, boolean fireAVC, Collection avcEvents)
        {
            boolean changed = false ;
            // Clears the FCIP association only when it matches the given link, and returns whether
            // it did.
            if((_fcipConnection != null) && _fcipConnection.equals(fcipConnection))
            {
               changed = true ;
               Association oldConnection = _fcipConnection ;
               _fcipConnection = null ;
                if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTFCIPCONNECTION, getAssociationKey(oldConnection), null) ;
            }

            return changed ;
        }

        /**
         * Used by update(): it swaps the association with no first-port check and informs no peer.
         */
        private boolean setFCIPConnection(Association fcipConnection, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
        {
           boolean changed = false ;
           markFCIPConnectionSet(true) ;
           if ((_fcipConnection != fcipConnection) && ((_fcipConnection == null) || !_fcipConnection.equals(fcipConnection)))
           {
               changed = true ;
               Association oldConnection = _fcipConnection ;
               if (fcipConnection == null)
                   _fcipConnection = null ;
               else
                   _fcipConnection = new Association(fcipConnection) ;

               if (createAVC)
                   attributeUpdated(fireAVC, avcEvents, ATTR_ASSOC_FCPORTFCIPCONNECTION, getAssociationKey(oldConnection), getAssociationKey(_fcipConnection)) ;
           }

           return changed ;
        }

        
    public boolean isFCIPConnectionSet()
    {
        return _isFCIPConnectionSet ;
    }
    
    public void markFCIPConnectionSet(boolean flag)
    {
        _isFCIPConnectionSet = flag ;
    }
       
      public FCIPLink createFCIPConnection(String targetIPAddress)
        {
            // Reuses the current FCIP link when its target IP equals targetIPAddress, compared
            // with String.equals, so the text must match exactly. Otherwise it creates a new link
            // and sets it in place of the old one.
            IFCIPLink conn = getFCIPConnection() ;
            if ((conn != null) && conn.getTargetIPAddress().equals(targetIPAddress))
                return (FCIPLink)conn ;

            FCIPLink link = new FCIPLink(_getMEService(), this, targetIPAddress) ;
            setFCIPConnection(link) ;

            return link ;
        }

    public boolean setSCSIController(SCSIController controller, boolean twoWay)
    {
        // Adds controller as an identity only if no SCSI controller identity exists yet; otherwise
        // it logs at CRITICAL and returns false.
        ISCSIController existingController = (ISCSIController)getFirstDeviceIdentity(ElementType.SCSICONTROLLER) ;
        if(existingController == null)
            return addIdentity(controller, twoWay) ;
        Debug.println(Debug.CRITICAL, BradeRexCommonConstants.CORE_TAG, "A SCSI controller aspect(" + controller + ")  already exists for this port(" + this + ")") ;
        return false ;
    }

    public SCSIController createSCSIController(boolean roleInitiator)
    {
        // Returns an existing controller first. Creating a new one needs the container, reached
        // through the node; without a container the method logs and returns null.
        SCSIController existingController = (SCSIController)getFirstDeviceIdentity(ElementType.SCSICONTROLLER) ;
        if(existingController != null)
            return existingController ;
        if (getContainer() == null)
        {
            Debug.println(Debug.INFORMATIONAL, BradeRexCommonConstants.CORE_TAG, "No container exists for this port. Unable to create the scsi aspect") ;
        }
        else
        {
            // The controller is built from the container and this port's WWN, then added with
            // addIdentity's second argument true, the flag that setSCSIController passes as
            // twoWay.
            existingController = new SCSIController(_getMEService(), (CMSystem)getContainer(), getPortWWN(), roleInitiator) ;
            addIdentity(existingController, true) ;
        }

        return existingController ;
    }

    public ISCSIController getSCSIController()
    {
        return (ISCSIController)getFirstDeviceIdentity(ElementType.SCSICONTROLLER) ;
    }

    public ICMSystem getContainer()
    {
        // Delegates to the node, so the port's container is whatever its node reports.
        return getNode().getContainer() ;
    }

    /**
     * Entry point of the connectivity search. When this port's node is a switch, every port of
     * that switch, this one included, is tried as a start, and the switch is marked visited first
     * so the search never re-enters it. Otherwise the search starts from this port alone. With a
     * non-null path, a match appends ports from the target back toward the start.
     */
    public boolean fcConnectionExists(IFCPort thatPort, ArrayList path)
    {
        IFCNode node = getNode() ;
        Map alreadyVisited = new HashMap() ;
        if (node != null && node.getElementType() == ElementType.FCSWITCH)
        {
            alreadyVisited.put(node.getKey(), node) ;
            IFCPort[] nodePorts = node.getPorts() ;
            for (int i=0 ; i<nodePorts.length ; i++)
            {
                FCPort port = (FCPort)nodePorts[i] ;
                if (port.fcConnectionExists(thatPort, alreadyVisited, path))
                {
                    // this is appended only when the match came through a different switch port,
                    // since a match from this port has already recorded it.
                    if (path != null && !port.equals(this))
                        path.add(this) ;
                    return true ;
                }
            }
            return false ;
        }
        else
            return fcConnectionExists(thatPort, alreadyVisited, path) ;
    }
        
        /**
         * Depth-first step. It succeeds if this port is thatPort; otherwise it follows the fully
         * connected end point. A matching far port ends the search, and a far port on an unvisited
         * switch queues that switch's other ports. A loop is checked for thatPort among its
         * members, then its attached port's switch is explored the same way. alreadyVisited holds
         * only switches, which stops cycles through them.
         */
        private boolean fcConnectionExists(IFCPort thatPort, Map alreadyVisited, ArrayList path)
        {
            if(thatPort == null)
                return false ;
            
            if(equals(thatPort))
            {
                if(path != null)
                    path.add(thatPort) ;
            
                return true ;
            }

            IManagedElement otherEnd = getFullyConnectedEndPoint() ;

            // A port with no connection set, or no connection, ends this branch.
            if(otherEnd == null)
                return false ;

            IFCPort throughPort = null ;
            ArrayList toBeVisited = new ArrayList() ;
            if(otherEnd.getElementType() == ElementType.FCPORT)
            {
                // For example, with p11 linked to p21 and thatPort p21, path receives p21 and then
                // p11.
                if(otherEnd.equals(thatPort))
                {
                    if(path != null)
                    {
                        path.add(thatPort) ;
                        path.add(this) ;
                    }
                    
                    return true ;
                }

                throughPort = (IFCPort)otherEnd ;
		IFCNode node = throughPort.getNode() ;
                if (node != null && node.getElementType() == ElementType.FCSWITCH)
                {
                    // Marking before the recursion means a switch is expanded at most once, even
                    // when different links reach it.
                    if (alreadyVisited.get(node.getKey()) == null)
                    {
                        alreadyVisited.put(node.getKey(), node) ;
                        
                        IFCPort[] otherPorts = node.getPorts() ;
			for (int i=0 ; i<otherPorts.length ; i++)
			{
                            if((!otherPorts[i].equals(throughPort)))
                            {
                                toBeVisited.add(otherPorts[i]) ;
                            }
                        }
		    }
                }
            }
            else
                if (otherEnd.getElementType() == ElementType.FCLOOP)
                {
                    IFCPort[] loopPorts = ((IFCLoop)otherEnd).getPorts() ;
                    for (int i=0 ; i<loopPorts.length ; i++)
                        if(loopPorts[i].equals(thatPort))
                        {
                            if(path != null)
                            {
                                path.add(thatPort) ;
                                path.add(this) ;
                            }

                            return true ;
                        }

                    // The attached port's switch is the loop's only route onward, so a loop with
                    // no attached port ends here.
                    throughPort = ((IFCLoop)otherEnd).getAttachedPort() ;

                    if (throughPort != null)
                    {
                        IFCNode node = throughPort.getNode() ;
			if (node != null && node.getElementType() == ElementType.FCSWITCH)
			{
                            if (alreadyVisited.get(node.getKey()) == null)
                            {
                                alreadyVisited.put(node.getKey(), node) ;
                                
                                IFCPort[] otherPorts = node.getPorts() ;
                                for(int j = 0 ; j < otherPorts.length ; j++)
                                  if(!otherPorts[j].equals(throughPort))
                                      toBeVisited.add(otherPorts[j]) ;
			    }
			}
                    }
                }

            //Check for connectivity to each of the other ports of the throughPort's switch
            for(int i = 0 ; i < toBeVisited.size() ; i++)
            {
                FCPort vPort = (FCPort)toBeVisited.get(i) ;

                // A deeper success appends throughPort and then this. For example, if this links
                // to A on switch S, and S's port B links to the target T, then path ends up as T,
                // B, A, this.
                if(vPort.fcConnectionExists(thatPort, alreadyVisited, path))
                {
                    if(path != null)
                    {
                        path.add(throughPort) ;
                        path.add(this) ;
                    }
                    
                    return true ;
                }
            }

            return false ;
        }

        public boolean fcConnectionExists(IStorageVolume sv)
        {
            // True if this port reaches any port in the volume's permitted port set, tried in list
            // order without recording a path. A null volume or an empty set gives false.
            if (sv == null) return false;
            List svPorts = sv.getPermittedPortSet() ;
            for(int i = 0 ; i < svPorts.size() ; i++)
            {
                if(fcConnectionExists((IFCPort)svPorts.get(i), null))
                    return true ;
            }

            return false ;
        }

    public static IKey createKey(IFCNode node, String pwwn)
    {
	// The upper-cased WWN is scoped by the node's key, so "ab" and "AB" on one node give the same
	// key, while one WWN on two nodes gives two keys. A null pwwn or node throws
	// NullPointerException.
	return new ScopedKey(new StringKey(ElementType.FCPORT, pwwn.toUpperCase()), node.getKey());
    }

    public static void main(String[] args)
    {
        // Console exercise: it builds two nodes from the same argument, links three ports of fn1
        // to three ports of fn2, updates p11 from p12 and then from p11_dup, and prints the ports.
        FCNode fn1 = new FCNode("123.456") ;
        FCNode fn1_dup = new FCNode("123.456") ;
        FCPort p11 = fn1.addPort("1") ;
        FCPort p12 = fn1.addPort("2") ;
        FCPort p13 = fn1.addPort("3") ;
        FCPort p11_dup = fn1_dup.addPort("1") ;
        p11.setLabel("first port") ;
        p11.setPortNumber((short)1) ;
        p11.addActiveCOS((short)1) ;
        p11.addActiveCOS((short)2) ;
        p11.addActiveCOS((short)3) ;
        p11_dup.setLabel("second port") ;
        p11_dup.setPortNumber((short)2) ;
        p11_dup.addActiveCOS((short)7) ;
        p11_dup.addActiveCOS((short)4) ;
        p11_dup.addActiveCOS((short)3) ;
        p12.addActiveCOS((short)4) ;
        p12.addActiveCOS((short)2) ;
        p12.addActiveCOS((short)6) ;
        
        FCNode fn2 = new FCNode("567.890") ;
        FCPort p21 = fn2.addPort("1") ;
        FCPort p22 = fn2.addPort("2") ;
        FCPort p23 = fn2.addPort("3") ;

        System.out.println("Adding link between p11 and p21") ;
        FCLink l11 = p11.createFCLink(p21, true) ;
        System.out.println("Link11: " + l11) ;

        System.out.println("Adding link between p12 and p22") ;
        FCLink l21 = p12.createFCLink(p22, true) ;
        System.out.println("Link121: " + l21) ;

        System.out.println("Adding link between p13 and p23") ;
        FCLink l31 = p13.createFCLink(p23, true) ;
        System.out.println("Link131: " + l31) ;

        System.out.println("Printing p11") ;
        System.out.println(p11.prettyPrint(false)) ;

        System.out.println("Printing p12") ;
        System.out.println(p12.prettyPrint(false)) ;

        try
        {
            // Any exception from this update is caught and printed together with its stack trace,
            // so the run continues.
            p11.update(p12) ;
        }
        catch(Exception e)
        {
            System.out.println("Update with p12 failed: " + e) ;
            e.printStackTrace() ;
        }

        // p11_dup is built the same way as p11, on a node created with the same argument. Its
        // label, port number and active values 7, 4 and 3 are offered to p11, which holds 1, 2 and
        // 3.
        boolean changed = p11.update(p11_dup) ;
        System.out.println("p11 changed is " + changed) ;
        System.out.println("After update Printing p11") ;
        System.out.println(p11.prettyPrint(false)) ;
        System.out.println("After update Printing p12") ;
        System.out.println(p12.prettyPrint(false)) ;
    }
}
