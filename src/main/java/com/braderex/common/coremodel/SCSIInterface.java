/*
 * Models one SCSI path that links an initiator controller, an optional target controller and a
 * storage volume, and carries seven scalar attributes, each paired with a set flag. The three
 * associations and the key are fixed in the constructor. Scalar values change only through the
 * typed setters or by merging another SCSIInterface in updateWithoutVerification, because the
 * generic attribute update rejects every attribute declared here. Each setter marks its flag,
 * stores a differing value and, when asked, records a change event through attributeUpdated.
 * Hibernation and controller removal detach this element from its peers and add each peer that
 * reports a change to modifiedElements.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SCSIInterface extends CMAssociation implements ISCSIInterface {

    /** Serialization */
    static final long serialVersionUID = 1L;

    /**
     * Each scalar field has a companion _is...Set flag, so an untouched field, which still holds
     * the Java default 0 or null, can be told apart from one that was explicitly assigned.
     * updateWithoutVerification copies a field only when its flag is true on the source.
     */
    private int _initiatorId;
    private boolean _isInitiatorIdSet = false;
    private int _targetId;
    private boolean _isTargetIdSet = false;
    private int _lunId;
    private boolean _isLunIdSet = false;
    private String _osDeviceName;
    private boolean _isOSDeviceNameSet = false;
    private long _timing;
    private boolean _isTimingSet = false;
    private long _timestamp;
    private boolean _isTimestampSet = false;

    /**
     * Held as a long while _lunId is an int; the two have separate flags and are copied
     * independently during a merge.
     */
    private long _fcpLunId;
    private boolean _isFCPLunIdSet = false;

    /**
     * _controller and _storageVolume are non-null after construction because their setters reject
     * null. _targetController stays null when no target controller was given, and
     * getTargetController and hibernateAssociations check for that case.
     */
    private Association _controller;
    private Association _storageVolume;
    private Association _targetController;

    /**
     * getElementAttributes appends these to the parent's list. Each of the three dispatch methods
     * below must handle every entry, or that entry falls through to the superclass.
     */
    public static final IAttribute[] _attributes = { 
        ISCSIInterfaceAttributes.ATTR_ASSOC_CONTROLLER,
        ISCSIInterfaceAttributes.ATTR_ASSOC_STORAGEVOLUME,
        ISCSIInterfaceAttributes.ATTR_ASSOC_TARGETCONTROLLER,
        ISCSIInterfaceAttributes.ATTR_INITIATORID,
        ISCSIInterfaceAttributes.ATTR_TARGETID,
        ISCSIInterfaceAttributes.ATTR_LUNID,
        ISCSIInterfaceAttributes.ATTR_OSDEVICENAME,
        ISCSIInterfaceAttributes.ATTR_SCSITIMING,
        ISCSIInterfaceAttributes.ATTR_SCSITIMESTAMP,
        ISCSIInterfaceAttributes.ATTR_FCPLUNID
    };

    /* for IElement */

    Collection getElementAttributes() {
        // Takes the superclass's collection and appends this class's ten attributes, so callers
        // see inherited and local attributes together.
        Collection attributes = super.getElementAttributes();
        for (int i = 0; i < _attributes.length; i++) {
            attributes.add(_attributes[i]);
        }

        return attributes;
    }

    Object getElementAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute
    {
        // Attributes are matched by reference identity (==), so only the shared constant instances
        // are recognised. Association attributes yield the related element's key via
        // getAssociationKey, int and long values are boxed, and anything unmatched goes to the
        // superclass.
        if (ISCSIInterfaceAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
            return getAssociationKey(_controller);
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
            return getAssociationKey(_storageVolume);
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_TARGETCONTROLLER == attribute) {
            return getAssociationKey(_targetController);
        } else if (ISCSIInterfaceAttributes.ATTR_INITIATORID == attribute) {
            return new Integer(getInitiatorId());
        } else if (ISCSIInterfaceAttributes.ATTR_TARGETID == attribute) {
            return new Integer(getTargetId());
        } else if (ISCSIInterfaceAttributes.ATTR_LUNID == attribute) {
            return new Integer(getLunId());
        } else if (ISCSIInterfaceAttributes.ATTR_FCPLUNID == attribute) {
            return new Long(getFCPLunId());
        } else if (ISCSIInterfaceAttributes.ATTR_OSDEVICENAME == attribute) {
            return getOSDeviceName();
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMING == attribute) {
            return new Long(getTiming());
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMESTAMP == attribute) {
            return new Long(getTimestamp());
        } else {
            return super.getElementAttributeValue(attribute);
        }
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        // Associations count as set unconditionally because the constructor assigns them. Scalars
        // report their own flag, so a field still at its default because it was never assigned
        // reads as unset.
        if (ISCSIInterfaceAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
            return true;
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
            return true;
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_TARGETCONTROLLER == attribute) {
            return true;
        } else if (ISCSIInterfaceAttributes.ATTR_INITIATORID == attribute) {
            return isInitiatorIdSet();
        } else if (ISCSIInterfaceAttributes.ATTR_TARGETID == attribute) {
            return isTargetIdSet();
        } else if (ISCSIInterfaceAttributes.ATTR_LUNID == attribute) {
            return isLunIdSet();
        } else if (ISCSIInterfaceAttributes.ATTR_FCPLUNID == attribute) {
            return isFCPLunIdSet();
        } else if (ISCSIInterfaceAttributes.ATTR_OSDEVICENAME == attribute) {
            return isOSDeviceNameSet();
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMING == attribute) {
            return isTimingSet();
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMESTAMP == attribute) {
            return isTimestampSet();
        } else {
            return super.isElementAttributeSet(attribute);
        }
    }

    /**
     * Merges another SCSIInterface into this one. The superclass merge runs first, then each
     * scalar is copied only if the source marks it set. The result is true if the superclass or
     * any setter reported a change. Associations are not copied. Example: the source has only LUN
     * id 7 set and this element holds 4, so setLunId(7) returns true and, when createAVC is true,
     * one LUN id event is created.
     */
    boolean updateWithoutVerification(ManagedElement me,
        boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        boolean changed = false;

        // The cast requires me to be an SCSIInterface; any other element type throws
        // ClassCastException before anything is updated.
        SCSIInterface si = (SCSIInterface) me;

        changed = super.updateWithoutVerification(me,
            createAVC, fireAVC, modifiedElements, avcEvents);

        // obtain changed attrs


        if (si.isInitiatorIdSet()) {
            if (setInitiatorId(si.getInitiatorId(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isTargetIdSet()) {
            if (setTargetId(si.getTargetId(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isLunIdSet()) {
            if (setLunId(si.getLunId(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isFCPLunIdSet()) {
            if (setFCPLunId(si.getFCPLunId(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isOSDeviceNameSet()) {
            if (setOSDeviceName(si.getOSDeviceName(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isTimingSet()) {
            if (setTiming(si.getTiming(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        if (si.isTimestampSet()) {
            if (setTimestamp(si.getTimestamp(), 
                    createAVC, fireAVC, avcEvents)) {
                changed = true;
            }
        }

        return changed;
    }


    /**
     * Every attribute declared by this class is rejected with NotPermitted, so these values can
     * change only through the typed setters or a whole-element merge; all other attributes are
     * handled by the superclass.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, 
        boolean mayBeDynamic,
        boolean createAVC,
        boolean fireAVC, Collection modifiedElements, 
        Collection avcEvents)
        throws MEException.InvalidAttribute,
        MEException.NotPermitted,
        MEException.InvalidAttributeValue
    {
        boolean changed = false;

        if (ISCSIInterfaceAttributes.ATTR_INITIATORID == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_TARGETID == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_LUNID == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_FCPLUNID == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_OSDEVICENAME == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMING == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_SCSITIMESTAMP == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_CONTROLLER == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_STORAGEVOLUME == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (ISCSIInterfaceAttributes.ATTR_ASSOC_TARGETCONTROLLER == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else {
            changed = super.updateWithoutVerification(attribute, value,
                mayBeDynamic, createAVC, fireAVC,
                modifiedElements, avcEvents);
        }

        return changed;
    }

    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();

        // Holds this object's monitor while the three association fields are read and added.
        // _targetController is null when the interface was built without a target controller, and
        // that null is added as is.
        synchronized (this) {
            associations.add(_controller);
            associations.add(_storageVolume);
            associations.add(_targetController);
        }

        return associations;
    }


    void deleteAssociations()
    {
        super.deleteAssociations();
    }

    void hibernateAssociations(List elementsToBeHibernated,
        boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        // Superclass hibernation runs first. This interface is then removed from the initiator
        // controller's accessed storage, the target controller's exposed storage and the volume's
        // exposures. Each peer whose removal call returns true is added to modifiedElements. The
        // casts require the peers to be the concrete SCSIController and StorageVolume classes.
        super.hibernateAssociations(elementsToBeHibernated,
            createAVC, fireAVC, modifiedElements, avcEvents);
        SCSIController controller = 
            (SCSIController) getController();
        if (controller != null) {
            if (controller.removeAccessedStorage(this, 
                    createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, controller);
            }
        }
        SCSIController targetController = 
            (SCSIController) getTargetController();
        if (targetController != null) {
            if (targetController.removeExposedStorage(this, 
                    createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, targetController);
            }
        }
        StorageVolume storage = (StorageVolume) getStorageVolume();
        if (storage != null) {
            if (storage.removeExposure(this, createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, storage);
            }
        }
    }

    public Object clone()
    {
        // super.clone leaves the association fields as they were in the original. Each is then
        // replaced by the result of cloneAssociation with the clone as owner.
        SCSIInterface clonedObj = (SCSIInterface) super.clone();

        clonedObj._controller = cloneAssociation(clonedObj, _controller);
        clonedObj._storageVolume = cloneAssociation(clonedObj, _storageVolume);
        clonedObj._targetController = cloneAssociation(clonedObj, _targetController);

        return clonedObj;
    }

    public ManagedElement deepClone(Map clonedElements)
    {
        // Same as clone, but deepCloneAssociation also receives the clonedElements map that is
        // passed through the whole deep clone.
        SCSIInterface clonedObj = (SCSIInterface) super.deepClone(clonedElements);
		
        clonedObj._controller = deepCloneAssociation(clonedObj, 
            _controller, clonedElements);
        clonedObj._storageVolume = deepCloneAssociation(clonedObj, 
            _storageVolume, clonedElements);
        clonedObj._targetController = deepCloneAssociation(clonedObj, 
            _targetController, clonedElements);

        return clonedObj;
    }

    public void markEverythingSet(boolean flag) {
        // Sets or clears all seven scalar flags after the superclass's own. With flag false, a
        // later merge from this element copies none of these values.
        super.markEverythingSet(flag);

        markInitiatorIdSet(flag);
        markTargetIdSet(flag);
        markLunIdSet(flag);
        markFCPLunIdSet(flag);
        markOSDeviceNameSet(flag);
        markTimingSet(flag);
        markTimestampSet(flag);
    }

	
    public SCSIInterface(SCSIController controller, 
        SCSIController targetController,
        StorageVolume storageVolume)
    {
        // Passes null for the MEService.
        this(null, controller, targetController, storageVolume);
    }


    public SCSIInterface(MEService meService,
        SCSIController controller,
        SCSIController targetController,
        StorageVolume storageVolume)
    {
        // The setters run before createKey, so a null controller or volume raises
        // IllegalArgumentException with a message instead of a NullPointerException inside
        // createKey.
        super(meService, ElementType.SCSIINTERFACE);

        setController(controller);
        setTargetController(targetController);
        setStorageVolume(storageVolume);
        setKey(createKey(controller, targetController, storageVolume));
    }

    private void setController(SCSIController controller) {
        if (controller == null) {
            throw new IllegalArgumentException("Controller is null");
        }
        _controller = new Association(controller);
    }

    private void setTargetController(SCSIController targetController) {
        if (targetController == null) {
            _targetController = null;
        } else {
            _targetController = new Association(targetController);
        }
    }

    private void setStorageVolume(StorageVolume storageVolume) {
        if (storageVolume == null) {
            throw new IllegalArgumentException("StorageVolume is null");
        }
        _storageVolume = new Association(storageVolume);
    }

    /**
     * Builds the identity key from the peers' keys and requires a non-null controller and
     * storageVolume; targetController may be null.
     */
    public static IKey createKey(SCSIController controller,
        SCSIController targetController,
        StorageVolume storageVolume)
    {
        IKey scope;
		
        // Example: with controller key C, target key T and volume key V, the result is
        // ScopedKey(typeKey, ScopedKey(V, ScopedKey(T, C))). Without a target it is
        // ScopedKey(typeKey, ScopedKey(V, C)).
        if (targetController != null) {
            scope = new ScopedKey(targetController.getKey(), controller.getKey());
        } else {
            scope = controller.getKey();
        }
		
        return new ScopedKey(new StringKey(ElementType.SCSIINTERFACE, ""),
            new ScopedKey(storageVolume.getKey(), scope));
    }

    public ISCSIController getController() {
        return (ISCSIController) _controller.getReference();
    }

    public IStorageVolume getStorageVolume() {
        return (IStorageVolume) _storageVolume.getReference();
    }

    public ISCSIController getTargetController() {
        // Returns null when no target controller was given, since the constructor leaves
        // _targetController null in that case.
        if (_targetController == null) {
            return null;
        }

        return (ISCSIController) _targetController.getReference();
    }

    public ICMSystem getContainer()
    {
        // The container comes from the initiator controller, not from the target controller.
        return getController().getContainer();
    }

    boolean removeController(SCSIController controller,
        boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        // Returns false at once unless _controller reports equal to the given controller.
        // Otherwise the link is detached from the target controller and the storage volume, and
        // each peer whose removal returns true is added to modifiedElements. The initiator
        // controller itself is not touched here.
        if (!_controller.equals(controller)) {
            return false;
        }

        // controller has changed, we need to remove this link
        // and StorageVolume as well, since the link is
        // sort of a leaf.
        SCSIController targetController = (SCSIController) getTargetController();

        if (targetController != null) {
            if (targetController.
                removeExposedStorage(this, 
                    createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, targetController);
            }
        }
        StorageVolume storage = (StorageVolume) getStorageVolume();
        if (storage != null) {
            if (storage.removeExposure(this, 
                    createAVC, fireAVC, avcEvents)) {
                addToModifiedElements(modifiedElements, storage);
            }
        }

        return false;
    }

    public int getInitiatorId() {
        return _initiatorId;
    }

    public boolean setInitiatorId(int initiatorId) {
        // Updates the value and the flag without creating any change event.
        return setInitiatorId(initiatorId, false, false, null);
    }

    public boolean setInitiatorId(int initiatorId, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Marks the flag even when the value is unchanged, so a later merge still copies it.
        // Returns true only when the value differs; with createAVC, the old and new values are
        // boxed and passed to attributeUpdated along with fireAVC and avcEvents. Example: holding
        // 0, setInitiatorId(0, ...) returns false with no event, while setInitiatorId(2, true,
        // ...) returns true with an event from 0 to 2.
        boolean changed = false;

        markInitiatorIdSet(true);

        if (_initiatorId != initiatorId) {
            changed = true;
            int oldValue = _initiatorId;
            _initiatorId = initiatorId;

            if (createAVC) {
                attributeUpdated(fireAVC, avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_INITIATORID,
                    new Integer(oldValue),
                    new Integer(_initiatorId));
            }
        }

        return changed;
    }

    public boolean isInitiatorIdSet() {
        return _isInitiatorIdSet;
    }

    public void markInitiatorIdSet(boolean flag) {
        // Changes only the flag and keeps the stored value, so clearing it hides the value from
        // merges and from isElementAttributeSet without resetting the value.
        this._isInitiatorIdSet = flag;
    }

    public int getTargetId() {
        return _targetId;
    }

    public boolean setTargetId(int targetId) {
        return setTargetId(targetId, false, false, null);
    }

    public boolean setTargetId(int targetId, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Same mark-then-compare pattern as setInitiatorId, with the event tagged ATTR_TARGETID.
        boolean changed = false;

        markTargetIdSet(true);

        if (_targetId != targetId) {
            changed = true;
            int oldValue = _targetId;
            _targetId = targetId;

            if (createAVC) {
                attributeUpdated(fireAVC, 
                    avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_TARGETID,
                    new Integer(oldValue),
                    new Integer(_targetId));
            }
        }

        return changed;
    }

    public boolean isTargetIdSet() {
        return _isTargetIdSet;
    }

    public void markTargetIdSet(boolean flag) {
        this._isTargetIdSet = flag;
    }

    public int getLunId() {
        return _lunId;
    }

    public boolean setLunId(int lunId) {
        return setLunId(lunId, false, false, null);
    }

    public boolean setLunId(int lunId, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Same pattern as setInitiatorId; the LUN id event uses ATTR_LUNID with boxed Integer
        // values.
        boolean changed = false;

        markLunIdSet(true);

        if (_lunId != lunId) {
            changed = true;
            int oldValue = _lunId;
            _lunId = lunId;

            if (createAVC) {
                attributeUpdated(fireAVC, 
                    avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_LUNID,
                    new Integer(oldValue),
                    new Integer(_lunId));
            }
        }

        return changed;
    }

    public boolean isLunIdSet() {
        return _isLunIdSet;
    }

    public void markLunIdSet(boolean flag) {
        this._isLunIdSet = flag;
    }

    public long getFCPLunId() {
        return _fcpLunId;
    }

    public boolean setFCPLunId(long fcpLunId) {
        return setFCPLunId(fcpLunId, false, false, null);
    }

    public boolean setFCPLunId(long fcpLunId, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Same pattern with long values boxed as Long; the comparison covers the full 64-bit
        // value.
        boolean changed = false;

        markFCPLunIdSet(true);

        if (_fcpLunId != fcpLunId) {
            changed = true;
            long oldValue = _fcpLunId;
            _fcpLunId = fcpLunId;

            if (createAVC) {
                attributeUpdated(fireAVC, 
                    avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_FCPLUNID,
                    new Long(oldValue),
                    new Long(_fcpLunId));
            }
        }

        return changed;
    }

    public boolean isFCPLunIdSet() {
        return _isFCPLunIdSet;
    }

    public void markFCPLunIdSet(boolean flag) {
        this._isFCPLunIdSet = flag;
    }

    public IOSVolume getOSVolume()
    {
        // Resolves a local OS volume only when a device name is marked set and the container is a
        // HOST. In every other case, including a null container, the result is null. The lookup by
        // device name is delegated to the host.
        IOSVolume retVal = null;
		
        if (isOSDeviceNameSet()) {
            ICMSystem container = getContainer();

            if ((container != null) &&
                (container.getElementType() == ElementType.HOST)) {
                IHost host = (IHost) container;
                retVal = host.getLocalVolumeForOSDevice(getOSDeviceName());
            }
        }

        return retVal;
    }

    public String getOSDeviceName() {
        return _osDeviceName;
    }

    public boolean setOSDeviceName(String osDeviceName) {
        return setOSDeviceName(osDeviceName, false, false, null);
    }

    /*package*/ boolean setOSDeviceName(String osDeviceName, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Package-private, unlike the other full setters, so only code in this package can request
        // change events for the device name.
        boolean changed = false;

        markOSDeviceNameSet(true);

        // The reference check comes first, then equals, so both-null and equal strings count as
        // unchanged. Example: null to null, or "a" to an equal "a", returns false. Null to a name,
        // a name to null, or one name to another returns true and, with createAVC, records the old
        // and new strings.
        if (_osDeviceName != osDeviceName) {
            if ((_osDeviceName == null) || (!_osDeviceName.equals(osDeviceName))) {
                changed = true;
                String oldOSDeviceName = _osDeviceName;
                _osDeviceName = osDeviceName;

                if (createAVC) {
                    attributeUpdated(fireAVC, 
                        avcEvents, 
                        ISCSIInterfaceAttributes.ATTR_OSDEVICENAME,
                        oldOSDeviceName,
                        _osDeviceName);
                }
            }
        }

        return changed;
    }

    public boolean isOSDeviceNameSet() {
        return _isOSDeviceNameSet;
    }

    public void markOSDeviceNameSet(boolean flag) {
        this._isOSDeviceNameSet = flag;
    }

    public long getTiming() {
        return _timing;
    }

    public boolean setTiming(long scsiTiming) {
        return setTiming(scsiTiming, false, false, null);
    }

    public boolean setTiming(long scsiTiming, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Same pattern as setInitiatorId, for the SCSI timing value stored as a long.
        boolean changed = false;

        markTimingSet(true);

        if (_timing != scsiTiming) {
            changed = true;
            long oldValue = _timing;
            _timing = scsiTiming;

            if (createAVC) {
                attributeUpdated(fireAVC, 
                    avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_SCSITIMING,
                    new Long(oldValue),
                    new Long(_timing));
            }
        }

        return changed;
    }

    public boolean isTimingSet() {
        return _isTimingSet;
    }

    public void markTimingSet(boolean flag) {
        this._isTimingSet = flag;
    }

    public long getTimestamp() {
        return _timestamp;
    }

    public boolean setTimestamp(long scsiTimestamp) {
        return setTimestamp(scsiTimestamp, false, false, null);
    }

    public boolean setTimestamp(long scsiTimestamp, 
        boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Same pattern as setInitiatorId, for the SCSI timestamp stored as a long.
        boolean changed = false;

        markTimestampSet(true);

        if (_timestamp != scsiTimestamp) {
            changed = true;
            long oldValue = _timestamp;
            _timestamp = scsiTimestamp;

            if (createAVC) {
                attributeUpdated(fireAVC, 
                    avcEvents, 
                    ISCSIInterfaceAttributes.ATTR_SCSITIMESTAMP,
                    new Long(oldValue),
                    new Long(_timestamp));
            }
        }

        return changed;
    }

    public boolean isTimestampSet() {
        return _isTimestampSet;
    }

    public void markTimestampSet(boolean flag) {
        this._isTimestampSet = flag;
    }

}
