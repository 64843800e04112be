package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Ports are keyed by the upper-cased MAC address, so two ports whose addresses differ only in case
 * share one key. Each port holds its IPLink connections and one optional CMSystem container
 * association.
 */
public class EtherPort extends NetworkPort implements IEtherPort {
	static final long serialVersionUID = 1L;
	
	//
	// Associations
	//
	private ArrayList/*<Association(IPLink)>*/ _connections = new ArrayList();
	/**
	 * Records whether connections were supplied at all. This keeps an unset list apart from an
	 * empty one when one element is merged into another.
	 */
	private boolean _isConnectionsSet;
	
	private Association/*CMSystem*/ _container = null;
	private boolean _isContainerSet = false;
	
	//
    // Attributes from ManagedElement
    //
	
    private static final IAttribute[] _attributes = new IAttribute[] {
    	IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS,
    	IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER,
    };
    
    /**
     * Adds this class's two association attributes to whatever the superclass returns.
     */
    Collection/*IAttribute*/ getElementAttributes() {
    	Collection attributes = super.getElementAttributes();
    	for (int i = 0; i < _attributes.length; ++i)
    		attributes.add (_attributes[i]);
    	return attributes;
    }
    
    Object getElementAttributeValue (IAttribute attribute)
    	throws MEException.InvalidAttribute
    {
    	if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS == attribute)
    		return convertAssociationsToKeyArray (_connections);
    	if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER == attribute)
    		return getAssociationKey (_container);
    	
    	return super.getElementAttributeValue (attribute);
    }
    
    boolean isElementAttributeSet (IAttribute attribute) {
    	if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS == attribute)
    		return isConnectionsSet();
    	if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER == attribute)
    		return isContainerSet();
    	
    	return super.isElementAttributeSet (attribute);
    }
    
    //
    // ManagedElement implementation
    //
    public Collection getAssociations() {
    	Collection associations = super.getAssociations();
    	// Locks this element while both associations are copied, so the caller gets one consistent
    	// snapshot.
    	synchronized (this) {
			associations.addAll(_connections);
			associations.add(_container);
		}
		return associations;
    }
    
    void hibernateAssociations (List elementsToBeHibernated, boolean createAVC, boolean fireAVC,
    		Collection modifiedElements, Collection avcEvents)
    {
    	super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
    	
    	// Container
    	_preHibernationRemoveContainer(createAVC, fireAVC, modifiedElements, avcEvents);
    	// Connections
    	ArrayList oldConnections = _connections;
    	// The field gets a fresh empty list before hibernateAssociation walks the old one, so this
    	// port already shows no connections while that list is processed.
    	_connections = new ArrayList();
    	hibernateAssociation (oldConnections, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
    }
    
    void deleteAssociations() {
    	super.deleteAssociations();
    	
    	_connections = new ArrayList();
    	_container = null;
    }
    
    //
    // MEPersistence interface
    //
    boolean updateWithoutVerification (ManagedElement me, boolean createAVC, boolean fireAVC,
    		Collection modifiedElements, Collection avcEvents)
    {		
		boolean changed = false;
		EtherPort ep = (EtherPort) me;
				
		// Superclass fields are merged first; changed stays true if any later step also reports a
		// change.
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		
		// Container
		if (ep.isContainerSet()
			&& setContainer(ep._container, createAVC, fireAVC, modifiedElements, avcEvents))
			changed = true;
    	// Connections
    	if (ep.isConnectionsSet()) {
    		// Marked set even when the merge finds nothing to change.
    		markConnectionsSet(true);
    		MergeResult result = mergeAssociationCollections(_connections, ep._connections);
    		if (result.isChanged()) {
    			changed = true;
    			if (createAVC) {
    				// The event is built from the merge result together with the list as it stands
    				// after merging.
    				MergeResult avcResult = new MergeResult (result, _connections);
    				attributeUpdated (fireAVC, avcEvents, IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS, 
    						null, avcResult);
    			}
    		}
    	}
		
		return changed;
    }
    
    boolean updateWithoutVerification (IAttribute attribute, Object value, boolean mayBeDynamic,
    		boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    		throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue 
    {
		boolean changed = false;
		// Associations cannot be changed through the generic attribute path; both are rejected
		// before the superclass sees them.
		if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS == attribute) {
	    	throw new MEException.NotPermitted (attribute);
		}
		if (IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER == attribute) {
	    	throw new MEException.NotPermitted (attribute);
		}
		
		changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
			
		return changed;
    }
    
    //
    // Cloneable interface
    //
    public Object clone() {
		// The clone gets its own list and its own container association bound to it, so changes on
		// either copy do not reach the other.
		EtherPort clonedObj = (EtherPort) super.clone();
		clonedObj._container = cloneAssociation (clonedObj, _container);
		clonedObj._connections = new ArrayList (_connections.size());
		cloneAssociations (clonedObj, clonedObj._connections, _connections);
		
		return clonedObj;
    }
    
    //
    // DeepCloneable interface
    //
    public ManagedElement deepClone (Map clonedElements) {
    	EtherPort clonedObj = (EtherPort) super.deepClone (clonedElements);
		clonedObj._container = cloneAssociation (clonedObj, _container);
		clonedObj._connections = new ArrayList (_connections.size());
		cloneAssociations (clonedObj, clonedObj._connections, _connections);
		
		return clonedObj;
    }
    
    public void markEverythingSet (boolean flag) {
    	super.markEverythingSet (flag);
    	markConnectionsSet (flag);
    	markContainerSet (flag);
    }
    
    //
	// Constructors
    //
    
    /**
     * Constructs an EtherPort Managed Element using the given Mac Address
     * 
     * @param macAddress The Mac Address of the new EtherPort
     * 
     * @throws IllegalArgumentException if Mac Address is null or empty
     */
    public EtherPort (String macAddress) {
    	this (null, macAddress);
    }

    /**
     * Constructs an EtherPort Managed Element using the given mac address
     * 
     * @param meService The Managed Element Service
     * @param macAddress The mac address of the new EtherPort
     * 
     * @throws IllegalArgumentException if mac address is null or empty
     */
    public EtherPort (MEService meService, String macAddress) {
		super (meService, ElementType.ETHERPORT);
		
		setMacAddress (macAddress);
    }

    private void setMacAddress (String macAddress) throws IllegalArgumentException {
		// A blank or whitespace-only address is rejected as well, even though the message only
		// says null.
		if ((macAddress == null) || (macAddress.trim().equals(""))) {
			throw new IllegalArgumentException("macAddress is null");
		}
		// Saving in upper case.
		setPermanentAddress (macAddress.toUpperCase());
		setKey (createKey (macAddress));
    }
    
    /**
	 * Returns the unique mac address of the EtherPort
	 * 
	 * @return the macAddress of the EtherPort
	 */
    public String getMacAddress() {
		return getPermanentAddress();
    }
    
    //
    // Connections
    //
	
	static Class iIPLinkClass ;	
	
	/* (non-Javadoc)
	 * @see com.braderex.common.coremodel.IEtherPort#getConnections()
	 */
	public IIPLink[] getConnections() {
		// The IIPLink class is looked up on first use and cached in a static field.
		return (IIPLink[]) ManagedElement.convertAssociationsToMEArray((iIPLinkClass == null ? (iIPLinkClass = classForName("com.braderex.common.coremodel.IIPLink")) : iIPLinkClass),_connections);
	}

	/**
	 * Queries if an IPLink for the given port is part of the
	 * IPLinks associated with this EtherPort.
	 * 
	 * @param p the other port
	 * @return true if an IPLink currently exists for the given port
	 */
	public boolean hasConnection(EtherPort p) {
		return (getConnection(p) != null);
	}

	/**
	 * Returns the IPLink associated with this port, for
	 * the given other port.
	 * 
	 * @param p the other port whose association is to be used
	 * @return the associated IPLink
	 */
	public IIPLink getConnection(EtherPort p) {
		// Linear scan; the first link that involves the given port is returned.
		for (int i = 0; i < _connections.size(); ++i) {
			Association a = (Association) _connections.get(i);
			IPLink link = (IPLink) a.getReference();
			if (link.forThisPort(p))
				return link;
		}
		return null;
	}
	
	/**
	 * Adds the given IPLink to the list of associated connections for this EtherPort.  
	 * 
	 * @param link The IPLink to add
	 * 
	 * @return true if the connection was added, false if it was already present
	 *
	 * @throws IllegalArgumentException if link does not involve this EtherPort
	 * 
	 */
	private boolean addConnection (IPLink link) throws IllegalArgumentException {
		// A link that does not involve this port throws instead of being added.
		if (!link.forThisPort(this))
			throw new IllegalArgumentException ("This IPLink is not for me");

		Association a = new Association(link);
		// A duplicate returns false and leaves the set flag unchanged.
		if (_connections.contains(a)) {
			return false;
		}
		// Add the given Ip Link
		_connections.add (a);
		// Mark the connection set
		markConnectionsSet (true);
		return true;
	}
	
	/**
	 * Removes the specified connection from the list of connections
	 * for this EtherPort.
	 * 
	 * @param connection The connection to remove
	 * 
	 * @return true if the connection was successfully removed, else false
	 */
	boolean forgetConnection(IIPLink connection, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		Association a = null;
		boolean found = false;
		for (int i = 0; i < _connections.size(); ++i) {
			a = (Association) _connections.get(i);
			if (a.equals(connection)) {
				found = true;
				break;
			}
		}
		// The found flag guards the removal: when nothing matched, the variable still holds the
		// last element scanned.
		if (found) {
			_connections.remove(a);
			if (createAVC) {
				MergeResult result = new MergeResult ();
				// The event carries a copy of the list after removal, plus the removed key as
				// deleted.
				result.setNewValueClone (_connections, true);
				result.addDeleted (a.getKey());
				attributeUpdated (fireAVC, avcEvents, IEtherPortAttributes.ATTR_ASSOC_ETHERPORTCONNECTIONS,
						null, result);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns if _Connections is set
	 * @return true if _Connections is set, false otherwise
	 */
	public boolean isConnectionsSet() {
		return _isConnectionsSet;
	}
	
	/**
	 * Marks _Connections set or not set
	 * @param flag true to mark _Connections set, false otherwise
	 */
	public void markConnectionsSet (boolean flag) {
		_isConnectionsSet = flag;
	}

	//
	// ABE methods
	//
	
	/**
	 * Creates an IPLink for the given EtherPort.  The new IPLink is associated
	 * with both EtherPorts.  If an IPLink to the given port already exists
	 * for this port, then the existing IPLink is returned.
	 * 
	 * @param port the other port to be associated
	 * @return the new or existing IPLink
	 */
	public IPLink createIPLink(EtherPort port) {
		// Calling this again for the same pair returns the existing link, so both ports never hold
		// two links to each other. No change events are raised here.
		IPLink link = (IPLink) getConnection(port);
		if (link == null) {
			link = new IPLink (_getMEService(), this, port);
			// Add the link to this port
			addConnection (link);

			// now make port point back to this link as well.
			port.addConnection (link);
		}
		return link;
	}

	/**
	 * Returns the container for this EtherPort, a "CM System" element.
	 */
	public ICMSystem getContainer() {
		if (_container == null)
			return null;
		
		return (ICMSystem) _container.getReference();
	}

	/**
	 * Informs the given container that this EtherPort was added to
	 * or removed from it.
	 */
	private void _informContainer (CMSystem container, boolean remove, boolean createAVC, boolean fireAVC,
			Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		ElementType t = container.getElementType();

		// Only FCIPGateway containers are told about the change. Other CMSystem types are not
		// updated and not added to the modified elements.
		if (t == ElementType.FCIPGATEWAYSYSTEM) {
			FCIPGateway gateway = (FCIPGateway) container;
			if (remove)
				changed = gateway.removeEtherPort (this, createAVC, fireAVC, avcEvents);
			else
				changed = gateway.addEtherPort (this, createAVC, fireAVC, avcEvents);
		}
		
		if (changed)
			addToModifiedElements (modifiedElements, container);
	}
	
	/**
	 * Sets the container of this EtherPort to the given container.
	 * Could be any "CM System" element.
	 * 
	 * @param container the new container
	 * @param twoWay indicates if the container should be updated to know about
	 * 			this EtherPort as well.
	 * @return true if the container changed, false otherwise
	 */
	public boolean setContainer(CMSystem container, boolean twoWay) {
		return setContainer(container, twoWay, false, false, null, null);
	}
	
	boolean setContainer (CMSystem container, boolean twoWay, 
			boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		// Marked set even when the call turns out to change nothing.
		markContainerSet (true);
		
		// Passing twoWay as false skips only informing the new container. The old container is
		// always told of the removal.
		if ((container == null) && (_container == null))
			return false;
		else if ((_container != null) && (_container.equals(container)))
			return false;
		
		Association oldContainer = _container;
		if (container == null)
			_container = null;
		else
			_container = new Association (container);
		
		// The change event is queued before either container is informed.
		if (createAVC) {
			attributeUpdated (fireAVC, avcEvents, IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER,
					getAssociationKey (oldContainer), getAssociationKey (_container));
		}
		
		if (oldContainer != null)
			_informContainer ((CMSystem)oldContainer.getReference(), true, createAVC, fireAVC, modifiedElements, avcEvents);
		
		if (twoWay && _container != null)
			_informContainer (container, false, createAVC, fireAVC, modifiedElements, avcEvents);
				
		return true; 
	}
	
	/**
	 * Takes the association from another element and wraps its target in a new association owned
	 * by this port. The new container is always informed.
	 */
	private boolean setContainer (Association container, boolean createAVC, boolean fireAVC, 
			Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		markContainerSet (true);
		
		// The identity test also covers the case where both are null.
		if (_container == container || (_container != null && _container.equals(container)))
			return changed;

		// Current and New container are different
		changed = true;
		Association oldContainer = _container;
		if (container == null)
			_container = null;
		else
			_container = new Association (container);
		
		if (createAVC) {
			attributeUpdated (fireAVC, avcEvents, IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER,
					getAssociationKey (oldContainer), getAssociationKey (_container));
		}
		
		if (oldContainer != null)
			_informContainer ((CMSystem) oldContainer.getReference(), true, createAVC, fireAVC, modifiedElements, avcEvents);
		
		if (_container != null)
			_informContainer ((CMSystem) _container.getReference(), false, createAVC, fireAVC, modifiedElements, avcEvents);
		
		return changed;
	}
			
    /**
     * Clears the container only if it matches the given one. The container is not informed and the
     * set flag is left as is.
     */
    boolean removeContainer (CMSystem container, boolean createAVC, boolean fireAVC, Collection avcEvents) {
    	if ((_container != null) && (_container.equals(container))) {
			Association oldContainer = _container;
			_container = null;
			if (createAVC) {
				attributeUpdated (fireAVC, avcEvents, IEtherPortAttributes.ATTR_ASSOC_ETHERPORT_CONTAINER,
						getAssociationKey (oldContainer), null);
			}
			return true;
    	}
		return false;
    }

    private void _preHibernationRemoveContainer (boolean createAVC, boolean fireAVC, 
    		Collection modifiedElements, Collection avcEvents) 
    {
    	// The field is cleared before the container is informed, so the container already sees
    	// this port without it.
    	Association oldContainer = _container;
    	_container = null;
    	if (oldContainer != null)
    		_informContainer (((CMSystem)oldContainer.getReference()), true, createAVC, fireAVC, modifiedElements, avcEvents);
    }
    
    /**
	 * Queries whether the Container of the EtherPort is set
	 * @return true if the Container of EtherPort is set, false otherwise
	 */
	public boolean isContainerSet() {
		return _isContainerSet;
	}
	
	/**
	 * Marks the Container of EtherPort set or not set
	 * @param flag true to mark Container of EtherPort set, false otherwise
	 */
	public void markContainerSet (boolean flag) {
		_isContainerSet = flag;
	}
	
	/**
	 * Upper-casing makes the key case-insensitive, e.g. "0a:1b" and "0A:1B" give the same key. A
	 * null address throws NullPointerException.
	 */
	public static IKey createKey (String macAddress) {
		return new StringKey (ElementType.ETHERPORT, macAddress.toUpperCase());
	}
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			// Turns the checked exception into an Error, so callers need no throws clause.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
