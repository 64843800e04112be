/*
 * Models a SCSI LUN mapping as an association element that ties one SCSI controller, one host port
 * WWN and one storage volume together and carries an exposed and an accessed LUN id. The
 * constructor checks both associations and then builds the element key from the same three inputs.
 * The attribute methods extend the superclass's generic attribute table: each matches this class's
 * five attributes and otherwise defers to the superclass. Each LUN id pairs its value with a "set"
 * flag, which merges, markEverythingSet and isElementAttributeSet consult, while single-attribute
 * updates of all five attributes are refused.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.Map;

public class SCSILun_future extends CMAssociation implements ISCSILun_future {
	
	static final long serialVersionUID = 1L;
	
	/**
	 * Stays 0 until assigned, because an int cannot hold an absent value; _isExposedLunIdSet
	 * records whether an id was actually supplied.
	 */
	private int _exposedLunId;
	private boolean _isExposedLunIdSet = false;
	private int _accessedLunId;
	private boolean _isAccessedLunIdSet = false;
	private String _hostPortWWN;
	private Association _controller;
	private Association _storageVolume;
	
	/**
	 * getElementAttributes appends these after the superclass's attributes; each entry must also
	 * be handled in the value, set-test and update methods below, or lookups fall through to the
	 * superclass.
	 */
	public static final IAttribute[] _attributes = new IAttribute[] { 
		ISCSILunAttributes_future.ATTR_ASSOC_CONTROLLER, 
		ISCSILunAttributes_future.ATTR_ASSOC_STORAGEVOLUME, 
		ISCSILunAttributes_future.ATTR_HOSTPORTWWN, 
		ISCSILunAttributes_future.ATTR_EXPOSEDLUNID, 
		ISCSILunAttributes_future.ATTR_ACCESSEDLUNID 		
	};

	Collection getElementAttributes() {
		Collection attributes = super.getElementAttributes();
		for (int i=0; i<_attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	/**
	 * Attributes are matched by reference (==), so callers must pass the same constant objects
	 * from ISCSILunAttributes_future.
	 */
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
		if (ISCSILunAttributes_future.ATTR_ASSOC_CONTROLLER == attribute) {
			return getController();
		}
		if (ISCSILunAttributes_future.ATTR_ASSOC_STORAGEVOLUME == attribute) {
			return getStorageVolume();
		}
		if (ISCSILunAttributes_future.ATTR_HOSTPORTWWN == attribute) {
			return getHostPortWWN();
		}
		if (ISCSILunAttributes_future.ATTR_EXPOSEDLUNID == attribute) {
			// Boxes the stored int even when the id was never set, giving 0 on a fresh object;
			// callers use isElementAttributeSet to tell the two cases apart.
			return new Integer(getExposedLunId());
		}
		if (ISCSILunAttributes_future.ATTR_ACCESSEDLUNID == attribute) {
			return new Integer(getAccessedLunId());
		}
		return super.getElementAttributeValue(attribute); 
	}
	
	boolean isElementAttributeSet(IAttribute attribute) {
		// The associations and the host port WWN are supplied by the constructor, so they always
		// count as set; only the two LUN ids depend on their flags.
		if (ISCSILunAttributes_future.ATTR_ASSOC_CONTROLLER == attribute) {
			return true;
		}
		if (ISCSILunAttributes_future.ATTR_ASSOC_STORAGEVOLUME == attribute) {
			return true;
		}
		if (ISCSILunAttributes_future.ATTR_HOSTPORTWWN == attribute) {
			return true;
		}		
		if (ISCSILunAttributes_future.ATTR_EXPOSEDLUNID == attribute) {
			return isExposedLunIdSet();
		}
		if (ISCSILunAttributes_future.ATTR_ACCESSEDLUNID == attribute) {
			return isAccessedLunIdSet();
		}
		return super.isElementAttributeSet(attribute);
	}
	
	/**
	 * The cast throws ClassCastException for any other element type. Only ids that the source
	 * marked as set are copied, so an unset source id leaves this object's value alone; the result
	 * is true if the superclass or either id changed.
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, 
								   	  Collection modifiedElements, Collection avcEvents) {
		boolean changed = false;
		SCSILun_future si = (SCSILun_future)me;
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		if (si.isExposedLunIdSet() && setExposedLunId(si.getExposedLunId(), createAVC, fireAVC, avcEvents)) {
			changed = true; 
		}
		if (si.isAccessedLunIdSet() && setAccessedLunId(si.getAccessedLunId(), createAVC, fireAVC, avcEvents)) {
			changed = true; 
		}	
		return changed;
	}
	
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
			   		  				  boolean createAVC, boolean fireAVC, 
			   		  				  Collection modifiedElements, Collection avcEvents)
			   		  throws MEException.InvalidAttribute, MEException.NotPermitted,
			   				 MEException.InvalidAttributeValue {
		boolean changed = false;
		// All five attributes of this class are read-only through this generic path, so each one
		// throws NotPermitted before the superclass is consulted.
		if (ISCSILunAttributes_future.ATTR_EXPOSEDLUNID == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		if (ISCSILunAttributes_future.ATTR_ACCESSEDLUNID == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		if (ISCSILunAttributes_future.ATTR_HOSTPORTWWN == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		if (ISCSILunAttributes_future.ATTR_ASSOC_CONTROLLER == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		if (ISCSILunAttributes_future.ATTR_ASSOC_STORAGEVOLUME == attribute) {
			throw new MEException.NotPermitted(attribute);
		}
		changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		return changed;
	}

	/**
	 * Get the associations this resource has, e.g., 
	 * Association to the associated ISCSIController.
	 * @return Collection of IAssociation
	 */
	public Collection getAssociations() {
		Collection associations = super.getAssociations();
		synchronized(this) {
			associations.add(_controller);
			associations.add(_storageVolume);
		}
		return associations;
	}
	
	/**
	 * Only delegates; _controller and _storageVolume are left as they are.
	 */
	void deleteAssociations() {
		super.deleteAssociations();
	}
	
	/**
	 * Clone the object, populating the associations without cloning the 
	 * associated elements.
	 * @return clone
	 */
	public Object clone() {
		SCSILun_future clonedObj = (SCSILun_future)super.clone();
		// Both association fields are reassigned through ManagedElement.cloneAssociation, with the
		// clone passed as owner.
		clonedObj._controller = ManagedElement.cloneAssociation(clonedObj, _controller);
		clonedObj._storageVolume = ManagedElement.cloneAssociation(clonedObj, _storageVolume);
		return clonedObj;
	}
	
	/**
	 * Create a deep clone of the object, also creating deep clones of the associated elements.
	 * Users of this method should invoke markEverythingSet(true) on the clone once they are done 
	 * with non-association modifications and before additional association modifications.
	 * @param clonedElements Map of ME type (i.e., Class) to Map of Key to clones
	 * @return clone
	 */
	public ManagedElement deepClone(Map clonedElements) {
		SCSILun_future clonedObj = (SCSILun_future)super.deepClone(clonedElements);
		// The same clonedElements map is passed to super.deepClone and to both
		// deepCloneAssociation calls, so they all share one record of clones.
		clonedObj._controller = ManagedElement.deepCloneAssociation(clonedObj, _controller, clonedElements);
		clonedObj._storageVolume = ManagedElement.deepCloneAssociation(clonedObj, _storageVolume, clonedElements);
		return clonedObj;
	}

	/**
	 * The associations and the WWN have no flags, so beyond the superclass only the two LUN ids
	 * are marked.
	 */
	public void markEverythingSet(boolean flag) {
		super.markEverythingSet(flag);
		markExposedLunIdSet(flag);
		markAccessedLunIdSet(flag);
	}
	
   /**
	* Construct an ISCSILun.  
	* @param controller The controller containing the LUNs
	* @param hostPortWWN The hostPortWWN the LUNS are exposed on
	* @param storageVolume The volume the LUNs reference
	*/
	public SCSILun_future(SCSIController controller, String hostPortWWN, StorageVolume storageVolume) {
		this(null, controller, hostPortWWN, storageVolume);
	}
	
	public SCSILun_future(MEService meService, SCSIController controller, String hostPortWWN, StorageVolume storageVolume) {
		super(meService, ElementType.SCSILUN);
		// Both null checks run before createKey, so a null controller or volume fails with
		// IllegalArgumentException rather than inside key construction.
		setController(controller); 
		_hostPortWWN = hostPortWWN;
		setStorageVolume(storageVolume);
		setKey(createKey(controller, hostPortWWN, storageVolume));
	}
	
	private void setController(SCSIController controller) {
		if (controller==null) {
			throw new IllegalArgumentException("Controller is null");
		}
		_controller = new Association(controller);
	}

	private void setStorageVolume(StorageVolume storageVolume) {
		if (storageVolume==null) {
			throw new IllegalArgumentException("StorageVolume is null");
		}
		_storageVolume = new Association(storageVolume);
	}

	public void setHostPortWWN(String hostPortWWN) {
		this._hostPortWWN = hostPortWWN;
	}

	/**
	 * Both SCSIController and StorageVolume are dereferenced, so they must be non-null. The
	 * StringKey of the WWN is scoped by ScopedKey(volume key, controller key), so by ScopedKey's
	 * format the text is "{{" + controller key + "." + volume key + "}." + WWN key + "}". A null
	 * WWN becomes an empty string so that the key can still be built.
	 */
	public static IKey createKey(SCSIController controller, String hostPortWWN, StorageVolume storageVolume) {
		if (hostPortWWN==null) hostPortWWN="";
		return new ScopedKey(new StringKey(ElementType.SCSILUN, hostPortWWN), new ScopedKey(storageVolume.getKey(), controller.getKey()));
	}

	public ISCSIController getController() {
		return (ISCSIController)_controller.getReference();
	}

	public IStorageVolume getStorageVolume() {
		return (IStorageVolume)_storageVolume.getReference();
	}

	public String getHostPortWWN() {
		return this._hostPortWWN;
	}

	public ICMSystem getContainer() {
		return getController().getContainer();
	}

	public int getExposedLunId() {
		return _exposedLunId;	
	}

	public boolean setExposedLunId(int exposedLunId) {
		return setExposedLunId(exposedLunId, false, false, null);
	}

	/**
	 * The flag is set before the comparison, so passing the current value still marks the id set
	 * while returning false. For example, on a fresh object setExposedLunId(0) returns false, yet
	 * isExposedLunIdSet() becomes true. An AVC with the old and new Integer values is created only
	 * when createAVC is true and the value differs.
	 */
	public boolean setExposedLunId(int exposedLunId, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		markExposedLunIdSet(true);
		if (_exposedLunId != exposedLunId) {
			changed = true;
			int oldValue = _exposedLunId;
			_exposedLunId = exposedLunId;
			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, ISCSILunAttributes_future.ATTR_EXPOSEDLUNID, new Integer(oldValue), new Integer(_exposedLunId));
			}
		}	
		return changed;
	}
	
	public boolean isExposedLunIdSet() {
		return _isExposedLunIdSet;
	}

	public void markExposedLunIdSet(boolean flag) {
		_isExposedLunIdSet = flag;
	}
	
	public int getAccessedLunId() {
		return _accessedLunId;	
	}

	public boolean setAccessedLunId(int accessedLunId) {
		return setAccessedLunId(accessedLunId, false, false, null);
	}

	/**
	 * Follows the same flow as setExposedLunId: it marks the id set first, then updates it and
	 * optionally reports the old and new values when they differ.
	 */
	public boolean setAccessedLunId(int accessedLunId, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		markAccessedLunIdSet(true);
		if (_accessedLunId != accessedLunId) {
			changed = true;
			int oldValue = _accessedLunId;
			_accessedLunId = accessedLunId;
			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, ISCSILunAttributes_future.ATTR_ACCESSEDLUNID, new Integer(oldValue), new Integer(_accessedLunId));
			}
		}	
		return changed;
	}
	
	public boolean isAccessedLunIdSet() {
		return _isAccessedLunIdSet;
	}

	public void markAccessedLunIdSet(boolean flag) {
		_isAccessedLunIdSet = flag;
	}

}
