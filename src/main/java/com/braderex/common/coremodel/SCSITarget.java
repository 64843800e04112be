package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents a SCSITarget which is a device behind a SCSI bus, addressable by TargetID.
 *
 */
public class SCSITarget extends LogicalDevice implements ISCSITarget  {
	
	static final long serialVersionUID = 1L;
	
	private int _targetId;	
	/**
	 * Holds Association objects for the contained LUNs. _isLunsSet records whether this list
	 * should be merged into another target.
	 */
	private List _luns = new ArrayList();
	private boolean _isLunsSet;
	private Association _controller;
	
	public static final IAttribute[] _attributes = new IAttribute[] { 		
		ISCSITargetAttributes.ATTR_TARGETID,
		ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS
	};
	
	/**
	 * Cached on first use by getLuns.
	 */
	static Class _iSCSILunClass;

	Collection getElementAttributes() {
		Collection attributes = super.getElementAttributes();
		for (int i=0; i<_attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
		if (ISCSITargetAttributes.ATTR_TARGETID == attribute) {
			return new Integer(getTargetId());
		}
		if (ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS == attribute) {
			// Contained LUNs are reported as an array of keys, not as elements.
			return ManagedElement.convertAssociationsToKeyArray(_luns); 
		}
		return super.getElementAttributeValue(attribute); 
	}
	
	boolean isElementAttributeSet(IAttribute attribute) {
		// The target id is always set, because the constructor assigns it.
		if (ISCSITargetAttributes.ATTR_TARGETID == attribute) {
			return true;
		}
		if (ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS == attribute) {
			return isLunsSet();
		}
		return super.isElementAttributeSet(attribute);
	}
	
	/**
	 * me must be a SCSITarget. The LUN list is merged only if the source marked it set. The AVC
	 * carries a null old value, with the merge result wrapped together with the merged list as its
	 * new value.
	 */
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, 
									  Collection modifiedElements, Collection avcEvents) {
		boolean changed = false;
		SCSITarget st = (SCSITarget)me;
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		if (st.isLunsSet()) {
			markLunsSet(true);
			getNumOfLuns();
			MergeResult result = mergeAssociationCollections(_luns, st._luns);
			if (result.isChanged()) {
				changed = true;
				if (createAVC) {
					MergeResult avcResult = new MergeResult(result, _luns);
					attributeUpdated(fireAVC, avcEvents, ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS, null, avcResult);
				}
			}
		}
		return changed;		
	}
	
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
									  boolean createAVC, boolean fireAVC, 
									  Collection modifiedElements, Collection avcEvents)
		  throws MEException.InvalidAttribute, MEException.NotPermitted,
		  		 MEException.InvalidAttributeValue {
		boolean changed = false;
		// Target id and contained LUNs are read-only through this generic path.
		if (ISCSITargetAttributes.ATTR_TARGETID == attribute) {
			throw new MEException.NotPermitted(attribute);
		}				
		if (ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS == attribute) {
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
			associations.addAll(_luns);
		}
		return associations;
	}
	
	void deleteAssociations() {
		super.deleteAssociations();
		// Replaces the list rather than clearing it. _isLunsSet is left as it was.
		_luns = new ArrayList();
	}
	
	void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC, 
			   				   Collection modifiedElements, Collection avcEvents) {
		super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
		// The old list is detached and an empty one swapped in before the old entries are
		// hibernated, so the target holds no LUNs while the old list is handed over whole.
		List oldValues = _luns;
		_luns = new ArrayList();
		this.hibernateAssociation(oldValues, elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
	}

	/**
	 * Clone the object, populating the associations without cloning the 
	 * associated elements.
	 * @return clone
	 */
	public Object clone() {
		SCSITarget clonedObj = (SCSITarget)super.clone();
		// The clone gets its own list, so adding to or removing from either object does not affect
		// the other. The LUN elements themselves are not cloned.
		clonedObj._luns = new ArrayList(_luns.size());
		ManagedElement.cloneAssociations(clonedObj, clonedObj._luns, _luns);
		clonedObj._controller = ManagedElement.cloneAssociation(clonedObj, _controller);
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
		SCSITarget clonedObj = (SCSITarget)super.deepClone(clonedElements);
		// Fresh list for the clone, whose entries are deep-cloned through clonedElements.
		clonedObj._luns = new ArrayList(_luns.size());
		ManagedElement.deepCloneAssociations(clonedObj, clonedObj._luns, _luns, clonedElements);		
		clonedObj._controller = ManagedElement.deepCloneAssociation(clonedObj, _controller, clonedElements);
		return clonedObj;
	}
	
	public void markEverythingSet(boolean flag) {
		super.markEverythingSet(flag);
		markLunsSet(flag);
	}
	
	/**
	 * Construct a SCSITarget
	 * @param controller associated controller
	 * @param targetId 
	 */
	public SCSITarget(SCSIController controller, int targetId) {
		this(null, controller, targetId);
	}

	public SCSITarget(MEService meService, SCSIController controller, int targetId) {
		super(meService, ElementType.SCSITARGET);
		setController(controller, targetId);
	}
	
	/**
	 * Sets the id and the key together. A null controller is rejected before createKey
	 * dereferences it.
	 */
	private void setController(SCSIController controller, int targetId) {
		if (controller==null) {
			throw new IllegalArgumentException("Controller is null");
		}
		_controller = new Association(controller);
		_targetId = targetId;
		setKey(SCSITarget.createKey(controller, targetId));
	}
	
	public static IKey createKey(SCSIController controller, int targetId) {
		// The target id becomes its decimal string, for example 3 becomes "3", scoped by the
		// controller key.
		return new ScopedKey(new StringKey(ElementType.SCSITARGET, ""+targetId), controller.getKey());
	}
	
	public ISCSIController getController() {
		return (ISCSIController)_controller.getReference();
	}
	
	public int getTargetId() {
		return _targetId;
	}
	
	/**
	 * Get the number of SCSILun Elements this resource contains
	 * @return number of SCSILun Elements
	 */
	public int getNumOfLuns() {
		return _luns.size();
	}
	
	/**
	 * Get array of SCSILuns that belong to this SCSITarget.
	 * @return array of ISCSILun
	 */

	public ISCSILun[] getLuns() {
		// Resolves the ISCSILun class on first call and caches it. If the class is missing,
		// NoClassDefFoundError is thrown.
		return (ISCSILun[])ManagedElement.convertAssociationsToMEArray(_iSCSILunClass==null ? _iSCSILunClass=classForName("com.braderex.common.coremodel.ISCSILun") : _iSCSILunClass, _luns);
	}
	
	/**
	 * Get the ISCSILun whose lunId matches.
	 * @param lunId 
	 * @return A ISCSILun that is part of this SCSITarget, or null if no matches are found
	 */
	public ISCSILun getLun(int lunId) {
		// Linear scan that returns the first match. Every reference is cast to SCSILun.
		for (int i=0; i<_luns.size(); i++) {
			SCSILun lun  = (SCSILun)((Association)_luns.get(i)).getReference();
			if (lun.getLunId()==lunId) {
				return lun;
			}
		}
		return null;
	}

	/**
	 * Get the ISCSILun with the first ref.
	 * @return A ISCSILun that is part of this SCSITarget, or null if non
	 */
	public ISCSILun getFirstLun() {
		// Associations whose reference is null are skipped. Returns null if the list is empty or
		// every reference is null.
		ISCSILun lun = null;
		for (int i=0; i<_luns.size(); i++) {
			lun  = (ISCSILun)((Association)_luns.get(i)).getReference();
			if (lun != null)
			  break;
		}
		return lun;
	}

	/**
	 * Add a SCSILun.
	 * @return true if the item was added
	 * @throws IllegalArgumentException if the Lun is not associated with this target
	 */
	public boolean addLun(SCSILun lun) throws IllegalArgumentException {
		// The LUN must report this target as its own, and a null lun throws NullPointerException.
		// A duplicate, by Association equality, returns false and leaves the set flag unchanged.
		if (!this.equals(lun.getTarget())) {
			throw new IllegalArgumentException("This lun does not belong to me");
		}
		if (_luns.contains(new Association(lun))) {
			return false;
		}
		_luns.add(new Association(lun));
		markLunsSet(true);
		return true;
	}

	/**
	 * Remove a SCSILun.
	 * @return true if the lun was removed
	 */
	public boolean removeLun(SCSILun lun) {
		return removeLun(lun, false, false, null);
	}
	
	/**
	 * Removes the first matching association. The AVC lists a clone of the remaining LUNs plus the
	 * deleted key. Nothing is recorded when no match is found.
	 */
	boolean removeLun(SCSILun lun, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		Association a = null;
		boolean found = false;
		for (Iterator i=_luns.iterator(); i.hasNext();) {
			a = (Association)i.next();
			if (a.equals(lun)) {
				found = true;
				break;
			}
		}
		if (found) {
			_luns.remove(a);
			if (createAVC) {
				MergeResult result = new MergeResult();
				result.setNewValueClone(_luns, true);
				result.addDeleted(a.getKey());
				attributeUpdated(fireAVC, avcEvents, ISCSITargetAttributes.ATTR_ASSOC_CONTAINEDLUNS, null, result);   // params: oldVal newVal
			}
		}
		return found;
	}
	
	/**
	 * Create a new SCSILun within the Target.
	 * @param lunId 
	 * @return SCSILun
	 */
	public SCSILun createLun(int lunId) {
		SCSILun lun = new SCSILun(_getMEService(), this, lunId);
		addLun(lun);
		// Returns the first contained LUN with lunId. If an earlier LUN already has that id, that
		// one is returned, not the LUN just built.
		return (SCSILun)getLun(lunId);
	}

	public boolean isLunsSet() {
		return _isLunsSet;
	}

	public void markLunsSet(boolean flag) {
		_isLunsSet = flag;
	}

	/*
	 * Simple wrapper for class creation swallowing checked exceptions for use in caching
	 * classes created
	 */
	static Class classForName(String className) {
		// Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
