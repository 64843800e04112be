package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/** A object of this class represents a device that provides access to 
 *  Storage Volumes. Each object associates a Controller and 
 *  a Storage Volume. UnitAccess can have attributes like,
 *  - exposedLunId Described the LUN id on which the controller assosiates to 
 *    the Storage Volume
 *  - hostPortWWN The port though which tha controller is exposed.     
 */
public class UnitAccess extends CMAssociation 
                        implements IUnitAccess {
    static final long               serialVersionUID = 1L;

//Instance variables to hold attribute values
    private int                 _exposedLunId;
    /**
     * A separate flag is needed because the int field cannot itself mark "never set"; it starts at
     * 0.
     */
    private boolean             _isExposedLunIdSet    = false;
    private String              _hostPortWWN;

// Required for the association 
    private Association         _controller;
    private Association         _storageVolume;

// Define _attributes variable holding the list of the Attributes 
// supported by UnitAccess
    public static final     IAttribute  _attributes[] = {
                                IUnitAccessAttributes.ATTR_ASSOC_CONTROLLER,
                                IUnitAccessAttributes.ATTR_ASSOC_STORAGEVOLUME,
                                IUnitAccessAttributes.ATTR_HOSTPORTWWN,
                                IUnitAccessAttributes.ATTR_EXPOSEDLUNID
                            };

    /**
     * Appends this class's four attributes to the list from the superclass.
     */
    Collection getElementAttributes(){
        Collection attributes = super.getElementAttributes();
        for(int i = 0; i < _attributes.length; i++){
            attributes.add(_attributes[i]);
        }
        return attributes;
    }
    
    Object getElementAttributeValue(IAttribute attribute) 
                                     throws MEException.InvalidAttribute{
        // For the two associations, the key of the referenced element is returned, not the
        // element.
        if(IUnitAccessAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
            return getAssociationKey(_controller);
        } else if(IUnitAccessAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
            return getAssociationKey(_storageVolume);
        } else if(IUnitAccessAttributes.ATTR_HOSTPORTWWN == attribute){
            return getHostPortWWN();
        } else if(IUnitAccessAttributes.ATTR_EXPOSEDLUNID == attribute) {
            // Returns 0 while the LUN id is unset.
            return new Integer(getExposedLunId());
        } else {
            return super.getElementAttributeValue(attribute);
        }
    }

    /**
     * Both associations always count as set, since the constructor rejects a null controller or
     * volume.
     */
    boolean isElementAttributeSet(IAttribute attribute){
        if(IUnitAccessAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
            return true;
        } else if(IUnitAccessAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
            return true;
        } else if(IUnitAccessAttributes.ATTR_HOSTPORTWWN == attribute){
            return isHostPortWWNSet();
        } else if(IUnitAccessAttributes.ATTR_EXPOSEDLUNID == attribute) {
            return isExposedLunIdSet();
        } else {
            return super.isElementAttributeSet(attribute);
        }
    }

    /**
     * Only the exposed LUN id is taken from me, and only if me has it set, so an unset value never
     * clears this one. The host port WWN and the associations are not copied. The cast throws
     * ClassCastException unless me is a UnitAccess.
     */
    boolean updateWithoutVerification(ManagedElement me, 
                                      boolean createAVC, boolean fireAVC, 
                                      Collection modifiedElements, 
                                      Collection avcEvents) {
        boolean changed = false;
    
        UnitAccess si = (UnitAccess) me;
    
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, 
                                                  modifiedElements, avcEvents);
    
        if(si.isExposedLunIdSet() && 
            setExposedLunId(si.getExposedLunId(), createAVC, fireAVC, avcEvents)) {
            changed = true;
        }
    
        return changed;
    }

    /**
     * None of the four attributes of this class may be changed through this generic path; each
     * throws NotPermitted. All other attributes go to the superclass.
     */
    boolean updateWithoutVerification(IAttribute attribute, 
                                      Object value, boolean mayBeDynamic, 
                                      boolean createAVC, boolean fireAVC, 
                                      Collection modifiedElements, 
                                      Collection avcEvents) 
                throws MEException.InvalidAttribute, MEException.NotPermitted, 
                       MEException.InvalidAttributeValue {
        boolean changed = false;
        if(IUnitAccessAttributes.ATTR_EXPOSEDLUNID == attribute){
            throw new MEException.NotPermitted(attribute);
        } else if(IUnitAccessAttributes.ATTR_HOSTPORTWWN == attribute){
            throw new MEException.NotPermitted(attribute);
        } else if(IUnitAccessAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
           throw new MEException.NotPermitted(attribute);
        } else if(IUnitAccessAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
           throw new MEException.NotPermitted(attribute); 
        } else {
            changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, 
                                  createAVC, fireAVC, 
                                  modifiedElements, avcEvents);
        }
        return changed;
    }
/** Adds the controller and storage volume associations to the
  *  associations of the superclass <br>
  *  @return Collection of the associations of this object.
  */
    public Collection getAssociations(){
        // The two association fields are read under this object's lock.
        Collection associations = super.getAssociations();
        synchronized(this){
            associations.add(_controller);
            associations.add(_storageVolume);
        }
        return associations;
    }

    void deleteAssociations(){
        super.deleteAssociations();
    }

    /**
     * After the superclass step, this UnitAccess is detached from its controller and its volume.
     * Each one is added to modifiedElements only when its remove call reports a change.
     */
    void hibernateAssociations(List elementsToBeHibernated,
                               boolean createAVC, boolean fireAVC, 
                               Collection modifiedElements, 
                               Collection avcEvents){
        super.hibernateAssociations(elementsToBeHibernated, 
                                    createAVC, fireAVC, 
                                    modifiedElements, avcEvents);
        // detach this UnitAccess from its controller and storage volume
        SCSIController controller = (SCSIController) getController();
        if(controller != null && 
           controller.removeUnitAccess(this, createAVC, fireAVC, avcEvents)){
                addToModifiedElements(modifiedElements, controller);
        }
        StorageVolume storage = (StorageVolume) getStorageVolume();
        if(storage != null && 
           storage.removeUnitAccess(this, createAVC, fireAVC, avcEvents)){
                addToModifiedElements(modifiedElements, storage);
        }
    }    
    
    /**
     * The copy gets its own association objects, so it shares none with this instance.
     */
    public Object clone(){
        UnitAccess clonedObj = (UnitAccess) super.clone();
            clonedObj._controller = cloneAssociation(clonedObj, _controller);
            clonedObj._storageVolume = cloneAssociation(clonedObj, _storageVolume);
        return clonedObj;
    }
    
    public ManagedElement deepClone(Map clonedElements){
        UnitAccess clonedObj = (UnitAccess) super.deepClone(clonedElements);
            clonedObj._controller = deepCloneAssociation(clonedObj, 
                                                         _controller, 
                                                         clonedElements);
            clonedObj._storageVolume = deepCloneAssociation(clonedObj, 
                                                            _storageVolume, 
                                                            clonedElements);
        return clonedObj;
    }    
    
    /**
     * Only the LUN id has a flag. Whether the host port WWN is set follows from it being non-null.
     */
    public void markEverythingSet(boolean flag){
        super.markEverythingSet(flag);
        markExposedLunIdSet(flag);
    }
    
    /** Constructs a UnitAccess instance with the specified SCSIController,
      *  StorageVolume and hostPortWWN
      *  @param   controller    SCSIController object of the UnitAccess instance
      *  @param   hostPortWWN   hostPortWWN object of the Unit instance
      */
    public UnitAccess(SCSIController controller, StorageVolume storageVolume, 
                      String hostPortWWN){
        this(null, controller, storageVolume, hostPortWWN);
    }
    
    /** Constructs a UnitAccess instance with the specified SCSIController
      *  and StorageVolume, without a hostPortWWN
      * @parame meService null for standard management EngineServiceLocator
      *         or non null for MEService specific operation
      *  @param   controller    SCSIController object of the UnitAccess instance
      */
    public UnitAccess(MEService meService, SCSIController controller, 
                                           StorageVolume storageVolume){
        this(meService, controller, storageVolume, null);
    }

    /** Constructs a UnitAccess instance with the specified SCSIController,
      *  StorageVolume and hostPortWWN
      * @parame meService null for standard management EngineServiceLocator
      *         or non null for MEService specific operation
      *  @param   controller    SCSIController object of the UnitAccess instance
      *  @param   hostPortWWN   hostPortWWN object of the Unit instance
      */
    public UnitAccess(MEService meService, SCSIController controller, 
                      StorageVolume storageVolume, String hostPortWWN){
        // setKey must come last, because createKey reads the keys of both elements. The setters
        // reject a null controller or volume before that point.
        super(meService, ElementType.UNITACCESS);
        setController(controller);
        // A null host port WWN is allowed.
        _hostPortWWN = hostPortWWN;
        setStorageVolume(storageVolume);
        setKey(createKey(controller, hostPortWWN, storageVolume));
    }

    /** Sets specified SCSI Controller into UnitAccess instance
      *  @param   controller    SCSIController object to be set into 
      *                         UnitAccess instance
      */
    private void setController(SCSIController controller) {
        if (controller == null) {
            throw new IllegalArgumentException("Controller is null");
        }
        _controller = new Association(controller);
    }

    /** Sets specified StorageVolume into UnitAccess instance
      *  @param   storageVolume StorageVolume object to be set into 
      *                         UnitAccess instance
      */
    private void setStorageVolume(StorageVolume storageVolume) {
        if (storageVolume == null) {
            throw new IllegalArgumentException("StorageVolume is null");
        }
        _storageVolume = new Association(storageVolume);
    }

    /** Sets specified HostPortWWN into UnitAccess instance
      *  @param   hostPortWWN hostPortWWN object to be set into UnitAccess instance
      */
    public void setHostPortWWN(String hostPortWWN) {
        // The key is not rebuilt here, so it keeps the WWN given at construction.
        _hostPortWWN = hostPortWWN;
    }

    /** Checks if hostPortWWN is set into UnitAccess instance
      *  @return  TRUE if hostPortWWN has been set else False                 
      */
    public boolean isHostPortWWNSet() {
        return _hostPortWWN != null;
    }
    
    /** Create a unique key for UnitAccess instance with specified hostPortWWN
      *  and SCSIController
      *  @param   controller    SCSIController Object to be set into key
      *  @param   hostPortWWN   hostPortWWN object to be set into key
      *  @param   storageVolume StorageVolume object to be set into key
      */
    public static IKey createKey(SCSIController controller, String hostPortWWN, 
                                 StorageVolume storageVolume) {
        // A null WWN is keyed as the empty string, so null and "" give the same key. The
        // controller and volume must be non-null. The key nests the WWN key outside a key of
        // volume and controller.
        if(hostPortWWN == null) {
            hostPortWWN = "";
        }
        return new ScopedKey(
                   new StringKey(ElementType.UNITACCESS, hostPortWWN), 
                   new ScopedKey(storageVolume.getKey(), controller.getKey()));
    }

    /** Get the SCSI Controller of this UnitAccess instance <br>
      * @return ISCSIController :Value of SCSIController of the instance
      */
    public ISCSIController getController() {
        return (ISCSIController) _controller.getReference();
    }

    /** Get the Storage Volume of this UnitAccess instance <br>
      * @return IStorageVolume :Value of StorageVolume of the instance
      */
    public IStorageVolume getStorageVolume() {
        return (IStorageVolume) _storageVolume.getReference();
    }

    /** Get the hostPortWWN of this UnitAccess instance <br>
      * @return String :Value of hostPortWWN of the instance
      */
    public String getHostPortWWN() {
        return _hostPortWWN;
    }

    /** Get the container System of this UnitAccess instance <br>
      * @return CMSystem :Value of System of the instance
      */
    public ICMSystem getContainer(){
        // The container is always the controller's container.
        return getController().getContainer();
    }

    /** Get the exposedLunId of this UnitAccess instance <br>
      * @return int :Value of exposedLunId of the instance
      */
    public int getExposedLunId() {
        return _exposedLunId;
    }

    /** Set the exposedLunId of this UnitAccess instance <br>
      * @param exposedLunId int : Value of exposedLunId of the instance
      */
    public boolean setExposedLunId(int exposedLunId) {
        // Sets the value without creating or firing an AVC.
        return setExposedLunId(exposedLunId, false, false, null);
    }

    /** Set the exposedLunId of this UnitAccess instance <br>
      * @param exposedLunId int : Value of exposedLunId of the instance
      * @param createAVC Should an AVC be created
      * @param fireAVC   Should an AVC event be created and inserted into the queue 
      * @param avcEvents Queue to hold the AVC events
      */
    public boolean setExposedLunId(int exposedLunId, boolean createAVC, 
                                   boolean fireAVC, Collection avcEvents){
        boolean changed = false;
        // The id is marked set even when the value does not change, so setting 0 on a new object
        // returns false but sets the flag.
        markExposedLunIdSet(true);
        if (_exposedLunId != exposedLunId) {
            changed = true;
            int oldValue = _exposedLunId;
            _exposedLunId = exposedLunId;
            if (createAVC) {
                // An AVC holding the old and new values as Integers is made only when createAVC is
                // true. fireAVC and avcEvents are passed on as given.
                attributeUpdated(fireAVC, avcEvents, IUnitAccessAttributes.ATTR_EXPOSEDLUNID, 
                                 new Integer(oldValue), 
                                 new Integer(_exposedLunId));
            }
        }
        return changed;
    }

    /**  Checks if exposedLunId has been set
      */
    public boolean isExposedLunIdSet() {
        return _isExposedLunIdSet;
    }
    
    /**  Marks the exposedLunId as set or not set
         
         @param flag       New value of the flag - true or false
      */
    public void markExposedLunIdSet(boolean flag) {
        _isExposedLunIdSet = flag;
    }
}
