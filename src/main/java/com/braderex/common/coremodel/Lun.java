/*
 * Extends a storage extent with four scalar attributes: a device type byte and three longs for
 * logical block address, block size and total size, each paired with a set flag. Generic attribute
 * lookups dispatch on attribute identity as in the ancestors and fall back to the superclass. None
 * of the four can be assigned through the generic single-attribute update; they change only
 * through their own setters or by merging another Lun's set values. The class holds no
 * associations or reference fields of its own, so both clone forms return the superclass copy
 * unchanged.
 */
package com.braderex.common.coremodel;

import java.util.Collection;
import java.util.Map;

public abstract class Lun
    extends StorageExtent
    implements ILun
{

    static final long serialVersionUID = 1L;

    // --- long (Not0toCap) ---
	private	long		_logicalBlockAddress;
	/**
	 * The set flags are not initialized here, so they start false like every boolean field.
	 */
	private boolean		_isLogicalBlockAddressSet;

    // --- long (Not0toCap) ---
	private	long	    _blockSize;
	private boolean		_isBlockSizeSet;

    // --- long (Not0toCap) ---
	private	long			_totalSize;
	private boolean			_isTotalSizeSet;

    // --- byte (Enum) ---
	private	byte _lunDeviceType;
	private boolean _isLunDeviceTypeSet = false;

    /**
     * Appended after the ancestors' attributes by getElementAttributes.
     */
    private	static final IAttribute[] _attributes =
	{
		ILunAttributes.ATTR_LUNDEVICETYPE,
		ILunAttributes.ATTR_LOGICALBLOCKADDRESS,
		ILunAttributes.ATTR_BLOCKSIZE,
		ILunAttributes.ATTR_TOTALSIZE,
	};


    Collection getElementAttributes()
    {
    	Collection attributes = super.getElementAttributes();
		for (int i = 0; i < _attributes.length; i++)
			attributes.add(_attributes[i]);
		return attributes;
    }

    /**
     * Each call boxes a new wrapper object; unknown attributes fall through to the superclass,
     * which may throw InvalidAttribute.
     */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
        if (ILunAttributes.ATTR_LUNDEVICETYPE == attribute)
			return new Byte(getLunDeviceType());
        else if (ILunAttributes.ATTR_LOGICALBLOCKADDRESS == attribute)
			return new Long(getLogicalBlockAddress());
        else if (ILunAttributes.ATTR_BLOCKSIZE == attribute)
			return new Long(getBlockSize());
        else if (ILunAttributes.ATTR_TOTALSIZE == attribute)
			return new Long(getTotalSize());
        else
        	return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (ILunAttributes.ATTR_LUNDEVICETYPE == attribute)
			return isLunDeviceTypeSet();
        else if (ILunAttributes.ATTR_LOGICALBLOCKADDRESS == attribute)
			return isLogicalBlockAddressSet();
        else if (ILunAttributes.ATTR_BLOCKSIZE == attribute)
			return isBlockSizeSet();
        else if (ILunAttributes.ATTR_TOTALSIZE == attribute)
			return isTotalSizeSet();
        else
        	return super.isElementAttributeSet(attribute);
    }

    /**
     * This level adds no associations, so the ancestors' collection is returned as is.
     */
    public Collection getAssociations()
    {
    	return super.getAssociations();
    }

    /**
     * me must be a Lun or the cast fails. The ancestors merge first, then each attribute that me
     * has set is copied in fixed order: device type, block address, block size, total size. The
     * result is true if any step changed.
     */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
		boolean changed = false;
		Lun l = (Lun)me;

		// for other ancestors
		changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents);



	    // Attribute
		if (l.isLunDeviceTypeSet() && setLunDeviceType(l._lunDeviceType, createAVC, fireAVC, avcEvents))
			changed = true;


	    // Attribute
		if (l.isLogicalBlockAddressSet() && setLogicalBlockAddress(l._logicalBlockAddress, createAVC, fireAVC, avcEvents))
			changed = true;


	    // Attribute
		if (l.isBlockSizeSet() && setBlockSize(l._blockSize, createAVC, fireAVC, avcEvents))
			changed = true;


	    // Attribute
		if (l.isTotalSizeSet() && setTotalSize(l._totalSize, createAVC, fireAVC, avcEvents))
			changed = true;


		return changed;
    }

	/**
	 * All four attributes of this level are rejected before delegating, so a generic update can
	 * never change them.
	 */
	boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
	{
		boolean changed = false;
        if (ILunAttributes.ATTR_LOGICALBLOCKADDRESS == attribute)
	        throw new MEException.NotPermitted(attribute);

        if (ILunAttributes.ATTR_BLOCKSIZE == attribute)
	        throw new MEException.NotPermitted(attribute);

        if (ILunAttributes.ATTR_TOTALSIZE == attribute)
	        throw new MEException.NotPermitted(attribute);

        if (ILunAttributes.ATTR_LUNDEVICETYPE == attribute)
	        throw new MEException.NotPermitted(attribute);

		changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents);
		return changed;
	}

    /**
     * Needs no extra copying because every field here is a primitive.
     */
    public Object clone()
    {
        Lun clonedObj = (Lun)super.clone();

        return clonedObj;
    }

    public ManagedElement deepClone(Map clonedElements)
    {
        Lun clonedObj = (Lun)super.deepClone(clonedElements);

        return clonedObj;
    }

	/**
	 * Clears or sets all four flags at this level after the ancestors.
	 */
	public void markEverythingSet(boolean flag)
	{
		super.markEverythingSet(flag);
	    markLunDeviceTypeSet(flag);
	    markLogicalBlockAddressSet(flag);
	    markBlockSizeSet(flag);
	    markTotalSizeSet(flag);
	}

    Lun(ElementType t)
    {
        super(t);
    }

    public Lun(MEService meService, ElementType t)
    {
        super(meService, t);
    }


	public	byte 			getLunDeviceType()
	{
		return _lunDeviceType;
	}

	public	boolean			setLunDeviceType(byte	deviceType)
	{
		return setLunDeviceType(deviceType, false, false, null);
	}

	/**
	 * Unlike the long setters, this one counts a first assignment as a change even when the value
	 * matches: on a fresh Lun, setting 0 returns true and, with createAVC, records an event from 0
	 * to 0. Later equal assignments return false.
	 */
	public	boolean			setLunDeviceType(byte	lunDeviceType,
		boolean	createAVC, boolean fireAVC, Collection avcEvents)
	{
		boolean	changed		= false;

		if (! isLunDeviceTypeSet() || _lunDeviceType != lunDeviceType)
		{
			changed = true;
			markLunDeviceTypeSet(true);
			byte	oldValue = _lunDeviceType;
			_lunDeviceType = lunDeviceType;
			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, ILunAttributes.ATTR_LUNDEVICETYPE, new Byte(oldValue), new Byte(_lunDeviceType));
		}

		return changed;
	}

    public boolean isLunDeviceTypeSet ()
    {
        return _isLunDeviceTypeSet;
    }

	public void markLunDeviceTypeSet(boolean flag)
	{
		_isLunDeviceTypeSet = flag;
	}


	public	long 			getLogicalBlockAddress()
	{
		return _logicalBlockAddress;
	}

	public	boolean			setLogicalBlockAddress(long	logicalBlockAddress)
	{
		return setLogicalBlockAddress(logicalBlockAddress, false, false, null);
	}

	/**
	 * The flag is set before comparing, so on a fresh Lun setLogicalBlockAddress(0) marks the
	 * attribute set but returns false and records no event; setting 5 then returns true with an
	 * event from 0 to 5.
	 */
	public	boolean			setLogicalBlockAddress(long	logicalBlockAddress,
		boolean	createAVC, boolean fireAVC, Collection avcEvents)
	{
		boolean	changed		= false;

		markLogicalBlockAddressSet(true);
		if (_logicalBlockAddress != logicalBlockAddress)
		{
			changed = true;

			long	oldValue = _logicalBlockAddress;
			_logicalBlockAddress = logicalBlockAddress;

			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, ILunAttributes.ATTR_LOGICALBLOCKADDRESS, new Long(oldValue), new Long(_logicalBlockAddress));
		}

		return changed;
	}

    public boolean isLogicalBlockAddressSet ()
    {
        return _isLogicalBlockAddressSet;
    }

	public void markLogicalBlockAddressSet(boolean flag)
	{
		_isLogicalBlockAddressSet = flag;
	}


	public	long 			getBlockSize()
	{
		return _blockSize;
	}

	public	boolean			setBlockSize(long	blockSize)
	{
		return setBlockSize(blockSize, false, false, null);
	}

	/**
	 * Same rule as the block address setter: marked set first, and changed only when the value
	 * differs, so 512 followed by 512 returns true then false.
	 */
	public	boolean			setBlockSize(long	blockSize,
		boolean	createAVC, boolean fireAVC, Collection avcEvents)
	{
		boolean	changed		= false;

		markBlockSizeSet(true);
		if (_blockSize != blockSize)
		{
			changed = true;

			long	oldValue = _blockSize;
			_blockSize = blockSize;

			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, ILunAttributes.ATTR_BLOCKSIZE, new Long(oldValue), new Long(_blockSize));
		}

		return changed;
	}

    public boolean isBlockSizeSet ()
    {
        return _isBlockSizeSet;
    }

	public void markBlockSizeSet(boolean flag)
	{
		_isBlockSizeSet = flag;
	}


	public	long 			getTotalSize()
	{
		return _totalSize;
	}

	public	boolean			setTotalSize(long	totalSize)
	{
		return setTotalSize(totalSize, false, false, null);
	}

	/**
	 * Same marking and comparison rule; a first assignment of 0 on a fresh Lun is not reported as
	 * a change.
	 */
	public	boolean			setTotalSize(long	totalSize,
		boolean	createAVC, boolean fireAVC, Collection avcEvents)
	{
		boolean	changed		= false;

		markTotalSizeSet(true);
		if (_totalSize != totalSize)
		{
			changed = true;

			long	oldValue = _totalSize;
			_totalSize = totalSize;

			if (createAVC)
				attributeUpdated(fireAVC, avcEvents, ILunAttributes.ATTR_TOTALSIZE, new Long(oldValue), new Long(_totalSize));
		}

		return changed;
	}

    public boolean isTotalSizeSet ()
    {
        return _isTotalSizeSet;
    }

	public void markTotalSizeSet(boolean flag)
	{
		_isTotalSizeSet = flag;
	}


}
