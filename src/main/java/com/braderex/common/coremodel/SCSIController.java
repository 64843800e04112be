/*
 * Models a SCSI controller that belongs to one containing system and acts as either an initiator
 * or a target. Its key joins the instance name, a role suffix and the container's key. It keeps
 * association lists of targets, accessed storage (interfaces whose controller is this one),
 * exposed storage (interfaces whose target controller is this one) and unit access. Each of the
 * last three lists has a flag that decides whether a merge from another controller touches it.
 * Attribute reads go through the element-attribute methods, and every attribute this class
 * declares is refused on direct update. Hibernation first tells the container, then empties and
 * hibernates each list.
 */
package com.braderex.common.coremodel;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SCSIController extends Controller implements ISCSIController
{
    //////////
    // Variables
    //////////
    
    static final long serialVersionUID = 1L; 
      
    ////////////////////
    // Element variables
    ////////////////////

    private String _instanceName;
    private int    _controllerId;   
   
    /**
     * Associations to SCSITarget elements. getTargets reads it, and isElementAttributeSet always
     * reports it as set; the element merge does not touch it.
     */
    private List  _targets    = new ArrayList();
    private boolean  _isTargetsSet;
    /**
     * Associations to SCSIInterface elements whose getController() is this controller. The flag
     * after it decides whether updateWithoutVerification merges this list from an incoming
     * controller.
     */
    private List  _accessedStorage = new ArrayList();
    private boolean  _isAccessedStorageSet;
    /**
     * Associations to SCSIInterface elements whose getTargetController() is this controller;
     * addExposedStorage checks this before adding.
     */
    private List  _exposedStorage  = new ArrayList();
    private boolean  _isExposedStorageSet;
    /**
     * Associations to UnitAccess elements whose getController() is this controller; only
     * target-role controllers create them through createUnitAccess.
     */
    private List  _unitAccess = new ArrayList();
    private boolean  _isUnitAccessSet;
    /**
     * Association to the containing CMSystem. setContainer fills it during construction and
     * rejects a null container, so getContainer can dereference it without a check.
     */
    private Association _container;
    
    // A controller can either be initiator based or target based.
    // Two controllers pointing to the same device (a fcport in this case)
    // can be two different controllers, one for the initiator services
    // running on that device and one target controller usually corresponding
    // to the FCPort.  
    private boolean _roleInitiator;
    /**
     * Suffixes that createKey appends to the instance name, so an initiator and a target
     * controller with the same name on the same container get distinct keys.
     */
    private static String _ROLE_INITIATOR_STRING = "-Initiator";
    private static String _ROLE_TARGET_STRING = "-Target";
    
    
    ////////////////////////
    // Attribute definitions
    ////////////////////////

    public static final IAttribute[] _attributes = {
        ISCSIControllerAttributes.ATTR_INSTANCENAME,
        ISCSIControllerAttributes.ATTR_ASSOC_CONTAINER,
        ISCSIControllerAttributes.ATTR_ASSOC_CONTAINEDTARGETS,
        ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE,
        ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE,
        ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS
    }; 
    
     ////////////////////////
    // Serialization methods
    /////////////////////////
    
    private void readObject(ObjectInputStream in) 
                            throws IOException, ClassNotFoundException
    {
         // Field initializers do not run during deserialization, so a list missing from the stream
         // arrives null. Each such list is replaced with an empty one and its flag cleared, so
         // later size() and iterator() calls need no null checks and merges skip the list.
         in.defaultReadObject();     
         if(_accessedStorage == null)
         {
            _accessedStorage = new ArrayList();
            _isAccessedStorageSet = false;
         }
         if(_exposedStorage == null)
         {
            _exposedStorage = new ArrayList();
            _isExposedStorageSet = false;
         }
         if(_unitAccess == null)
         {
            _unitAccess = new ArrayList();
            _isUnitAccessSet = false;
         }
            
         // Gives a placeholder name to a stream that carries none, because
         // getElementAttributeValue reports the instance name as always set.
         if(_instanceName == null)
         {
            _instanceName = "migrated object";
         }
    }
    ////////////////////////
    // Persistence methods
    ////////////////////////

    
    Collection getElementAttributes()
    {
        // Takes the superclass's collection and adds this class's attributes after its entries, so
        // the result covers the whole hierarchy.
        Collection attributes = super.getElementAttributes();
        for(int i = 0; i < _attributes.length; i++)
        {       
            attributes.add((_attributes[i]));
        }
        return attributes;
    }
    
    Object getElementAttributeValue(IAttribute a)
                        throws MEException.InvalidAttribute 
    {
        // Attributes are matched by identity (==) against the constants. Association attributes
        // are returned as keys or key arrays, not element references. Anything unmatched goes to
        // the superclass, which declares InvalidAttribute.
        if(ISCSIControllerAttributes.ATTR_INSTANCENAME == a)
        {
            return getInstanceName();
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINER == a)
        {
            return ManagedElement.getAssociationKey(_container);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINEDTARGETS == a)
        {
            return ManagedElement.convertAssociationsToKeyArray(_targets);

        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE == a)
        {
            return ManagedElement.convertAssociationsToKeyArray(_accessedStorage);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE == a)
        {
            return ManagedElement.convertAssociationsToKeyArray(_exposedStorage);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS == a)
        {
            return ManagedElement.convertAssociationsToKeyArray(_unitAccess);
        }
        return super.getElementAttributeValue(a);
    }
    
    boolean isElementAttributeSet(IAttribute a)
    {
        // Instance name, container and targets are always reported as set. The three storage and
        // access lists follow their own flags, and everything else is asked of the superclass.
        if(ISCSIControllerAttributes.ATTR_INSTANCENAME == a)
        {
            return true;
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINER == a)
        {
            return true;
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINEDTARGETS == a)
        {
            return true;
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE == a)
        {
            return isAccessedStorageSet();
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE == a)
        {
            return isExposedStorageSet();
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS == a)
        {
            return isUnitAccessSet();
        }
        return super.isElementAttributeSet(a);
    }
    

            
     // Updates the element attributes and merges the accessed storage,
     // exposed storage and unit access associations of the given controller.
     boolean updateWithoutVerification(ManagedElement me, 
     								   boolean createAVC,
    								   boolean fireAVC,
    								   Collection modifiedElements, 
    								   Collection avcEvents)
     {   
         boolean changed = false;
         // The cast requires the incoming element to be a SCSIController; any other type throws
         // ClassCastException before any state changes.
         SCSIController sc = (SCSIController) me;

         // The superclass merge runs first, and its result seeds changed. Each list after this is
         // merged only when the incoming controller has that list's flag set, so a partial update
         // leaves unflagged lists here untouched. Targets and the container are never merged.
         changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);           
         if(sc.isAccessedStorageSet())
         {
            // The flag is set even when the merge changes nothing, because the incoming data has
            // now been applied to this list.
            markAccessedStorageSet(true);
            MergeResult result = mergeAssociationCollections(_accessedStorage, sc._accessedStorage);
            if(result.isChanged())
            {
                changed = true;
                if(createAVC)
                {
                    // The change event pairs the merge result with the list as it stands after
                    // merging.
                    MergeResult avcResult = new MergeResult(result, _accessedStorage);
                    attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE, null, avcResult); 
                }
                // ****************** Process the side effects ******************
                if(result.hasDeleted())
                {
                    
                    // Only accessed storage has side effects. Each deleted entry is an Association
                    // whose reference is cast to SCSIInterface, and that interface is told to drop
                    // this controller. It is recorded as modified only when that removal reports a
                    // change.
                    Iterator i  = result.getDeleted().iterator();
                    while(i.hasNext())
                    {
                        Association a = (Association) i.next();
                        SCSIInterface intfc = (SCSIInterface) a.getReference();
                        // Remove controller from interface.
                        if(intfc.removeController(this, createAVC, fireAVC, modifiedElements, avcEvents))
                        {
                            addToModifiedElements(modifiedElements, intfc);
                        }
                    }
               }
            }
         }
            
         // Same merge-and-event pattern as accessed storage, but removals here have no side
         // effects on other elements.
         if(sc.isExposedStorageSet())
         {
            markExposedStorageSet(true);
            MergeResult result = mergeAssociationCollections(_exposedStorage, sc._exposedStorage);
            if(result.isChanged())
            {
                changed = true;
                if(createAVC)
                {
                    MergeResult avcResult = new MergeResult(result, _exposedStorage);
                    attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE, null, avcResult); 
                }
            }
         }
            
       // Unit access merges like exposed storage, with no side effects for deleted entries.
       if(sc.isUnitAccessSet())
         {
            markUnitAccessSet(true);
            MergeResult result = mergeAssociationCollections(_unitAccess, sc._unitAccess);
            if(result.isChanged())
            {
                changed = true;
                if(createAVC)
                {
                    MergeResult avcResult = new MergeResult(result, _unitAccess);
                    attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS, null, avcResult); 
                }
            }
         }
         
         // True when the superclass update or any of the three list merges changed something.
         return changed;
     }

    // Only updates the element attributes. Does not take care of 
    // associations.
    boolean updateWithoutVerification(IAttribute attribute, Object value, 
                                      boolean mayBeDynamic, 
    								  boolean createAVC,
    								  boolean fireAVC,
    								  Collection modifiedElements, 
    								  Collection avcEvents)
                                      throws MEException.InvalidAttribute,
                                             MEException.NotPermitted,
                                             MEException.InvalidAttributeValue
    {
        boolean changed = false;
        // Every attribute this class declares throws NotPermitted, including the plain instance
        // name. Associations change only through the add, remove and create methods or the element
        // merge, and other attributes go to the superclass.
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINER == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if(ISCSIControllerAttributes.ATTR_INSTANCENAME == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_CONTAINEDTARGETS == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if(ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS == attribute)
        {
                 throw new MEException.NotPermitted(attribute);
        }
        
        changed = super.updateWithoutVerification(attribute, value, 
                                                  mayBeDynamic, 
                                                  createAVC, fireAVC, 
                                                  modifiedElements, 
                                                  avcEvents);
        return changed;
    }
    
    
    // Object on the other side of Association array. 
    public Collection getAssociations() 
    {
        // Appends the container first, then every entry of each list, to the superclass's
        // collection, reading the fields while holding this object's lock.
        Collection associations = super.getAssociations();
        synchronized(this)
        {
            associations.add(_container);
            associations.addAll(_targets);
            associations.addAll(_exposedStorage);
            associations.addAll(_accessedStorage);
            associations.addAll(_unitAccess);
        }
        return associations;
    }
    
    void deleteAssociations()
    {
        // Swaps in new empty lists without touching the container association or any of the set
        // flags.
        super.deleteAssociations();
        _targets    = new ArrayList();       
        _exposedStorage  = new ArrayList();
        _accessedStorage = new ArrayList();
        _unitAccess = new ArrayList();
    }
    
    // Informs the container and hibernates all associations.
    void hibernateAssociations(List elementsToBeHibernated, 
    							boolean createAVC, boolean fireAVC, 
    							Collection modifiedElements, 
    							Collection avcEvents)
    {
        super.hibernateAssociations(elementsToBeHibernated, 
                                    createAVC, fireAVC, 
                                    modifiedElements, avcEvents);
        
        // The container is told to drop this controller before any association is hibernated.
        // getContainer's result is cast to CMSystem for that call.
        preHibernationInformContainer((CMSystem) getContainer(), createAVC, fireAVC, modifiedElements, avcEvents);
        
        // Each list is detached by swapping in a fresh empty list before hibernateAssociation
        // processes the old entries, so this controller no longer lists them while that runs. The
        // container association is not hibernated here.
        List oldValues = _targets;
        _targets    = new ArrayList();
        hibernateAssociation(oldValues, elementsToBeHibernated, 
                             createAVC, fireAVC, 
                             modifiedElements, avcEvents);
        
        oldValues = _exposedStorage;
        _exposedStorage  = new ArrayList();
        hibernateAssociation(oldValues, elementsToBeHibernated, 
                             createAVC, fireAVC, 
                             modifiedElements, avcEvents);
       
        oldValues = _accessedStorage;
        _accessedStorage = new ArrayList();        
        hibernateAssociation(oldValues, elementsToBeHibernated, 
                             createAVC, fireAVC, 
                             modifiedElements, avcEvents);
        oldValues = _unitAccess;
        _unitAccess = new ArrayList();  
        hibernateAssociation(oldValues, elementsToBeHibernated, 
                             createAVC, fireAVC, 
                             modifiedElements, avcEvents);
    }
    
   
    public Object clone()
    {
        // Each list in the clone gets a new ArrayList sized to the source, which
        // ManagedElement.cloneAssociations fills with the clone as owner, so the clone and this
        // object do not share list instances. The set flags come from super.clone.
        SCSIController clonedObj = (SCSIController) super.clone();       
        clonedObj._targets          = new ArrayList(_targets.size());
        ManagedElement.cloneAssociations( clonedObj,
                                          clonedObj._targets, _targets);
        clonedObj._container    = ManagedElement.cloneAssociation( clonedObj, _container);
        clonedObj._accessedStorage = new ArrayList(_accessedStorage.size());
        ManagedElement.cloneAssociations( clonedObj,
                                          clonedObj._accessedStorage, _accessedStorage);
        clonedObj._exposedStorage = new ArrayList(_exposedStorage.size());
         ManagedElement.cloneAssociations( clonedObj,
                                          clonedObj._exposedStorage, _exposedStorage);
        clonedObj._unitAccess = new ArrayList(_unitAccess.size());
         ManagedElement.cloneAssociations( clonedObj,
                                          clonedObj._unitAccess, _unitAccess);
        return clonedObj;
    }

    public ManagedElement deepClone(Map clonedElements)
    {
        // Same pattern as clone, but the clonedElements map is passed to every deep-clone call so
        // that all associations in one deep copy resolve through the same map.
        SCSIController clonedObj = (SCSIController) super.deepClone(clonedElements);         
        clonedObj._targets          = new ArrayList(_targets.size());
         ManagedElement.deepCloneAssociations( clonedObj,
                                              clonedObj._targets, 
                                              _targets, clonedElements);
        clonedObj._container    = ManagedElement.deepCloneAssociation( clonedObj,
                                                                      _container,
                                                                      clonedElements);
        clonedObj._exposedStorage  = new ArrayList(_exposedStorage.size());
        ManagedElement.deepCloneAssociations( clonedObj,
                                              clonedObj._exposedStorage, 
                                              _exposedStorage, clonedElements);
        clonedObj._accessedStorage = new ArrayList(_accessedStorage.size());
        ManagedElement.deepCloneAssociations( clonedObj,
                                              clonedObj._accessedStorage, 
                                              _accessedStorage, clonedElements);
        clonedObj._unitAccess = new ArrayList(_unitAccess.size());
         ManagedElement.deepCloneAssociations( clonedObj,
                                              clonedObj._unitAccess, 
                                              _unitAccess, clonedElements);
        
        return clonedObj;
    }
    
    public void markEverythingSet(boolean flag)
    {
        // Sets or clears the superclass's flags together with the three list flags; the targets
        // flag is not touched.
        super.markEverythingSet(flag);
        markAccessedStorageSet(flag);
        markExposedStorageSet(flag);
        markUnitAccessSet(flag);
    }
                                                                                                                                                

    // Constructor that sets the Instance Name.
    public SCSIController(CMSystem container, String instanceName, boolean roleInitiator)
    {
        // Delegates with a null MEService.
        this((MEService)null, container, instanceName, roleInitiator);
    }

    public SCSIController(MEService meService, CMSystem container, String instanceName, boolean roleInitiator)
    {
        super(meService, ElementType.SCSICONTROLLER);
        // The container is checked before the name, so a null container throws first with its own
        // message. The role is fixed for the object's life, and the key is computed once here from
        // container, name and role.
        setContainer(container);
        if(instanceName == null || instanceName.equals(""))
        {
            throw new IllegalArgumentException(
                          "InstanceName is either null or empty: " + instanceName);
        }
        _instanceName = instanceName;
        _roleInitiator = roleInitiator;
        setKey(createKey(container, instanceName, roleInitiator));
   }
   
    private void setContainer(CMSystem container)
    {
    	if(container == null)
        {
            throw new IllegalArgumentException("Container is null");
        }
        _container = new Association(container);
    }
    
    public String getInstanceName()
    {
        return _instanceName;
    }
    
    int getControllerId()
    {
        return _controllerId;
    }
    
    /**
     * Example: instanceName "c1" with roleInitiator false gives the string key "c1-Target" of type
     * SCSICONTROLLER, scoped by container.getKey(). The container must therefore be non-null.
     */
    public static IKey createKey(CMSystem container, String instanceName, boolean roleInitiator)
    {
        String fullName = instanceName;
        if(roleInitiator)
            fullName += _ROLE_INITIATOR_STRING;
        else
            fullName += _ROLE_TARGET_STRING;
            
        return new ScopedKey(new StringKey(ElementType.SCSICONTROLLER, fullName),
                            container.getKey());
    }
    
    // Container of the SCSIController.
    public ICMSystem getContainer()
    {
       return (ICMSystem)_container.getReference();
    }
    
    private void preHibernationInformContainer(CMSystem container,
    										   boolean createAVC, boolean fireAVC,
											   Collection modifiedElements, 
											   Collection avcEvents)
    {
        // A null container is ignored, so the null cast from getContainer is tolerated during
        // hibernation.
        if(container == null)
        {
            return;
        }
        boolean changed = false;
        ElementType t = container.getElementType();
        // Only an FC-SCSI bridge or a computer system container is asked to remove this
        // controller; any other type leaves changed false. The container is recorded as modified
        // only when its removal reports a change.
        if(t ==  ElementType.FCSCSIBRIDGE)
        {
            FCSCSIBridge bridge = (FCSCSIBridge) container;
            changed = bridge.removeSCSIController(this, 
            										  createAVC, fireAVC, 
													  avcEvents);
        }
        else if(t ==  ElementType.COMPUTERSYSTEM)
        {
            ComputerSystem system = (ComputerSystem) container;
            changed = system.removeSCSIController(this, 
                                                                 createAVC, fireAVC, 
                                                                 avcEvents);

        }
       
        if(changed)
        {
            addToModifiedElements(modifiedElements, container);
        }
    }
    
    public IFCPort getFCPort()
    {
        // Returns the first device identity of type FCPORT, cast to IFCPort.
        return (IFCPort) getFirstDeviceIdentity(ElementType.FCPORT);
    }
    
   
    // Targets of the storage controller
    SCSITarget[] getTargets()
    {
        // The element class is looked up once and cached in the static field through the
        // conditional assignment, then reused on later calls.
        return (SCSITarget[]) ManagedElement.convertAssociationsToMEArray(
            scsiTargetClass == null ?  scsiTargetClass = classForName("com.braderex.common.coremodel.SCSITarget") : scsiTargetClass, _targets);
    }
    
 
    // Accessed storage.
       
    
    public int getNumOfAccessedStorage()
    {
    	return _accessedStorage.size();
    }
    
    public ISCSIInterface[] getAccessedStorage()
    {
        return (ISCSIInterface[]) ManagedElement.convertAssociationsToMEArray(iSCSIInterfaceClass == null ?  iSCSIInterfaceClass = classForName("com.braderex.common.coremodel.ISCSIInterface") : iSCSIInterfaceClass, _accessedStorage);
    }
    
    public ISCSIInterface getAccessedStorage(IKey key)
    {
    	// Linear scan comparing each referenced interface's key with the given key using equals;
    	// returns null when nothing matches, including for an empty list.
    	for(int i = 0; i < _accessedStorage.size(); i++)
    	{
    		SCSIInterface intfc = (SCSIInterface)
                ((Association) _accessedStorage.get(i)).getReference();
    	    if(intfc.getKey().equals(key))
    		{
    	    	return intfc;
    		}
    	}
    	return null;
    }
    
    public boolean addAccessedStorage(SCSIInterface intfc)
       throws IllegalArgumentException
    {
    	// The interface must already name this controller as its controller, otherwise
    	// IllegalArgumentException. Duplicates are found by building a fresh Association and
    	// relying on Association equality. A duplicate returns false with no change, and a new
    	// entry also sets the flag.
    	if(!this.equals(intfc.getController()))
        {
            throw new IllegalArgumentException("This accessedStorage " +
                                               "does not belong to me");
        }
        if(_accessedStorage.contains(new Association(intfc)))
     	{
     	   return false;
        }
        _accessedStorage.add(new Association(intfc));
        markAccessedStorageSet(true);
        return true;
    }

   
    public boolean removeAccessedStorage(SCSIInterface intfc)
    {
    	// Public form that removes without creating or firing a change event.
    	return removeAccessedStorage(intfc, false, false, null);
    }
    
    boolean removeAccessedStorage(SCSIInterface intfc,
    							  boolean createAVC,
									boolean fireAVC,
									Collection avcEvents)
    {
    	 Association a = null;
     	 boolean found = false;
    	 // Finds the first entry that Association.equals reports equal to the given interface and
    	 // removes it through the iterator, which avoids a ConcurrentModificationException.
    	 for(Iterator i = _accessedStorage.iterator(); i.hasNext();)
    	 {
    	 	a = (Association) i.next();
    	 	if(a.equals(intfc))
    	 	{
    	 		found = true;
    	 		i.remove();
    	 		break;
    	 	}
    	 }
    	 // Because of the break, a still holds the removed entry whenever found is true. The event
    	 // carries a copy of the list after removal plus that entry's key.
    	 if(found && createAVC)
    	 {
    	 	MergeResult result = new MergeResult();
    	 	result.setNewValueClone(_accessedStorage, true);
    	 	result.addDeleted(a.getKey());
    	 	attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_ACCESSEDSTORAGE, null, result); 
    	 }
       return found;
    }
    
    public SCSIInterface createAccessedStorage(SCSIController targetController, StorageVolume sv)
    {
        // Only initiator-role controllers may create accessed storage.
        if(!_roleInitiator)
        {
            throw new IllegalArgumentException(getKey() + " is not an initiator. Can not create accessed storage.");
        }
        // A new interface is built that links this controller, the target controller (which may be
        // null) and the volume.
        SCSIInterface intfc = new SCSIInterface(_getMEService(), this, targetController, sv);
        // A new interface is also registered with the target controller's exposed storage and with
        // the volume. When an equal one already exists, the fresh object is discarded and the
        // existing interface with the same key is returned, so repeated calls yield one shared
        // interface.
        if(addAccessedStorage(intfc))
        {
            if(targetController != null)
            {
                targetController.addExposedStorage(intfc);
            }
            sv.addExposure(intfc);
        	return intfc;
        }
        else 
        {
        	return (SCSIInterface) getAccessedStorage(intfc.getKey());
        }
    }
    public SCSIInterface createAccessedStorage(StorageVolume sv)
    {
        // Creates accessed storage with no target controller, so the interface is registered only
        // here and on the volume.
        return createAccessedStorage(null, sv);
    }
    
    public boolean isAccessedStorageSet()
    {
        return _isAccessedStorageSet;
    }
    
    public void markAccessedStorageSet(boolean flag)
    {
        _isAccessedStorageSet = flag;
    }
 
    
    // Exposed storage.
    
    public int getNumOfExposedStorage()
    {
    	return _exposedStorage.size();
    }
    
     public ISCSIInterface[] getExposedStorage()
    {
        return (ISCSIInterface[]) ManagedElement.convertAssociationsToMEArray(iSCSIInterfaceClass == null ?  iSCSIInterfaceClass = classForName("com.braderex.common.coremodel.ISCSIInterface") : iSCSIInterfaceClass, _exposedStorage);
    }
    
    public ISCSIInterface getExposedStorage(IKey key)
    {
    	// Linear scan by interface key, as for accessed storage; returns null when nothing
    	// matches.
    	for(int i = 0; i < _exposedStorage.size(); i++)
    	{
    		SCSIInterface intfc = (SCSIInterface)
                ((Association) _exposedStorage.get(i)).getReference();
    	    if(intfc.getKey().equals(key))
    		{
    	    	return intfc;
    		}
    	}
    	return null;
    }
    
    public boolean addExposedStorage(SCSIInterface intfc)
       throws IllegalArgumentException
    {
    	// The interface must name this controller as its target controller; duplicate handling and
    	// flag setting match addAccessedStorage.
    	if(!this.equals(intfc.getTargetController()))
        {
            throw new IllegalArgumentException("This exposedStorage " +
                                               "does not belong to me");
        }
        if(_exposedStorage.contains(new Association(intfc)))
     	{
     	   return false;
        }
        _exposedStorage.add(new Association(intfc));
        markExposedStorageSet(true);
        return true;
    }
    
    public boolean removeExposedStorage(SCSIInterface intfc)
    {
    	// Public form without change events.
    	return removeExposedStorage(intfc, false, false, null);
    }
    
    boolean removeExposedStorage(SCSIInterface intfc, 
							  	 boolean createAVC,
    							 boolean fireAVC,
    							 Collection avcEvents)
    {
    	 Association a = null;
     	 boolean found = false;
    	 for(Iterator i = _exposedStorage.iterator(); i.hasNext();)
    	 {
    	 	a = (Association) i.next();
    	 	if(a.equals(intfc))
    	 	{
    	 		found = true;
    	 		i.remove();
    	 		break;
    	 	}
    	 }
    	 // Same removal and event pattern as removeAccessedStorage, reported on the
    	 // exposed-storage attribute.
    	 if(found && createAVC)
    	 {
    	 	MergeResult result = new MergeResult();
    	 	result.setNewValueClone(_exposedStorage, true);
    	 	result.addDeleted(a.getKey());
    	 	attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_EXPOSEDSTORAGE, null, result); 
    	 }
        return found;
    }
    
    public boolean isExposedStorageSet()
    {
        return _isExposedStorageSet;
    }
    
    public void markExposedStorageSet(boolean flag)
    {
        _isExposedStorageSet = flag;
    }

    
    // List of unit access. Initiators can not create unit access.
    
    public int getNumOfUnitAccess()
    {
    	return _unitAccess.size();
    }
    
    public IUnitAccess[] getUnitAccess()
    {
        return (IUnitAccess[]) ManagedElement.convertAssociationsToMEArray(iUnitAccessClass == null ?  iUnitAccessClass = classForName("com.braderex.common.coremodel.IUnitAccess") : iUnitAccessClass, _unitAccess);
    }
    
    public IUnitAccess getUnitAccess(IKey key)
    {
    	// Linear scan by unit access key; returns null when nothing matches.
    	for(int i = 0; i < _unitAccess.size(); i++)
    	{
    		UnitAccess access = (UnitAccess)
                ((Association) _unitAccess.get(i)).getReference();
    	    if(access.getKey().equals(key))
    		{
    	    	return access;
    		}
    	}
    	return null;
    }
    
    public boolean addUnitAccess(UnitAccess access)
       throws IllegalArgumentException
    {
    	// The unit access must name this controller as its controller; duplicate handling and flag
    	// setting match addAccessedStorage.
    	if(!this.equals(access.getController()))
        {
            throw new IllegalArgumentException("This unitAccess " +
                                               "does not belong to me");
        }
       if(_unitAccess.contains(new Association(access)))
     	{
     	   return false;
        }
        _unitAccess.add(new Association(access));
        markUnitAccessSet(true);
        return true;
    }

   
    public boolean removeUnitAccess(UnitAccess access)
    {
    	// Public form without change events.
    	return removeUnitAccess(access, false, false, null);
    }
    
    boolean removeUnitAccess(UnitAccess access, boolean createAVC, boolean fireAVC,
									Collection avcEvents)
    {
    	 Association a = null;
     	 boolean found = false;
    	 for(Iterator i = _unitAccess.iterator(); i.hasNext();)
    	 {
    	 	a = (Association) i.next();
    	 	if(a.equals(access))
    	 	{
    	 		found = true;
    	 		i.remove();
    	 		break;
    	 	}
    	 }
    	 // Same removal and event pattern as removeAccessedStorage, reported on the unit-access
    	 // attribute.
    	 if(found && createAVC)
    	 {
    	 	MergeResult result = new MergeResult();
    	 	result.setNewValueClone(_unitAccess, true);
    	 	result.addDeleted(a.getKey());
    	 	attributeUpdated(fireAVC, avcEvents, ISCSIControllerAttributes.ATTR_ASSOC_UNITACCESS, null, result); 
    	 }
    	
       return found;
    }
    
    public boolean isUnitAccessSet()
    {
        return _isUnitAccessSet;
    }
    
    public void markUnitAccessSet(boolean flag)
    {
        _isUnitAccessSet = flag;
    }
    
    // Unit access creation call. Passing in the storage volume (and
    // the hostport wwn).
    public UnitAccess createUnitAccess(StorageVolume sv,
                                                                 String hostPortWWN)
    {
        // Only target-role controllers may create unit access, the reverse of
        // createAccessedStorage. A new unit access is also registered on the volume, and a
        // duplicate returns the existing one with the same key.
        if(_roleInitiator)
        {
            throw new IllegalArgumentException(getKey() + " is an initiator. Can not create Unit Access.");
        }
        UnitAccess access = new UnitAccess(_getMEService(), this, sv, hostPortWWN);
        if(addUnitAccess(access))
        {
        	sv.addUnitAccess(access);
        	return access;
        }
        else 
        {
        	return (UnitAccess) getUnitAccess(access.getKey());
        }
    }
    
    // Unit access creation when we do not have the identity of the hostport.
    public UnitAccess createUnitAccess(StorageVolume sv)
    {
        // Same as the overload above, but the unit access is built without a host port identity.
        if(_roleInitiator)
        {
            throw new IllegalArgumentException(getKey() + " is an initiator. Can not create Unit Access.");
        }
        UnitAccess access = new UnitAccess(_getMEService(), this, sv);
        if(addUnitAccess(access))
        {
        	sv.addUnitAccess(access);
        	return access;
        }
        else 
        {
        	return (UnitAccess) getUnitAccess(access.getKey());
        }
    }
    
    // Bound storage: the permitted storage combined with the exposed storage.
    public List getBoundStorageSet()
    {
        // Union of the permitted and exposed volume lists, permitted first and then exposed
        // volumes not already present. If one list is empty the other is returned as built.
        // Example: permitted [A,B] and exposed [B,C] give [A,B,C].
        List permitted = getPermittedStorageSet();
        List exposed = getExposedStorageSet();
        if(permitted.size() == 0)
        {
            return exposed;
        }
        if(exposed.size() == 0)
        {
            return permitted;
        }
        for(int i = 0; i < exposed.size(); i++)
        {
            if(!permitted.contains(exposed.get(i)))
            {
                permitted.add(exposed.get(i));
            }
        }
        
        return permitted;
    }
    
    public List getPermittedStorageSet()
    {
    	// Distinct volumes reached through unit access, in first-seen order, skipping null
    	// references and null volumes. contains compares with equals, so a scan of n entries costs
    	// up to n squared comparisons.
    	List svList = new ArrayList();
    	for(int i = 0; i < _unitAccess.size(); i++)
    	{
    		UnitAccess access = (UnitAccess)
                ((Association) _unitAccess.get(i)).getReference();
    		if(access != null)
    		{
    			IStorageVolume sv = access.getStorageVolume();
    			if(sv != null && svList.contains(sv) == false)
    			{
    				svList.add(sv);
    			}
    		}
    	}
    	return svList;
    }
    
    // accessed storage.
    public List getAccessedStorageSet()
    {
    	// Same dedup walk over accessed-storage interfaces.
    	List svList = new ArrayList();
    	for(int i = 0; i < _accessedStorage.size(); i++)
    	{
    		SCSIInterface intfc = (SCSIInterface)
                ((Association) _accessedStorage.get(i)).getReference();
    		if(intfc != null)
    		{
    			IStorageVolume sv = intfc.getStorageVolume();
    			if(sv != null && svList.contains(sv) == false)
    			{
    				svList.add(sv);
    			}
    		}
    	}
    	return svList;
    }
    
    // The storage that you expose.
    public List getExposedStorageSet()
    {
    	// Same dedup walk over exposed-storage interfaces.
    	List svList = new ArrayList();
    	for(int i = 0; i < _exposedStorage.size(); i++)
    	{
    		SCSIInterface intfc = (SCSIInterface)
                ((Association) _exposedStorage.get(i)).getReference();
    		if(intfc != null)
    		{
    			IStorageVolume sv = intfc.getStorageVolume();
    			if(sv != null && svList.contains(sv) == false)
    			{
    				svList.add(sv);
    			}
    		}
    	}
    	return svList;
    }
    
    public boolean isExposedStorage(IStorageVolume inSV)
    {
    	// Returns true at the first exposed interface whose volume equals inSV; null references
    	// and null volumes are skipped.
    	for(int i = 0; i < _exposedStorage.size(); i++)
    	{
    		SCSIInterface intfc = (SCSIInterface)
                ((Association) _exposedStorage.get(i)).getReference();
    		if(intfc != null)
    		{
    			IStorageVolume sv = intfc.getStorageVolume();
    			if(sv != null && sv.equals(inSV))
    			{
    				return true;
    			}
    		}
    	}
    	return false;
    }

    // Cached classes used when converting associations to element arrays.
    static Class scsiTargetClass;
    /**
     * Cached Class objects filled lazily by the array getters through classForName.
     */
    static Class iSCSIInterfaceClass;
    static Class iUnitAccessClass;
    static Class classForName(String className)
    {
        try
        {
            // A ClassNotFoundException is rethrown as NoClassDefFoundError with the same message,
            // so the array getters need not declare a checked exception.
            return Class.forName(className);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    } 
}
