/*
 * Models an operating-system volume as a managed element, identified by its volume label scoped
 * under the key of its containing system. Optional attributes (user label, file system name,
 * access path, device names) each carry a "set" flag that is separate from the value. Merging
 * another volume through updateWithoutVerification copies only the flagged fields. The generic
 * attribute methods dispatch on attribute constants by identity and fall back to StorageExtent for
 * anything not listed in _attributes.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class OSVolume extends StorageExtent implements IOSVolume {
	
	static final long serialVersionUID = 1;

	/**
	 * Assigned only by the constructor and part of the key, so it has no setter, is always
	 * reported as set, and is refused by the by-attribute update.
	 */
	private String _volumeLabel;
	
	private String _userLabel;
	/**
	 * Each "set" flag records that a value was supplied, even null, so a merge can tell
	 * "explicitly null" from "not provided".
	 */
	private boolean _isUserLabelSet = false;
	
	private String _fileSystemName;
	private boolean _isFileSystemNameSet = false;
	
	private String _accessPath;
	private boolean _isAccessPathSet = false;
	
	/**
	 * Holds device-name strings; addOSDeviceName keeps them unique and non-null.
	 */
	private java.util.ArrayList _osDeviceNames = new java.util.ArrayList();
	private boolean _isOSDeviceNamesSet = false;
	
	private ManagedElement.Association _container;
	
	/**
	 * Appended to the superclass list by getElementAttributes, so the order here follows the
	 * superclass entries.
	 */
	public static final IAttribute[] _attributes = {
		IOSVolumeAttributes.ATTR_ASSOC_OSVOLUME_CONTAINER, 
		IOSVolumeAttributes.ATTR_VOLUMELABEL, 
		IOSVolumeAttributes.ATTR_USERLABEL,
		IOSVolumeAttributes.ATTR_ACCESSPATH, 
		IOSVolumeAttributes.ATTR_FILESYSTEMNAME, 
		IOSVolumeAttributes.ATTR_OSDEVICENAMES};
	
	Collection getElementAttributes()
	{
		// The superclass collection is extended in place and returned.
		Collection attributes = super.getElementAttributes();
		
		for (int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
		
		return attributes;
	}
	
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
	{
		// The container is reported as its association key rather than as the referenced element.
		if (IOSVolumeAttributes.ATTR_ASSOC_OSVOLUME_CONTAINER == attribute)
			return getAssociationKey(_container);
		else if (IOSVolumeAttributes.ATTR_VOLUMELABEL == attribute)
			return getVolumeLabel();
		else if (IOSVolumeAttributes.ATTR_USERLABEL == attribute)
			return getUserLabel();
		else if (IOSVolumeAttributes.ATTR_FILESYSTEMNAME == attribute)
			return getFileSystemName();
		else if (IOSVolumeAttributes.ATTR_ACCESSPATH == attribute)
			return getAccessPath();
		else if (IOSVolumeAttributes.ATTR_OSDEVICENAMES == attribute)
			return getOSDeviceNames();
		else
			return super.getElementAttributeValue(attribute);
	}
	
	boolean isElementAttributeSet(IAttribute attribute)
	{
		// Container and volume label are assigned in the constructor, so they count as set without
		// a flag.
		if (IOSVolumeAttributes.ATTR_ASSOC_OSVOLUME_CONTAINER == attribute) 
			return true; 
		else if (IOSVolumeAttributes.ATTR_VOLUMELABEL == attribute)
			return true; 
		else if (IOSVolumeAttributes.ATTR_USERLABEL == attribute)
			return isUserLabelSet();
		else if (IOSVolumeAttributes.ATTR_FILESYSTEMNAME == attribute)
			return isFileSystemNameSet();
		else if (IOSVolumeAttributes.ATTR_ACCESSPATH == attribute)
			return isAccessPathSet();
		else if (IOSVolumeAttributes.ATTR_OSDEVICENAMES == attribute)
			return isOSDeviceNamesSet();
		else
			return super.isElementAttributeSet(attribute);
	}
	
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		boolean changed = false;  //indicates whether MO is modified as a result of update
		
		OSVolume ov = (OSVolume) me;
		
		// Superclass fields are merged first; the result is then OR-ed with each field below, so
		// one change anywhere makes the whole call return true.
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		
		if (ov.isUserLabelSet())
			if (setUserLabel(ov._userLabel, createAVC, fireAVC, avcEvents)) changed = true;
		if (ov.isFileSystemNameSet())
			if (setFileSystemName(ov._fileSystemName, createAVC, fireAVC, avcEvents)) changed = true;
		if (ov.isAccessPathSet())
			if (setAccessPath(ov._accessPath, createAVC, fireAVC, avcEvents)) changed = true;
		// Device names are combined through mergeCollections rather than replaced, and the flag is
		// marked even when the merge changes nothing.
		if (ov.isOSDeviceNamesSet()) {
			markOSDeviceNamesSet(true);
			MergeResult result = mergeCollections(_osDeviceNames, ov._osDeviceNames);
			if (result.isChanged()) {
				changed = true;
				if (createAVC) {
					// A cloned snapshot is recorded as the new value so later edits to the live
					// list do not alter the event; the old value is passed as null.
					result.setNewValue((java.util.Collection)_osDeviceNames.clone());
					attributeUpdated(fireAVC, avcEvents, IOSVolumeAttributes.ATTR_OSDEVICENAMES, null, result); 
				}
			}
		}
				
		return changed;
	}

	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue {
		boolean changed = false;  //indicates whether MO is modified as a result of update

		// Every attribute this class adds is rejected here, so only superclass attributes can be
		// updated by name; OSVolume fields change only through setters or a whole-element merge.
		if (IOSVolumeAttributes.ATTR_ASSOC_OSVOLUME_CONTAINER == attribute) throw new MEException.NotPermitted(attribute);
		else if (IOSVolumeAttributes.ATTR_VOLUMELABEL == attribute) throw new MEException.NotPermitted(attribute);

		else if (IOSVolumeAttributes.ATTR_USERLABEL == attribute) throw new MEException.NotPermitted(attribute);
		else if (IOSVolumeAttributes.ATTR_ACCESSPATH == attribute) throw new MEException.NotPermitted(attribute);
		else if (IOSVolumeAttributes.ATTR_FILESYSTEMNAME == attribute) throw new MEException.NotPermitted(attribute);
		else if (IOSVolumeAttributes.ATTR_OSDEVICENAMES == attribute) throw new MEException.NotPermitted(attribute);
		else changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);

		return changed;
	}
	
	public java.util.Collection getAssociations()
	{
		Collection associations = super.getAssociations();
		
		// Locks on this element while the container association is added to the collection the
		// superclass built.
		synchronized (this) {
			associations.add(_container);
		}
		
		return associations;
	}
	
	void deleteAssociations() {
		super.deleteAssociations();
	}
		
	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
	{
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		// After the superclass hibernates its associations, the volume is detached from its
		// container, which may record the container as modified.
		_removeContainer((CMSystem) getContainer(), createAVC, fireAVC, modifiedElements, avcEvents);
	}
	
	public Object clone()
	{
		OSVolume clonedObj = (OSVolume) super.clone();
		// The association is rebuilt to point from the clone, and the device-name list is copied
		// so the two objects do not share one list.
		clonedObj._container = ManagedElement.cloneAssociation(clonedObj, _container);
		clonedObj._osDeviceNames = (ArrayList) _osDeviceNames.clone();		
		return clonedObj;
	}
	
	public ManagedElement deepClone(Map clonedElements)
	{
		OSVolume clonedObj = (OSVolume) super.deepClone(clonedElements);
		// clonedElements is passed so the container association resolves to an already-cloned
		// system where one exists.
		clonedObj._container = ManagedElement.deepCloneAssociation(clonedObj, _container, clonedElements);
		return clonedObj;
	}
	
	/**
	 * Only the four optional flags exist; label and container need none.
	 */
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
		markUserLabelSet(flag);
		markAccessPathSet(flag);
		markFileSystemNameSet(flag);
		markOSDeviceNamesSet(flag);
	}
	
	public OSVolume(CMSystem container, String volumeLabel)
	{
		// Delegates with a null service.
		this(null, container, volumeLabel); 
	}
	
	public OSVolume(MEService meService, CMSystem container, String volumeLabel)
	{
		super(meService, ElementType.OSVOLUME);
		
		setContainer(container, volumeLabel);
	}
	
	private void setContainer(CMSystem container, String volumeLabel) {
		// Fails before any field is assigned, so a rejected construction leaves no half-built key.
		if (container == null)
			throw new IllegalArgumentException("Container is null");
		_container = new ManagedElement.Association(container);
		_volumeLabel = volumeLabel;
		
		// The key depends on both arguments; changing the label after this point would not update
		// it.
		setKey(createKey(container, volumeLabel));		
	}
	
	public static IKey createKey(CMSystem container, String volumeLabel) {
		// A StringKey of the label wrapped in a ScopedKey with the container's key, so label "C:"
		// on two different systems yields two distinct keys.
		return new ScopedKey(new StringKey(ElementType.OSVOLUME, volumeLabel),
				container.getKey());		
	} 
	
	public ICMSystem getContainer() {
		return (ICMSystem)_container.getReference();
	}
	
	private void _removeContainer(CMSystem container, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) {
		// A volume with no container has nothing to detach.
		if (container == null)
			return;
		boolean changed = false;
		ElementType t = container.getElementType();
		// Only HOST containers are handled; any other type leaves changed false, so the container
		// is not added to modifiedElements.
		if (t == ElementType.HOST) {
			Host h = (Host)container;
			changed = h.removeLocalVolume(this, createAVC, fireAVC, avcEvents);
		}		
		if (changed)
			addToModifiedElements(modifiedElements, container);
	}
	
	public String getVolumeLabel() {
		return _volumeLabel;
	}
	
	public String getUserLabel() {
		return _userLabel;
	}

	public boolean setUserLabel(String userLabel) {
		// Public form: creates no change event and passes no event collection.
		return setUserLabel(userLabel, false, false, null);
	}

	boolean setUserLabel(String userLabel, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		// Marked before comparing, so assigning the current value still sets the flag but returns
		// false.
		markUserLabelSet(true);
		// The reference test short-circuits identical values, including both null; otherwise
		// equals decides. Old null with new "x" gives a change; old "x" with new null gives
		// !"x".equals(null), also a change.
		if ((_userLabel != userLabel) && (_userLabel == null || !_userLabel.equals(userLabel))) {
			changed = true;
			String oldUserLabel = _userLabel;
			_userLabel = userLabel;
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, IOSVolumeAttributes.ATTR_USERLABEL, oldUserLabel, _userLabel);
		}
		return changed;
	}

	public boolean isUserLabelSet() {
		return _isUserLabelSet;
	}

	public void markUserLabelSet(boolean flag) {
		_isUserLabelSet = flag;
	}
	
	public String getFileSystemName() {
		return _fileSystemName;
	}
	
	public boolean setFileSystemName(String fileSystemName) {
		return setFileSystemName(fileSystemName, false, false, null);
	}
	
	boolean setFileSystemName(String fileSystemName, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		markFileSystemNameSet(true);
		// Same null-aware comparison as setUserLabel: both null means no change.
		if ((_fileSystemName != fileSystemName) && (_fileSystemName == null || !_fileSystemName.equals(fileSystemName))) {
			changed = true;
			String oldFileSystemName = _fileSystemName;
			_fileSystemName = fileSystemName;
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, IOSVolumeAttributes.ATTR_FILESYSTEMNAME, oldFileSystemName, _fileSystemName);
		}
		return changed;
	}

	public boolean isFileSystemNameSet() {
		return _isFileSystemNameSet;
	}

	public void markFileSystemNameSet(boolean flag) {
		_isFileSystemNameSet = flag;
	}

	public String[] getOSDeviceNames() {
		// Returns a new array on each call; an empty list gives a zero-length array.
		return (String[])_osDeviceNames.toArray(new String[0]);
	}
	
	public boolean hasOSDeviceName(String name) {
		// A linear scan that calls equals on each stored name, so a null argument matches nothing
		// for names added through addOSDeviceName.
		for (int i = 0; i < _osDeviceNames.size(); i++)
			if (_osDeviceNames.get(i).equals(name))
				return true;
		return false;
	}

	public boolean addOSDeviceName(String deviceName) {
		if (deviceName == null)
			throw new IllegalArgumentException("deviceName can't be null");
		// A duplicate returns false and leaves the set flag untouched; the flag is marked only
		// when a name is actually added.
		if (_osDeviceNames.contains(deviceName))
			return false;
		_osDeviceNames.add(deviceName);
		markOSDeviceNamesSet(true);
		return true;
	}

	public boolean isOSDeviceNamesSet() {
		return _isOSDeviceNamesSet;
	}

	public void markOSDeviceNamesSet(boolean flag) {
		_isOSDeviceNamesSet = flag;
	}
	
	public String getAccessPath() {
		return _accessPath;
	}
	
	public boolean setAccessPath(String accessPath) {
		return setAccessPath(accessPath, false, false, null);
	}

	boolean setAccessPath(String accessPath, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		markAccessPathSet(true);
		// Same change rule as the other setters; the event carries the old and new paths only when
		// createAVC is true.
		if ((_accessPath != accessPath) && (_accessPath == null || !_accessPath.equals(accessPath))) {
			changed = true;
			String oldAccessPath = _accessPath;
			_accessPath = accessPath;
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, IOSVolumeAttributes.ATTR_ACCESSPATH, oldAccessPath, _accessPath);
		}
		return changed;
	}

	public boolean isAccessPathSet() {
		return _isAccessPathSet;
	}

	public void markAccessPathSet(boolean flag) {
		_isAccessPathSet = flag;
	}

}
