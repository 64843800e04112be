/*
 * Holds eight network-port attribute values, each paired with a flag that records whether the
 * value has been assigned. The typed setters always raise the flag, replace the value only when it
 * differs, and can record an attribute change through attributeUpdated. The generic methods map an
 * IAttribute to these fields by comparing identity against the INetworkPortAttributes constants,
 * and pass any other attribute to LogicalDevice. The element-wise updateWithoutVerification copies
 * only the attributes that the source has flagged as set. The attribute-keyed overload rejects all
 * eight attributes, so these values change only through the typed setters or an element-wise
 * update.
 */
package com.braderex.common.coremodel;

import java.util.Collection;

/**
 * NetworkPort elements hold the attributes common to devices that are network capable.
 */
public abstract class NetworkPort extends LogicalDevice implements INetworkPort
{

	static final long serialVersionUID = 1L;

	/**
	 * Every value field below has a companion flag. The generic methods and
	 * updateWithoutVerification consult the flag, not the value, to decide whether an attribute is
	 * in use.
	 */
	private String _permanentAddress;
	private boolean _isPermanentAddressSet = false;

	private String _networkAddress;
	private boolean _isNetworkAddressSet = false;

	private long _maxSpeed;
	private boolean _isMaxSpeedSet = false;

	private long _speed;
	private boolean _isSpeedSet = false;

	private long _activeMaximumTU;
	private boolean _isActiveMaximumTUSet = false;

	private short _portType;
	private boolean _isPortTypeSet = false;

	/**
	 * A -1 here can only come from this initializer, because setPortNumber rejects negative
	 * numbers.
	 */
	private short _portNumber = -1;
	private boolean _isPortNumberSet = false;

	private short _linkTechnology;
	private boolean _isLinkTechnologySet = false;

	// /////////////////////////////////////////////////////////////////////////
	// INTERNAL MANAGED ELEMENT FUNCTIONALITY FOR THIS CLASS
	// //////////////////////////////////////////////////////

	/**
	 * The array of attributes supported by this type, added to the collection of attributes
	 * returned by getElementAttributes.
	 */
	private static final IAttribute [] _attributes = {INetworkPortAttributes.ATTR_PERMANENTADDRESS,
	                                                  INetworkPortAttributes.ATTR_NETWORKADDRESS,
	                                                  INetworkPortAttributes.ATTR_MAXSPEED,
	                                                  INetworkPortAttributes.ATTR_SPEED,
	                                                  INetworkPortAttributes.ATTR_ACTIVEMAXIMUMTU,
	                                                  INetworkPortAttributes.ATTR_PORTTYPE,
	                                                  INetworkPortAttributes.ATTR_PORTNUMBER,
	                                                  INetworkPortAttributes.ATTR_LINKTECHNOLOGY};

	/**
	 * Returns a collection of ElementAttributes supported by this type.
	 */
	Collection getElementAttributes() {
		// The superclass must return a collection that accepts add. This level's eight attributes
		// are appended after the inherited ones.
		Collection attributes = super.getElementAttributes();

		for (int i = 0; i < _attributes.length; i++) {
			attributes.add(_attributes[i]);
		}

		return attributes;
	}

	/**
	 * Returns attribute of this objects class to the caller.
	 */
	Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute {
		// The match uses ==, so only the shared constant instances are recognised. Any other
		// IAttribute, even one that is equal, falls through to the superclass.
		if (INetworkPortAttributes.ATTR_PERMANENTADDRESS == attribute) {
			return getPermanentAddress();
		} else if (INetworkPortAttributes.ATTR_NETWORKADDRESS == attribute) {
			return getNetworkAddress();
		} else if (INetworkPortAttributes.ATTR_MAXSPEED == attribute) {
			// Primitive values are boxed and returned whether or not their flag is set. A speed
			// that was never assigned comes back as Long 0, so callers should check
			// isElementAttributeSet to tell "unset" from zero.
			return new Long(getMaxSpeed());
		} else if (INetworkPortAttributes.ATTR_SPEED == attribute) {
			return new Long(getSpeed());
		} else if (INetworkPortAttributes.ATTR_ACTIVEMAXIMUMTU == attribute) {
			return new Long(getActiveMaximumTU());
		} else if (INetworkPortAttributes.ATTR_PORTTYPE == attribute) {
			return new Short(getPortType());
		} else if (INetworkPortAttributes.ATTR_PORTNUMBER == attribute) {
			return new Short(getPortNumber());
		} else if (INetworkPortAttributes.ATTR_LINKTECHNOLOGY == attribute) {
			return new Short(getLinkTechnology());
		}

		// Not ours, pass up the chain.
		return super.getElementAttributeValue(attribute);
	}

	/**
	 * Is this attribute's value in use?
	 */
	boolean isElementAttributeSet(IAttribute attribute) {
		// Uses the same identity dispatch as getElementAttributeValue and reports the flag, not
		// the value.
		if (INetworkPortAttributes.ATTR_PERMANENTADDRESS == attribute) {
			return isPermanentAddressSet();
		} else if (INetworkPortAttributes.ATTR_NETWORKADDRESS == attribute) {
			return isNetworkAddressSet();
		} else if (INetworkPortAttributes.ATTR_MAXSPEED == attribute) {
			return isMaxSpeedSet();
		} else if (INetworkPortAttributes.ATTR_SPEED == attribute) {
			return isSpeedSet();
		} else if (INetworkPortAttributes.ATTR_ACTIVEMAXIMUMTU == attribute) {
			return isActiveMaximumTUSet();
		} else if (INetworkPortAttributes.ATTR_PORTTYPE == attribute) {
			return isPortTypeSet();
		} else if (INetworkPortAttributes.ATTR_PORTNUMBER == attribute) {
			return isPortNumberSet();
		} else if (INetworkPortAttributes.ATTR_LINKTECHNOLOGY == attribute) {
			return isLinkTechnologySet();
		}

		// Not ours, pass up chain.
		return super.isElementAttributeSet(attribute);
	}

	/**
	 * update this object from the input object without doing any verification.
	 */
	boolean updateWithoutVerification(ManagedElement me , boolean createAVC, boolean fireAVC, Collection modifiedElements,
	                                  Collection avcEvents) {
		boolean changed = false;
		// The cast throws ClassCastException if me is not a NetworkPort.
		NetworkPort np = (NetworkPort) me;

		// Inherited attributes are merged first. changed starts from the superclass result, so a
		// change at either level makes the method return true.
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);

		// Because of the short-circuit, a setter runs only when the source has flagged that
		// attribute as set. Unset source attributes leave both this object's value and its flag
		// untouched.
		if (np.isPermanentAddressSet() &&
		    setPermanentAddress(np.getPermanentAddress(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isNetworkAddressSet() &&
		    setNetworkAddress(np.getNetworkAddress(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isMaxSpeedSet() &&
		    setMaxSpeed(np.getMaxSpeed(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isSpeedSet() &&
		    setSpeed(np.getSpeed(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isActiveMaximumTUSet() &&
		    setActiveMaximumTU(np.getActiveMaximumTU(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isPortTypeSet() &&
		    setPortType(np.getPortType(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		// If the source's flag is set but it still holds the initial -1, for example after
		// markEverythingSet(true), setPortNumber throws IllegalArgumentException. The update then
		// stops with the earlier attributes already copied.
		if (np.isPortNumberSet() &&
		    setPortNumber(np.getPortNumber(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}
		if (np.isLinkTechnologySet() &&
		    setLinkTechnology(np.getLinkTechnology(), createAVC, fireAVC, avcEvents)) {
			changed = true;
		}

		return changed;
	}

	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
	                                  boolean createAVC, boolean fireAVC, Collection
	                                  modifiedElements, Collection avcEvents) throws
	                                                                         MEException.InvalidAttribute,
	                                                                         MEException.NotPermitted,
	                                                                         MEException.InvalidAttributeValue
	{
		boolean changed = false;

		// Each of the eight attributes defined here is rejected with NotPermitted before anything
		// is changed. Only attributes unknown at this level reach the superclass update.
		if (INetworkPortAttributes.ATTR_PERMANENTADDRESS == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_NETWORKADDRESS == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_MAXSPEED == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_SPEED == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_ACTIVEMAXIMUMTU == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_PORTTYPE == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_PORTNUMBER == attribute) {
			throw new MEException.NotPermitted(attribute);
		} else if (INetworkPortAttributes.ATTR_LINKTECHNOLOGY == attribute) {
			throw new MEException.NotPermitted(attribute);
		}

		// Not ours, pass up the chain.
		changed =
			super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC,
			                                fireAVC, modifiedElements, avcEvents);

		return changed;
	}

	/**
	 * Sets or clears the flags at every level, starting with the superclass, but leaves the values
	 * alone. After markEverythingSet(false), an element-wise update taking this object as its
	 * source copies nothing from this level.
	 */
	public void markEverythingSet(boolean flag) {
		super.markEverythingSet(flag);

		markPermanentAddressSet(flag);
		markNetworkAddressSet(flag);
		markMaxSpeedSet(flag);
		markSpeedSet(flag);
		markActiveMaximumTUSet(flag);
		markPortTypeSet(flag);
		markPortNumberSet(flag);
		markLinkTechnologySet(flag);
	}

	// //////////////////////////////////////////////////////////////////////////
	// PUBLIC INTERFACE TO NETWORK PORT CLASS
	// //////////////////////////////////////////////////////////////

	/**
	 * Internal constructor. It is only exposed at the package level.
	 */
	NetworkPort(ElementType t) {
		// Every flag starts false, so a new port reports no attribute of this class as set.
		super(t);
	}

	/**
	 * Internal constructor. It is only exposed at the package level.
	 */
	NetworkPort(MEService meService, ElementType t) {
		super(meService, t);
	}

	/**
	 * The getters return the raw field without checking its flag.
	 */
	public String getPermanentAddress() {
		return _permanentAddress;
	}

	public String getNetworkAddress() {
		return _networkAddress;
	}

	public long getMaxSpeed() {
		return _maxSpeed;
	}

	public long getSpeed() {
		return _speed;
	}

	public long getActiveMaximumTU() {
		return _activeMaximumTU;
	}

	public short getPortType() {
		return _portType;
	}

	public short getPortNumber() {
		return _portNumber;
	}

	public short getLinkTechnology() {
		return _linkTechnology;
	}

	// /////////////////////////////////////////////////////////////////////////
	// ATTRIBUTES FOR THIS CLASS
	// ////////////////////////////////////////////////////////////

	boolean setPermanentAddress(String permanentAddress) {
		// Convenience form: no change record is created and no event collection is passed.
		return setPermanentAddress(permanentAddress, false, false, null);
	}

	boolean setPermanentAddress(String permanentAddress, boolean createAVC, boolean fireAVC,
	                            Collection avcEvents) {
		boolean changed = false;

		// The flag is raised before the comparison. Assigning the current value therefore still
		// marks the attribute set, even though the method returns false.
		markPermanentAddressSet(true);

		// The reference check covers the case where both values are the same object, including
		// both null. An old null with a new non-null value counts as a change, and so does a
		// non-null old value with a new null, because equals(null) is false. Example: old "a" and
		// a distinct new "a" compare equal, so nothing changes.
		if (_permanentAddress != permanentAddress &&
		    (_permanentAddress == null || !_permanentAddress.equals(permanentAddress))) {
			changed = true;

			// The old value is captured before it is overwritten so that attributeUpdated receives
			// both values.
			String oldValue = _permanentAddress;

			_permanentAddress = permanentAddress;

			// fireAVC and avcEvents are used only when createAVC is true. Otherwise the value
			// changes silently.
			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_PERMANENTADDRESS,
				                 oldValue, _permanentAddress);
			}
		}

		return changed;
	}

	public boolean isPermanentAddressSet() {
		return _isPermanentAddressSet;
	}

	public void markPermanentAddressSet(boolean flag) {
		_isPermanentAddressSet = flag;
	}

	boolean setNetworkAddress(String networkAddress) {
		return setNetworkAddress(networkAddress, false, false, null);
	}

	boolean setNetworkAddress(String networkAddress, boolean createAVC, boolean fireAVC,
	                          Collection avcEvents) {
		boolean changed = false;

		markNetworkAddressSet(true);

		// Same null-aware comparison as setPermanentAddress: equal strings leave the value
		// unchanged and return false.
		if (_networkAddress != networkAddress &&
		    (_networkAddress == null || !_networkAddress.equals(networkAddress))) {
			changed = true;

			String oldValue = _networkAddress;

			_networkAddress = networkAddress;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_NETWORKADDRESS,
				                 oldValue, _networkAddress);
			}
		}

		return changed;
	}

	public boolean isNetworkAddressSet() {
		return _isNetworkAddressSet;
	}

	public void markNetworkAddressSet(boolean flag) {
		_isNetworkAddressSet = flag;
	}

	/**
	 * Unlike the two package-private address setters, the numeric setters are public.
	 */
	public boolean setMaxSpeed(long maxSpeed) {
		return setMaxSpeed(maxSpeed, false, false, null);
	}

	public boolean setMaxSpeed(long maxSpeed, boolean createAVC, boolean fireAVC,
	                           Collection avcEvents) {
		boolean changed = false;

		markMaxSpeedSet(true);

		// A plain primitive comparison. Example: with _maxSpeed at 100, calling setMaxSpeed(100)
		// returns false but still marks the attribute set.
		if (_maxSpeed != maxSpeed) {
			changed = true;

			long oldValue = _maxSpeed;

			_maxSpeed = maxSpeed;

			if (createAVC) {
				// The old and new primitives are boxed into Long for the change record.
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_MAXSPEED,
				                 new Long(oldValue), new Long(_maxSpeed));
			}
		}

		return changed;
	}

	public boolean isMaxSpeedSet() {
		return _isMaxSpeedSet;
	}

	public void markMaxSpeedSet(boolean flag) {
		_isMaxSpeedSet = flag;
	}

	public boolean setSpeed(long speed) {
		return setSpeed(speed, false, false, null);
	}

	public boolean setSpeed(long speed, boolean createAVC, boolean fireAVC, Collection avcEvents) {
		boolean changed = false;

		markSpeedSet(true);

		// Same pattern as setMaxSpeed: the flag is always raised, and the value and change record
		// are updated only when the value differs.
		if (_speed != speed) {
			changed = true;

			long oldValue = _speed;

			_speed = speed;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_SPEED,
				                 new Long(oldValue), new Long(_speed));
			}
		}

		return changed;
	}

	public boolean isSpeedSet() {
		return _isSpeedSet;
	}

	public void markSpeedSet(boolean flag) {
		_isSpeedSet = flag;
	}

	public boolean setActiveMaximumTU(long mtu) {
		return setActiveMaximumTU(mtu, false, false, null);
	}

	public boolean setActiveMaximumTU(long mtu, boolean createAVC, boolean fireAVC,
	                                  Collection avcEvents) {
		boolean changed = false;

		markActiveMaximumTUSet(true);

		// Only a different value updates the field and triggers attributeUpdated. Equal values
		// still mark the attribute set.
		if (_activeMaximumTU != mtu) {
			changed = true;

			long oldValue = _activeMaximumTU;

			_activeMaximumTU = mtu;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_ACTIVEMAXIMUMTU,
				                 new Long(oldValue), new Long(_activeMaximumTU));
			}
		}

		return changed;
	}

	public boolean isActiveMaximumTUSet() {
		return _isActiveMaximumTUSet;
	}

	public void markActiveMaximumTUSet(boolean flag) {
		_isActiveMaximumTUSet = flag;
	}

	public boolean setPortType(short portType) {
		return setPortType(portType, false, false, null);
	}

	public boolean setPortType(short portType, boolean createAVC, boolean fireAVC,
	                           Collection avcEvents) {
		boolean changed = false;

		markPortTypeSet(true);

		// The short values are compared directly. A change is reported with both values boxed as
		// Short.
		if (_portType != portType) {
			changed = true;

			short oldValue = _portType;

			_portType = portType;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_PORTTYPE,
				                 new Short(oldValue), new Short(_portType));
			}
		}

		return changed;
	}

	public boolean isPortTypeSet() {
		return _isPortTypeSet;
	}

	public void markPortTypeSet(boolean flag) {
		_isPortTypeSet = flag;
	}

	public boolean setPortNumber(short portNumber) {
		return setPortNumber(portNumber, false, false, null);
	}

	public boolean setPortNumber(short portNumber, boolean createAVC, boolean fireAVC,
	                             Collection avcEvents) {
		// Validation happens before the flag is marked, so a rejected value such as -5 leaves both
		// the flag and the stored number unchanged. Accepted values range from 0 to 32767, the
		// largest short.
		if (portNumber < 0) {
			throw new IllegalArgumentException("PortNumber is invalid " +
			                                   portNumber);
		}

		boolean changed = false;

		markPortNumberSet(true);

		// Because negatives are rejected above, the initial -1 always differs from an accepted
		// value. The first valid assignment after construction therefore always reports a change.
		if (_portNumber != portNumber) {
			changed = true;

			short oldValue = _portNumber;

			_portNumber = portNumber;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_PORTNUMBER,
				                 new Short(oldValue), new Short(_portNumber));
			}
		}

		return changed;
	}

	public boolean isPortNumberSet() {
		return _isPortNumberSet;
	}

	public void markPortNumberSet(boolean flag) {
		_isPortNumberSet = flag;
	}

	public boolean setLinkTechnology(short lt) {
		return setLinkTechnology(lt, false, false, null);
	}

	public boolean setLinkTechnology(short lt, boolean createAVC, boolean fireAVC,
	                                 Collection avcEvents) {
		boolean changed = false;

		markLinkTechnologySet(true);

		// The short values are compared directly. Only a different value is stored and recorded
		// through attributeUpdated.
		if (_linkTechnology != lt) {
			changed = true;

			short oldValue = _linkTechnology;

			_linkTechnology = lt;

			if (createAVC) {
				attributeUpdated(fireAVC, avcEvents, INetworkPortAttributes.ATTR_LINKTECHNOLOGY,
				                 new Short(oldValue), new Short(_linkTechnology));
			}
		}

		return changed;
	}

	public boolean isLinkTechnologySet() {
		return _isLinkTechnologySet;
	}

	/**
	 * Changes only the flag. Clearing it makes isElementAttributeSet return false and stops an
	 * element-wise update from copying linkTechnology out of this object.
	 */
	public void markLinkTechnologySet(boolean flag) {
		_isLinkTechnologySet = flag;
	}
}
