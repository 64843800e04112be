package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>Represents a Computer System. It may be a Fibre Channel Bridge or a
 * Storage System, depending on its node.</p>
 *
 */
public class ComputerSystem extends CMSystem
	implements IComputerSystem
{
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	static final long serialVersionUID = 1L;

	//
	// ASSOCIATIONS
	//
	private List                     _scsiControllers      = new ArrayList();
	/**
	 * Each set flag records whether a value was received, apart from the value itself. A merge
	 * copies only attributes whose flag is set on the source.
	 */
	private boolean					 _isSCSIControllersSet = false;
	private List					 _storageVolumes       = new ArrayList();
	private boolean					 _isStorageVolumesSet  = false;
	/**
	 * The default is ADD until setStorageVolumesUT is called. The value matters only when this
	 * object is the source of a merge.
	 */
	private UpdateType               _storageVolumesUT     = UpdateType.ADD;
    private Association			     _node;
	private boolean					 _isNodeSet			   = false;


	//============================================================
	//	ATTRIBUTES
	//
	private int             _maxNumOfPorts;
	private boolean         _isMaxNumOfPortsSet = false;   
	
	/**
	 * Visible host info is not listed in _attributes or returned by getAssociations, and its
	 * changes create no events.
	 */
	private List             _visibleHostInfo      = new ArrayList();	
	private boolean         _isVisibleHostInfoSet = false;	

	/**
	 * This is fixed at construction and drives the repository key.
	 */
	private String _instanceName;
		
	//
	// ELEMENT ATTRIBUTES and ASSOCIATIONS
	//
	public static final IAttribute[] _attributes =
		{
			IComputerSystemAttributes.ATTR_INSTANCENAME,
			IComputerSystemAttributes.ATTR_MAXNUMOFPORTS,            
			IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS,
			IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
			IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES
		};
	
	/**
	 * This class's attributes are appended after those of the superclass, in the order of
	 * _attributes.
	 */
	Collection getElementAttributes()
	{
		Collection attributes = super.getElementAttributes();
		for(int i = 0; i < _attributes.length; i++ )
			attributes.add(_attributes[i]);
		return attributes;
	}
	
	Object getElementAttributeValue(IAttribute attribute)
	throws MEException.InvalidAttribute
	{
		// Attributes are matched by reference, so callers must pass the shared constants from
		// IComputerSystemAttributes.
		if( IComputerSystemAttributes.ATTR_INSTANCENAME == attribute )
			return getInstanceName();
		else if( IComputerSystemAttributes.ATTR_MAXNUMOFPORTS == attribute )
			return new Integer(getMaxNumOfPorts());		
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute )
			return ManagedElement.convertAssociationsToKeyArray(_scsiControllers);
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES == attribute )
			return ManagedElement.convertAssociationsToKeyArray(_storageVolumes);
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute )
			return ManagedElement.getAssociationKey(_node);	
		else
			return super.getElementAttributeValue(attribute);
	}
	
	boolean isElementAttributeSet(IAttribute attribute)
	{	
		// InstanceName always counts as set, because the constructor rejects a missing or blank
		// name.
		if( IComputerSystemAttributes.ATTR_INSTANCENAME == attribute )
			return true;
		else if( IComputerSystemAttributes.ATTR_MAXNUMOFPORTS == attribute )
			return isMaxNumOfPortsSet();
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute )
			return isSCSIControllersSet();
			else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES == attribute )
			return isStorageVolumesSet();
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute )
			return isNodeSet();		
		else
			return super.isElementAttributeSet(attribute);
	}
	
	/**
	 * <p>Updates the attributes and associations of this element from the
	 * given element.</p>
	 * 
	 * @param me the <code>ManagedElement</code> from which the attributes
	 * 			 should be updated
	 * @param createAVC if true AVCs will be created for all attributes that
	 * 		  are being updated
	 * @param fireAVC if true the created AVCs will also be fired as events
	 * @param modifiedElements will collect all ManagedElements changed by this
	 *                         update
	 * @param avcEvents will be filled with attribute value change events
	 * 			that should be fired after the object has changed
	 * @return true if at least one attribute has been changed
	 */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC,
    									boolean fireAVC, Collection modifiedElements,
    									Collection avcEvents)
    {
    	boolean changed = false;
        // The caller must pass a ComputerSystem; any other element type fails here with a
        // ClassCastException before anything is merged.
        ComputerSystem sys = (ComputerSystem) me;

        // The superclass attributes are merged first, so its result seeds the change flag and the
        // attributes below can only add to it.
        changed=super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

        // The setter is called only when the source actually received a port count, because
        // calling it marks the attribute as set even when the value is unchanged.
        if(sys.isMaxNumOfPortsSet() && setMaxNumOfPorts(sys._maxNumOfPorts, createAVC, fireAVC, avcEvents))
        	changed = true;

  		if(sys.isSCSIControllersSet())
		{
			// The flag is marked before the merge, so it stays set even when the merge finds
			// nothing to change.
			markSCSIControllersSet(true);
			getNumOfSCSIControllers();
			MergeResult result = mergeAssociationCollections(
					                                    _scsiControllers, sys._scsiControllers);
			if( result.isChanged() )
			{
				changed = true;
				if(createAVC)
				{
					// The change event is built after the merge, so it reflects the merged list as
					// it now stands.
					MergeResult avcResult = new MergeResult(result, _scsiControllers);
					attributeUpdated(fireAVC, avcEvents,
										IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS,
										null, avcResult);
				}
			}
		}
  		
		if(sys.isStorageVolumesSet())
		{
			markStorageVolumesSet(true);
			// The update type comes from the incoming element, not from this one. The incoming
			// element therefore decides how its volumes are merged into this list.
			MergeResult result = mergeAssociationCollections(sys._storageVolumesUT,
                                                             _storageVolumes, sys._storageVolumes);
			if(result.isChanged())
			{
				changed = true;
				if(createAVC)
				{
					MergeResult avcResult = new MergeResult(result, _storageVolumes);
					attributeUpdated(fireAVC, avcEvents,
										IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES,
										null, avcResult);
				}
				// Only storage volumes get their container back-links adjusted after a merge. SCSI
				// controllers merged above are not touched.
				foldResultIntoRepository(result, createAVC, fireAVC, modifiedElements, avcEvents);
			}
		}

       // This resolves to the private Association overload, which always tells the new node about
       // its container.
       if(sys.isNodeSet() && setNode(sys._node, createAVC, fireAVC, modifiedElements, avcEvents))
        	changed = true;        	
        	
        // Visible host info is merged without any change event, but a change still counts towards
        // the return value.
        if(sys.isVisibleHostInfoSet())
    	{
    		markVisibleHostInfoSet(true);
    		MergeResult result = mergeCollections(_visibleHostInfo, sys._visibleHostInfo);
    		if( result.isChanged() )
    		{
    			changed = true;
    		}
    	}
        
        return changed;
    }
    
    boolean updateWithoutVerification(IAttribute attribute, Object value,
			boolean mayBeDynamic, boolean createAVC, boolean fireAVC,
			Collection modifiedElements, Collection avcEvents)
    throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
	{
		boolean changed = false;
		
		// Attributes of this class cannot be written through the generic attribute path. Each one
		// throws NotPermitted, and only unknown attributes reach the superclass.
		if( IComputerSystemAttributes.ATTR_INSTANCENAME == attribute )
			throw new MEException.NotPermitted(attribute);
		else if( IComputerSystemAttributes.ATTR_MAXNUMOFPORTS == attribute )
			throw new MEException.NotPermitted(attribute);
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute )
			throw new MEException.NotPermitted(attribute);
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES == attribute )
			throw new MEException.NotPermitted(attribute);
		else if( IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute )
			throw new MEException.NotPermitted(attribute);
		else
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, 
							createAVC, fireAVC, modifiedElements, avcEvents);

		return changed;
	}
    
    /**
     * <p>Used by {@link #updateWithoutVerification}() to propagate changes in the StorageVolume Level of the
     * repository to the associated StorageVolumes.</p>
     * 
     * @param result the result of the merge operation
     * @param createAVC if true AVCs will be created for all attributes that
     * 		  are being updated
     * @param fireAVC if true the created AVCs will also be fired as events
     * @param modifiedElements will collect all ManagedElements changed by this
     *                         update
     * @param avcEvents will be filled with attribute value change events
     * 			that should be fired after the object has changed
     */
    private void foldResultIntoRepository(MergeResult result,
    									  boolean createAVC, boolean fireAVC,
    									  Collection modifiedElements,
    									  Collection avcEvents)
    {
    	StorageVolume sv;
    	Association a;
    	Iterator i;

    	// remove containers from the deleted StorageVolumes
		if( result.hasDeleted() )
		{
			// Deleted volumes lose this system as their container. A volume goes into
			// modifiedElements only if removeContainer reports a change.
			for(i = result.getDeleted().iterator(); i.hasNext();)
			{
				a = (Association)i.next();
				sv = (StorageVolume)a.getReference();
				if(sv.removeContainer(this, createAVC, fireAVC, avcEvents))
					addToModifiedElements(modifiedElements, sv);
			}
		}
		
		// be sure that all StorageVolumes have our container set
		if( result.hasAdded() )
		{
			for(i = result.getAdded().iterator(); i.hasNext();)
			{
				a = (Association)i.next();
				sv = (StorageVolume)a.getReference();
				// Added volumes get this system as their container. Volumes that already had it
				// return false and are not recorded as modified.
				if( sv.setContainer(this, false, createAVC, fireAVC, modifiedElements, avcEvents) )
					addToModifiedElements(modifiedElements, sv);
			}
		}
    }
    
	public Collection getAssociations()
	{
		Collection associations = super.getAssociations();
		synchronized(this)
		{
			associations.addAll(_scsiControllers);
			associations.addAll(_storageVolumes);
			associations.add(_node);
		}
		return associations;
	}
	
	/**
	 * <p>Releases the node, the SCSIControllers and the StorageVolume
	 * containers of this system before it is hibernated.</p>
	 */
	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC,
			   					Collection modifiedElements, Collection avcEvents)
	{
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC,
										modifiedElements, avcEvents);

		// The node is read before _node is cleared, because getNode reads _node.
		FCNode node = (FCNode)getNode();
		_node = null;
		if(node != null)
			node.removeContainer(this, createAVC, fireAVC, avcEvents);

		// A fresh list replaces the old one before the old controllers are hibernated, so during
		// that step this system no longer lists them.
		List oldControllers = _scsiControllers;
		_scsiControllers = new ArrayList();
		hibernateAssociation(oldControllers, elementsToBeHibernated, 
							 createAVC, fireAVC, modifiedElements, avcEvents);

		// Remove containers from the StorageVolumes
		for(int i = 0; i < _storageVolumes.size(); i++)
		{
			StorageVolume sv = (StorageVolume)((Association)_storageVolumes.get(i)).getReference();
			if(sv != null && sv.removeContainer(this, createAVC, fireAVC, avcEvents))
				addToModifiedElements(modifiedElements, sv);
		}
	}
	
	/**
	 * This only drops the references held on this side; the associated elements are not told. The
	 * set flags and the visible host info are left as they are.
	 */
	void deleteAssociations()
	{
		super.deleteAssociations();
		_scsiControllers = new ArrayList();
		_storageVolumes = new ArrayList();
		_node = null;
	}

	/**
	 * Creates a clone of the ComputerSystem.
     * 
	 * @return A clone of the ComputerSystem
	 */
	public Object clone()
	{
        // New lists are built so that the clone never shares a list with this object. The
        // associations are re-created with the clone as their owner.
        ComputerSystem clonedObj = (ComputerSystem)super.clone();

        clonedObj._scsiControllers = new ArrayList(_scsiControllers.size());
		ManagedElement.cloneAssociations(clonedObj, clonedObj._scsiControllers, _scsiControllers);
		
		clonedObj._storageVolumes = new ArrayList(_storageVolumes.size());
		ManagedElement.cloneAssociations(clonedObj, clonedObj._storageVolumes, _storageVolumes);
		
		clonedObj._node = ManagedElement.cloneAssociation(clonedObj, _node);
		
		// Each host info entry is cloned individually, so changing an entry in the clone leaves
		// this object's entry untouched.
		clonedObj._visibleHostInfo = new ArrayList(_visibleHostInfo.size());
		for(int i = 0; i < _visibleHostInfo.size(); i++)
		{
			StorageDeviceHostInfo hostInfo = (StorageDeviceHostInfo)_visibleHostInfo.get(i);
			clonedObj._visibleHostInfo.add(hostInfo.clone());
		}

		return clonedObj;
	}
	
	/**
	 * <p>Returns a deep clone of this object including deep clones of its
	 * associations.</p>
	 * 
	 * @param clonedElements contains the elements that have already been cloned
	 * @return deep clone of this object
	 */
	public ManagedElement deepClone(Map clonedElements)
	{
        // clonedElements is passed to every association clone, so an element reachable by several
        // paths is cloned once.
        ComputerSystem clonedObj = (ComputerSystem)super.deepClone(clonedElements);
 
        clonedObj._scsiControllers = new ArrayList(_scsiControllers.size());
		ManagedElement.deepCloneAssociations(clonedObj, clonedObj._scsiControllers, _scsiControllers, clonedElements);
        clonedObj._storageVolumes = new ArrayList(_storageVolumes.size());
		ManagedElement.deepCloneAssociations(clonedObj, clonedObj._storageVolumes, _storageVolumes, clonedElements);
		clonedObj._node = ManagedElement.deepCloneAssociation(clonedObj, _node, clonedElements);

		clonedObj._visibleHostInfo = new ArrayList(_visibleHostInfo.size());
		for(int i = 0; i < _visibleHostInfo.size(); i++)
		{
			StorageDeviceHostInfo hostInfo = (StorageDeviceHostInfo)_visibleHostInfo.get(i);
			clonedObj._visibleHostInfo.add(hostInfo.clone());
		}
		
		return clonedObj;
	}
	
	/**
	 * Sets the state of all ElementAttributes and associations
     * according to the flag value. <br>
     * This method also calls the super class method.
     * 
	 * @param flag the new state
	 */
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		markMaxNumOfPortsSet(flag);
		markSCSIControllersSet(flag);
		markStorageVolumesSet(flag);
		markNodeSet(flag);
		markVisibleHostInfoSet(flag);		
	}
	
	public ComputerSystem(String instanceName)
	{
		this(null, instanceName);
	}
	
	/**
	 * Creates an ComputerSystem
	 * @param meService the associated MEService (null if none)
	 * @param instanceName Provided value for the attribute <code>Name</code>
	 * @throws IllegalArgumentException if mandatory parameter is missing
	 */
	public ComputerSystem(MEService meService, String instanceName)
	{
		super(meService, ElementType.COMPUTERSYSTEM);
		setInstanceName(instanceName);
	}
	
	/**
	 * Returns the value of the attribute <code>InstanceName</code>
	 * @return String
	 */
	public String getInstanceName()
	{
		return _instanceName;
	}
	
	/**
	 * Sets the value for the attribute <code>InstanceName</code>.
     * This attribute is mandatory and may not be null or blank.
     * 
	 */
	private void setInstanceName(String instanceName)
	{
		// Whitespace-only names are rejected too; for example, "  " trims to "" and throws.
		if(instanceName == null || instanceName.trim().equals(""))
            throw new IllegalArgumentException("instancename is null");
        
		this._instanceName = instanceName;
		// The repository key is derived from the name. Since this setter is private and only the
		// constructor calls it, the key never changes afterwards.
		setKey(createKey(instanceName));
		return;
	}
	
	/**
	 * Returns the value of the attribute <code>MaxNumOfPorts</code>
	 * @return int
	 */
	public int getMaxNumOfPorts()
	{
		return _maxNumOfPorts;
	}

	/**
	 * Sets the value for the attribute <code>MaxNumOfPorts</code>
	 * @return true if the attribute has been changed
	 */
	public boolean setMaxNumOfPorts(int maxNumOfPorts)
	{
		return setMaxNumOfPorts(maxNumOfPorts, false, false, null);
	}
	
	/**
	 * <p>Sets the value for the attribute <code>MaxNumOfPorts</code>
	 * and creates an AttributeValueChange if asked for.</p>
	 * 
	 * @param maxNumOfPorts the new maximum number of ports
     * @param createAVC createAVC if true create an AttributeValueChange object
	 * @param fireAVC fireAVC if true collect the AttributeValueChange object as an event
	 * @param avcEvents avcEvents collection to hold the AttributeValueChange events
	 * @return true if the attribute has been changed
	 */
	boolean setMaxNumOfPorts(int maxNumOfPorts,
							 boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		boolean changed = false;
		// The attribute is marked set even when the value stays the same. For example, setting 0
		// on a fresh object returns false but marks it set, since an unset int field starts at 0.
		markMaxNumOfPortsSet(true);

		if(_maxNumOfPorts != maxNumOfPorts)
		{
			changed = true;
			int oldMaxNumOfPorts = _maxNumOfPorts;
			_maxNumOfPorts = maxNumOfPorts;

			if(createAVC)
			{
				// For a change from 8 to 16, the event carries old value 8 and new value 16.
				attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_MAXNUMOFPORTS,
									new Integer(oldMaxNumOfPorts), new Integer(_maxNumOfPorts));
			}
		}
		return changed;
	}

	/**
	 * @return true if a value for the attribute 'MaxNumOfPorts' has been received
	 */
	public boolean isMaxNumOfPortsSet() { return _isMaxNumOfPortsSet; }
	/**
	 * Set the state of the Element Attribute MaxNumOfPorts.
	 * @param flag true if the attribute has been set
	 */
	public void markMaxNumOfPortsSet(boolean flag) { _isMaxNumOfPortsSet = flag; }

	//
	// ASSOCIATIONS
	//
	/**
	* Gets the number of associated SCSIControllers
	* 
	* @return int number of associated SCSIControllers
	*/
	public int getNumOfSCSIControllers()
	{
		return _scsiControllers.size();
	}

	/**
	 * This is a lazily cached lookup with no lock. A race can only run Class.forName twice for the
	 * same name, which yields the same Class.
	 */
	static Class iSCSIControllerClass;

	/**
	 * Get all SCSIControllers associated with the ComputerSystem.
	 * 
	 * @return ISCSIControllers[] <br>
	 */
	public ISCSIController[] getSCSIControllers()
	{
		// The interface class determines the runtime type of the returned array, so the cast to
		// ISCSIController[] holds.
		return (ISCSIController[])ManagedElement.convertAssociationsToMEArray(iSCSIControllerClass==null ? (iSCSIControllerClass=classForName("com.braderex.common.coremodel.ISCSIController")) : iSCSIControllerClass, _scsiControllers);
	}

	/**
	 * Get the SCSIController with the given InstanceName.
	 * 
	 * @param instanceName Name of the SCSIController to be searched for.
	 * @return ISCSIControllers The SCSIController with the requested instanceName.
	 *        <br>If there is no SCSIController with this
     *        instanceName null will be returned.
	 */
	public ISCSIController getSCSIController(String instanceName)
	{
		SCSIController sc;

		for(int i = 0; i < _scsiControllers.size(); i++)
		{
			sc = (SCSIController)((Association)_scsiControllers.get(i)).getReference();
			// The name is matched exactly and case-sensitively. A null name matches nothing, so
			// null is returned.
			if(sc.getInstanceName().equals(instanceName))
				return sc;
		}
		return null;
	}

	/**
	 * Adds a SCSIController to the object.
	 * 
	 * @param scsiController SCSIController to be added.
	 * @return boolean TRUE if the new SCSIController was added successfully.
	 *        <br>FALSE otherwise.
     * @throws IllegalArgumentException if the specified SCSIController does
     *         not belong to this container
	 */
	public boolean addSCSIController(SCSIController scsiController) throws IllegalArgumentException
    {	
		// The controller must already name this system as its container; this check fails for a
		// controller built for another system.
		if( ! equals(scsiController.getContainer()))
			throw new IllegalArgumentException("This scsiController does not belong to me");
		
		// A duplicate is rejected before the set flag is touched, so a rejected add leaves the
		// flag as it was.
		if(_scsiControllers.contains(new Association(scsiController)))
			return false;

		_scsiControllers.add(new Association(scsiController));
		markSCSIControllersSet(true);
		return true;
	}


	/**
	 * Remove a SCSIController from the object.
	 * 
	 * @param scsiController SCSIController to be removed.
	 * @return boolean TRUE if SCSIController was removed successfully.
	 *        <br>FALSE Otherwise.
	 */
	public boolean removeSCSIController(SCSIController scsiController)
	{
		return removeSCSIController(scsiController, false, false, null);
	}

	/**
	 * <p>Removes the given SCSIController from the object
	 * and creates an AttributeValueChange if asked for.</p>
	 * 
	 * @param scsiController the SCSIController to be removed
     * @param createAVC createAVC if true create an AttributeValueChange object
	 * @param fireAVC fireAVC if true collect the AttributeValueChange object as an event
	 * @param avcEvents avcEvents collection to hold the AttributeValueChange events
	 * @return true if the SCSIController was removed
	 */
	boolean removeSCSIController(SCSIController scsiController,
								boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		Association a = null;
		boolean found = false;
		for(Iterator i = _scsiControllers.iterator(); i.hasNext();)
		{
			a = (Association)i.next();
			
			if(a.equals(scsiController))
			{
				found = true;
				i.remove();
				break;
			}
		}

		if(found)
		{
			if( createAVC )
			{
				MergeResult result =  new MergeResult();
				// The event is built after the removal, so its new value is the list without the
				// controller, and the deleted key is recorded separately.
				result.setNewValueClone(_scsiControllers, true);
				result.addDeleted(a.getKey());
				attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS,
                                 null, result);		
			}

			return true;
		}
		
		return false;
	}

	public SCSIController createSCSIController(String instanceName, boolean roleInitiator)
	{
        SCSIController sc = new SCSIController(_getMEService(), this, instanceName, roleInitiator);
        addSCSIController(sc);
		// The result is looked up by name. If an equal controller was already present,
		// addSCSIController returned false and the earlier instance is returned instead of sc.
		return (SCSIController)getSCSIController(instanceName);
	}

	/**
	 * @return true if a value for the attribute 'SCSIControllers' has been received
	 */
	public boolean isSCSIControllersSet() { return _isSCSIControllersSet; }
	/**
	 * Sets the state of the Element Attribute SCSIControllers.
	 * @param flag true if the attribute has been set
	 */
	public void markSCSIControllersSet(boolean flag) { _isSCSIControllersSet = flag; }
					
	public IFCNode getNode()
	{
		if(_node == null)
			return null;

		return (IFCNode)_node.getReference();
	}
	
	/**
	 * Sets the <code>FCNode</code> of the <code>ComputerSystem</code>.<br>
	 * 
	 * @param node FCNode to be set
	 * @param twoWay If true: add this ComputerSystem to the Node
	 * @return true if the node has been changed
	 */
	public boolean setNode(FCNode node, boolean twoWay)
	{
		return setNode(node, twoWay, false, false, null, null);
	}
	
	/**
	 * <p>Sets the <code>FCNode</code> of the <code>ComputerSystem</code>
	 * and creates an AttributeValueChange if asked for.</p>
	 * 
	 * @param node FCNode to be set
	 * @param twoWay If true: add this ComputerSystem to the Node
     * @param createAVC createAVC if true create an AttributeValueChange object
	 * @param fireAVC fireAVC if true collect the AttributeValueChange object as an event
	 * @param avcEvents avcEvents collection to hold the AttributeValueChange events
	 * @param modifiedElements A list of the elements that have been modified.
	 * @return true if the node has been changed
	 */
	boolean setNode(FCNode node, boolean twoWay,
										boolean createAVC, boolean fireAVC,
										Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		markNodeSet(true);
		
		// Null replaced by null counts as no change, but the node is still marked set.
		if(_node == null && node == null)
		{
			changed = false;
		}
		else if(_node == null || ! _node.equals(node))
		{
			changed = true;
			Association oldNode = _node;
			if( node == null )
				_node = null;
			else
				_node = new Association(node);

			if(createAVC)
			{
				attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
								 getAssociationKey(oldNode), getAssociationKey(_node));		
			}
			
			// The old node is always released, while the new node is only told about its container
			// when twoWay is true.
			_informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);
			
			if( twoWay )
				_informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
		}
		return changed;
	}

	/**
	 * <p>This method informs the old node that it's no longer
	 * contained by the ComputerSystem.</p>
	 * 
	 * @param oldNode the old Node the ComputerSystem was maybe contained by
	 * @param createAVC createAVC if true create an AttributeValueChange object
	 * @param fireAVC fireAVC if true collect the AttributeValueChange object as an event
	 * @param avcEvents avcEvents collection to hold the AttributeValueChange events
	 * @param modifiedElements A list of the elements that have been modified.
	 */
	private void _informOldNode(Association oldNode, boolean createAVC, boolean fireAVC, 
									Collection modifiedElements, Collection avcEvents)
	{	
		if( oldNode != null )
		{
			FCNode actualNode = (FCNode)oldNode.getReference();
			if( actualNode.removeContainer(this, createAVC, fireAVC, avcEvents) )
				addToModifiedElements(modifiedElements, actualNode);
		}
	}
		
	/**
	 * <p>This method informs the new node that it's now
	 * contained by the ComputerSystem</p>
	 * 
	 * @param createAVC createAVC if true create an AttributeValueChange object
	 * @param fireAVC fireAVC if true collect the AttributeValueChange object as an event
	 * @param avcEvents avcEvents collection to hold the AttributeValueChange events
	 * @param modifiedElements A list of the elements that have been modified.
	 */
	private void _informNewNode(boolean createAVC, boolean fireAVC,
									Collection modifiedElements, Collection avcEvents)
	{
		FCNode node;
		if( _node != null )
		{
			node = (FCNode)_node.getReference();
			if( node.setContainer(this, false, createAVC, fireAVC, modifiedElements, avcEvents) )
				addToModifiedElements(modifiedElements, node);
		}
	}
	
	/**
	 * The reference check comes first, so an unchanged node, or null replaced by null, returns
	 * false without calling equals.
	 */
	private boolean setNode(Association node, boolean createAVC, boolean fireAVC,

					        Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;
		markNodeSet(true);

		if(_node != node && (_node == null || ! _node.equals(node)))
		{
			changed = true;
			Association oldNode = _node;
			if( node == null )
				_node = null;
			else
				_node = new Association(node);

			if(createAVC)
			{
				attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
								 getAssociationKey(oldNode), getAssociationKey(_node));		
			}
			
			_informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);
			_informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
		}
		return changed;
	}

	/**
	 * Only this side of the link is cleared; the node is not told. The event is built after _node
	 * is cleared, so its new value is the key of a null association.
	 */
	boolean removeNode(FCNode node,
								boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		if(_node != null && _node.equals(node))
		{
			Association oldNode = _node;
			_node = null;

			if(createAVC)
			{
				attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
								 getAssociationKey(oldNode), getAssociationKey(_node));		
			}

			return true;
		}
		return false;
	}
	
	/**
	 * @return true if the attribute <code>FCNode</code> is set
	 */
	public boolean isNodeSet() { return _isNodeSet; }
	/**
	 * Set the state of the Element Association FCNode.
	 * @param flag true if the attribute has been set
	 */
	public void markNodeSet(boolean flag) { _isNodeSet = flag; }
	
	//
	//	StorageVolumes
	//	
	/**
	* Gets the number of associated StorageVolumes
	* 
	* @return int
	*/
	public int getNumOfStorageVolumes()
	{
		return _storageVolumes.size();
	}

	static Class iStorageVolumeClass;

	/**
	 * Get all StorageVolumes associated with the ComputerSystem.
	 * 
	 * @return StorageVolumes[] StorageVolumes
     *
     * @see #getStorageVolume(String)
	 */
	public IStorageVolume[] getStorageVolumes()
	{
		return (IStorageVolume[])ManagedElement.convertAssociationsToMEArray(iStorageVolumeClass==null ? (iStorageVolumeClass=classForName("com.braderex.common.coremodel.IStorageVolume")) : iStorageVolumeClass, _storageVolumes);
	}

	/**
	 * Get the StorageVolume with the given instance name.
	 * 
	 * @param instanceName Instance name of the StorageVolume to be searched for.
	 * @return StorageVolume The StorageVolume with the requested instance name.
	 *        <br>If there is no StorageVolume associated with this
     *        InstanceName null will be returned.
	 */
	public IStorageVolume getStorageVolume(String instanceName)
	{
		StorageVolume sv;
		// Volumes are matched by repository key, not by comparing instance names.
		IKey svKey = StorageVolume.createKey(instanceName);
		
		for(int i=0; i<_storageVolumes.size(); i++)
		{
			sv = (StorageVolume)((Association)_storageVolumes.get(i)).getReference();
			if(sv.getKey().equals(svKey))
				return sv;
		}

		return null;
	}

	/**
	 * Adds a StorageVolume to the object.
	 * 
	 * @param sv StorageVolume to be added.
	 * @return boolean TRUE if the new StorageVolume was added successfully.
	 *        <br>FALSE otherwise.
     * @throws IllegalArgumentException if the specified StorageVolume does
     *         not belong to this container
	 */
	public boolean addStorageVolume(StorageVolume sv) throws IllegalArgumentException
	{
		// The volume must already have this system as its container, which is why
		// createStorageVolume sets the container before adding.
		if( ! equals(sv.getContainer()))
			throw new IllegalArgumentException("This storageVolume does not belong to me");
		
		if(_storageVolumes.contains(new Association(sv)))
			return false;

		_storageVolumes.add(new Association(sv));
		markStorageVolumesSet(true);
		return true;
	}

	boolean addStorageVolume(StorageVolume sv,
						      boolean createAVC, boolean fireAVC, Collection avcEvents)
	{
		Association a = new Association(sv);
		// Unlike the public overload, this one marks the flag even for a duplicate and skips the
		// container check.
		markStorageVolumesSet(true);

		if(_storageVolumes.contains(a))
			return false;

		_storageVolumes.add(a);
		
		if(createAVC)
		{
			MergeResult result = new MergeResult();
			result.setNewValueClone(_storageVolumes, true);
			result.addAdded(sv.getKey());
            attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES,
                            null, result);
		}

		return true;
	}

	/**
	 * Remove a StorageVolume from the object. <br>
	 * Cares only about the container, does not actually remove
     * the StorageVolume from the repository
	 * 
	 * @param sv StorageVolume to be removed.
	 * @return boolean TRUE if the StorageVolume was removed successfully.
	 *        <br>FALSE otherwise.
	 */
	public boolean removeStorageVolume(StorageVolume sv)
	{
		// This overload neither creates an event nor clears the volume's container.
		Association a = null;
		boolean found = false;

		for(Iterator i = _storageVolumes.iterator(); i.hasNext();)
		{
			a = (Association)i.next();
			if(a.equals(sv))
			{
				found = true;
				i.remove();
				break;
			}
		}
		
		return found;
	}

	/**
	 * Remove a StorageVolume from the object. <br>
	 * Cares only about the container, does not actually remove
     * the StorageVolume from the repository
	 * 
	 * @return true if the StorageVolume was removed successfully.
	 */
    boolean removeStorageVolume(StorageVolume sv, boolean twoWay,
								 boolean createAVC, boolean fireAVC,
								 Collection avcEvents)
	{
		Association a = null;
		boolean found = false;

		for(Iterator i = _storageVolumes.iterator(); i.hasNext();)
		{
			a = (Association)i.next();
			if(a.equals(sv))
			{
				found = true;
				break;
			}
		}

		if(found)
		{
			_storageVolumes.remove(a);
			if( createAVC )
			{
				MergeResult result =  new MergeResult();
				result.setNewValueClone(_storageVolumes, true);
				result.addDeleted(a.getKey());
                attributeUpdated(fireAVC, avcEvents, IComputerSystemAttributes.ATTR_ASSOC_CONTAINED_STORAGEVOLUMES,
                                 null, result);		
			}
			
			// With twoWay, the volume's back-link is cleared after the event has been recorded.
			if(twoWay)
				((StorageVolume)a.getReference()).removeContainer(this, createAVC, fireAVC, avcEvents);
			
			return true;
		}
		
		return false;
	}
	
	public StorageVolume createStorageVolume(String uniqueId)
	{
		StorageVolume sv;
		
		sv = new StorageVolume(_getMEService(), uniqueId, uniqueId);
		// The container must be set before addStorageVolume, whose check would otherwise throw.
		sv.setContainer(this, false);
		if(addStorageVolume(sv))
			return sv;
		// If an equal volume was already present, the existing instance is returned instead of the
		// new one.
		return (StorageVolume)getStorageVolume(uniqueId);
	}

            
	public StorageVolume createStorageVolume(String uniqueId, String instanceName)
	{
		StorageVolume sv;
		
		sv = new StorageVolume(_getMEService(), uniqueId, instanceName);
		sv.setContainer(this, false);
		if(addStorageVolume(sv))
			return sv;
		return (StorageVolume)getStorageVolume(uniqueId);
	}

	/**
	 * @return true if a value for the attribute 'StorageVolumes' has been received
	 */
	public boolean isStorageVolumesSet() { return _isStorageVolumesSet; }
	/**
	 * Sets the state of the Element Attribute StorageVolumes.
	 * @param flag true if the attribute 'StorageVolumes' has been set.
	 */
	public void markStorageVolumesSet(boolean flag) { _isStorageVolumesSet = flag; }
	/**
	 * Sets the state of the update type of the Element Attribute
	 * StorageVolumes.
	 * @param type The new update type
	 */
	public void setStorageVolumesUT(UpdateType type)
	{
	    _storageVolumesUT = type;
	}
	
	/**
	 * Gets the state of the update type of the Element Attribute
	 * StorageVolumes.
	 * @return The update type.
	 */
	public UpdateType getStorageVolumesUT()
	{
	    return _storageVolumesUT;
	}

    /**
     * Returns all StorageDeviceHostInfo of this System
     * @return All informations about the visibility of the system's disks to hosts
     */
    public StorageDeviceHostInfo[] getVisibleHostInfo()
    {
	    // The caller gets a new array, so changes to it do not affect this system's list.
	    return (StorageDeviceHostInfo[])_visibleHostInfo.toArray(new StorageDeviceHostInfo[0]);
    }
	    
	/**
	 * Gets the StorageDeviceHostInfo for the given Port
     * If there is no StorageDeviceHostInfo for this Port null is returned.
     * 
	 * @param port The port to get the StorageDeviceHostInfo information from
	 * @return The StorageDeviceHostInfo for the requested Port
	 */
    public StorageDeviceHostInfo getVisibleHostInfo(IFCPort port)
    {
    	StorageDeviceHostInfo hostInfo;
    	
    	for(int i = 0; i < _visibleHostInfo.size(); i++)
    	{
    		hostInfo = (StorageDeviceHostInfo)_visibleHostInfo.get(i);
    		if(hostInfo.isThisForPort(port))
    		{
    		    return hostInfo;
			}
		}
	    return null;
	}
	    
	/**
	 * Checks if the given Port is one of the Ports which are visible to Hosts
	 * 
	 * @param port The port to check for host visibility
	 * @return true if the port is one of the ports which are visible to hosts
	 */
    public boolean isPortVisible(IFCPort port)
    {
        return getVisibleHostInfo(port) != null;
    }	
	
    /**
     * Adds a StorageDeviceHostInfo which set's the visibility of the disks from
     * the given port to the given host
     * 
	 * @param hostInfo Set's the visibility of the disks from the given port to
	 *                 the given host
	 */
    public void addVisibleHostInfo(StorageDeviceHostInfo hostInfo)
    {
		// Entries equal to an existing one are ignored, and the set flag is then left as it was.
		if(_visibleHostInfo.contains(hostInfo))
		    return;
		_visibleHostInfo.add(hostInfo);
		markVisibleHostInfoSet(true);
    }
	    
	public boolean isVisibleHostInfoSet() { return _isVisibleHostInfoSet; }
	    
	public void markVisibleHostInfoSet(boolean flag) { _isVisibleHostInfoSet = flag; }
	    
	/**
	 * <p>Returns true if this ComputerSystem represents a Fibre
	 * Channel to SCSI Bridge.</p>
	 * 
	 * @return true if the ComputerSystem represents a Fibre Channel to SCSI Bridge
	 */
	 public boolean isFCSCSIBridge()
	 {
		IFCNode node = getNode();
		// The kind of system depends only on its node's element type. Without a node, both this
		// and isStorageSystem return false.
		return node != null && node.getElementType() == ElementType.FCBRIDGE;
	 }
	 
 	 /**
 	  * <p>Returns true if this ComputerSystem represents a Fibre
 	  * Channel Storage Device.</p>
 	  * 
 	  * @return true if the ComputerSystem represents a Fibre Channel Storage Device
 	  */
 	  public boolean isStorageSystem()
 	  {
 		 IFCNode node = getNode();
 		 return node != null && node.getElementType() == ElementType.FCSTORAGE;
 	  }

	/**
	 * Creates a Key value for the Repository
	 * 
	 * @param instanceName
	 *            The name of the <code>ComputerSystem</code>
	 * @return the Key by which a <code>ComputerSystem</code> is stored in the
	 *         Repository
	 */
	public static IKey createKey(String instanceName)
	{
		return new StringKey(ElementType.COMPUTERSYSTEM, instanceName);
	}

	static Class classForName(String className)
	{
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			// The checked exception becomes an error so the cached lookups above need no handling.
			// The class names are fixed, so this fires only if the class cannot be loaded.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

} // end of class ComputerSystem
