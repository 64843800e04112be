/*
 * Adds a version string attribute to the logical element hierarchy, paired with a flag that
 * records whether it was ever assigned. The generic accessors recognize ATTR_VERSION by reference
 * and defer everything else to the superclass. Both update paths go through setVersion, so flag
 * marking and change events behave the same for whole-element merges and single-attribute updates.
 */
package com.braderex.common.coremodel;

import java.util.Collection;

public abstract class SoftwareElement extends LogicalElement implements ISoftwareElement	{

	static final long serialVersionUID = 1L;

	private String _version;
	private boolean _isVersionSet = false;
	
	public static final IAttribute[] _attributes = new IAttribute[] { ISoftwareElementAttributes.ATTR_VERSION };
	
	Collection getElementAttributes() {
		Collection attributes = super.getElementAttributes();
		for (int i=0; i<_attributes.length; i++) {
			attributes.add(_attributes[i]);
		}
		return attributes;
	}

	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
		if (ISoftwareElementAttributes.ATTR_VERSION == attribute) {
			return getVersion();
		}
		return super.getElementAttributeValue(attribute); 
	}
	
	boolean isElementAttributeSet(IAttribute attribute) {
		if (ISoftwareElementAttributes.ATTR_VERSION == attribute) {
			return isVersionSet();
		}
		return super.isElementAttributeSet(attribute);
	}
	
	boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, 
									  Collection modifiedElements, Collection avcEvents) {
		boolean changed = false;
		SoftwareElement se = (SoftwareElement)me;
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);
		// Copies the version only when the source marked it set, so an unset source version never
		// overwrites this one.
		if (se.isVersionSet() && setVersion(se.getVersion(), createAVC, fireAVC, avcEvents)) {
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
		if (ISoftwareElementAttributes.ATTR_VERSION == attribute) {			
			// The value is cast to String, so a non-String value throws ClassCastException.
			if (setVersion((String)value, createAVC, fireAVC, avcEvents)) {
				changed = true;
			}
		} else {
			changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		}
		return changed;
	}	
	
	public void markEverythingSet(boolean flag) {
		super.markEverythingSet(flag);
		markVersionSet(flag);
	}
	
	SoftwareElement(MEService meService, ElementType t) {
		super(meService, t);
	}
	
	public String getVersion() {
		return _version;
	}
	
	public boolean setVersion(String version) {
		return setVersion(version, false, false, null);
	}
	
	public boolean setVersion(String version, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;
		// The flag is set even when the version is unchanged.
		markVersionSet(true);
		// The reference test covers the both-null and same-instance cases, and equals then
		// compares content. For example, null to "1.0" is a change, "1.0" to an equal "1.0" is
		// not, and "1.0" to null is a change because equals(null) is false.
		if (_version!=version && (_version==null || !(_version.equals(version)))) {
			changed = true;
			String oldValue = _version;
			_version = version;
			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, ISoftwareElementAttributes.ATTR_VERSION, oldValue, _version);
			}
		}
		return changed;
	}
	
	public boolean isVersionSet() {
		return _isVersionSet;
	}

	public void markVersionSet(boolean flag) {
		_isVersionSet = flag;
	}

	public static void main(String[] args) {	
	}

}
