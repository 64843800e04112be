/*
 * Models a link between two Ethernet ports as a managed association whose key comes from the two
 * ports' MAC addresses, put in the same order whichever port is given first. The constructor
 * stores each port in an Association and sets the key through createKey. getAssociations, clone
 * and deepClone carry both port associations along with whatever the superclass already handles.
 * Hibernation runs the superclass step first and then asks each port to forget this link,
 * recording any port that changed.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class IPLink extends CMAssociation implements IIPLink {
	static final long serialVersionUID = 1L;

	private Association _firstPort;
	private Association _secondPort;

	/**
	 * Empty, so getElementAttributes adds nothing to the attributes the superclass already
	 * reports.
	 */
	private static final IAttribute[] _attributes = new IAttribute[0];

	Collection getElementAttributes() {
		Collection attributes = super.getElementAttributes();
		for (int i = 0; i < IPLink._attributes.length; i++)
			attributes.add(IPLink._attributes[i]);
		return attributes;
	} // end getElementAttributes

	Object getElementAttributeValue(IAttribute attribute)
			throws MEException.InvalidAttribute {
		return super.getElementAttributeValue(attribute);
	} // end getElementAttributeValue

	boolean isElementAttributeSet(IAttribute attribute) {
		return super.isElementAttributeSet(attribute);
	} // end isElementAttributeSet

	public Collection getAssociations() {
		Collection associations = super.getAssociations();
		// Both port associations are added while holding this object's lock, after the superclass
		// has built the collection.
		synchronized (this) {
			associations.add(_firstPort);
			associations.add(_secondPort);
		}
		return associations;
	} // end getAssociations

	void deleteAssociations() {
		super.deleteAssociations();
		return;
	} // end deleteAssociations

	void hibernateAssociations(	List elementsToBeHibernated,
		boolean createAVC,
		boolean fireAVC,
		Collection modifiedElements,
		Collection avcEvents) {
		// The superclass step runs before the ports are told to drop this link.
		super.hibernateAssociations(
			elementsToBeHibernated,
			createAVC,
			fireAVC,
			modifiedElements,
			avcEvents);
		_preHibernationInformPorts(
			elementsToBeHibernated,
			createAVC,
			fireAVC,
			modifiedElements,
			avcEvents);
		return;
	} // end hibernateAssociations

	boolean updateWithoutVerification(
		ManagedElement me,
		boolean createAVC,
		boolean fireAVC,
		Collection modifiedElements,
		Collection avcEvents) {
		boolean changed = false;
		IPLink ipLink = (IPLink) me;

		// update super elements
		changed =
			super.updateWithoutVerification(
				me,
				createAVC,
				fireAVC,
				modifiedElements,
				avcEvents);

		return changed;
	} // end updateWithoutVerification

	boolean updateWithoutVerification(
		IAttribute attribute,
		Object value,
		boolean mayBeDynamic,
		boolean createAVC,
		boolean fireAVC,
		Collection modifiedElements,
		Collection avcEvents)
		throws
			MEException.InvalidAttribute,
			MEException.NotPermitted,
			MEException.InvalidAttributeValue {
		boolean changed = false;
		changed =
			super.updateWithoutVerification(
				attribute,
				value,
				mayBeDynamic,
				createAVC,
				fireAVC,
				modifiedElements,
				avcEvents);
		return changed;
	} // end updateWithoutVerification

	public Object clone() {
		IPLink clonedObj = (IPLink) super.clone();
		// Replaces both port associations on the copy with ones that
		// ManagedElement.cloneAssociation makes for the copy.
		clonedObj._firstPort = ManagedElement.cloneAssociation(
			clonedObj,
			_firstPort);
		clonedObj._secondPort = ManagedElement.cloneAssociation(
			clonedObj,
			_secondPort);
		return clonedObj;
	} // end clone

	public ManagedElement deepClone(Map clonedElements) {
		IPLink clonedObj = (IPLink) super.deepClone(clonedElements);
		// The same clonedElements map goes to both port associations, so every deep-clone call
		// here shares one map.
		clonedObj._firstPort = ManagedElement.deepCloneAssociation(
			clonedObj,
			_firstPort,
			clonedElements);
		clonedObj._secondPort = ManagedElement.deepCloneAssociation(
			clonedObj,
			_secondPort,
			clonedElements);
		return clonedObj;
	} // end deepClone

	public void markEverythingSet(boolean flag) {
		super.markEverythingSet(flag);
	} // end markEverythingSet

	public IPLink(EtherPort firstPort, EtherPort secondPort) {
		// Passes a null MEService.
		this(null, firstPort, secondPort);
	}

	public IPLink(
		MEService meService,
		EtherPort firstPort,
		EtherPort secondPort) {
		super(meService, ElementType.IPLINK);

		// verify parameters
		if (firstPort == null)
			throw new IllegalArgumentException("First port is null");
		if (secondPort == null)
			throw new IllegalArgumentException("Second port is null");

		_firstPort = new Association(firstPort);
		_secondPort = new Association(secondPort);
		// The key depends only on the ports' MAC addresses, so the ports must already carry them
		// when the link is built.
		setKey(IPLink.createKey(firstPort, secondPort));
		return;
	} // end IPLink (constructor)

	public IEtherPort getFirstPort() {
		return (IEtherPort) _firstPort.getReference();
	} // end getFirstPort

	public IEtherPort getSecondPort() {
		return (IEtherPort) _secondPort.getReference();
	} // end getSecondPort

	public boolean forThisPort(IEtherPort port) {
		return _firstPort.equals(port) || _secondPort.equals(port);
	}

	private void _preHibernationInformPorts(
		List elementsToBeHibernated,
		boolean createAVC,
		boolean fireAVC,
		Collection modifiedElements,
		Collection avcEvents) {
		// Casts the referenced ports to EtherPort, because forgetConnection is called on that
		// class.
		EtherPort firstPort = (EtherPort) getFirstPort();
		EtherPort secondPort = (EtherPort) getSecondPort();
		// A port is added to modifiedElements only when forgetConnection returns true for it.
		if ( (firstPort != null)
			&& firstPort.forgetConnection(this, createAVC, fireAVC, avcEvents))
			addToModifiedElements(modifiedElements, firstPort);
		if ( (secondPort != null)
			&& secondPort.forgetConnection(this, createAVC, fireAVC, avcEvents))
			addToModifiedElements(modifiedElements, secondPort);
	} // end _preHibernationInformPorts

	public static IKey createKey(IEtherPort firstPort, IEtherPort secondPort) {
		if (firstPort == null)
			throw new IllegalArgumentException("firstPort is null");
		if (secondPort == null)
			throw new IllegalArgumentException("secondPort is null");
		String firstMacAddress = firstPort.getMacAddress();
		String secondMacAddress = secondPort.getMacAddress();
		ScopedKey key = null;
		// the smaller MAC address always comes first in the key
		switch (Integer.signum(firstMacAddress.compareTo(secondMacAddress))) {
			case -1 :
				{
					key =
						new ScopedKey(
							new StringKey(ElementType.IPLINK, firstMacAddress),
							new StringKey(ElementType.IPLINK, secondMacAddress));
					break;
				}
			// Equal addresses fall through into case 1, so key is never left null.
			case 0 :
				{
					// equal addresses: same ordering as case 1
				}
			case 1 :
				{
					key =
						new ScopedKey(
							new StringKey(ElementType.IPLINK, secondMacAddress),
							new StringKey(ElementType.IPLINK, firstMacAddress));
					break;
				}
		}
		return key;
	} // end createKey
} // end IPLink

// end of file
