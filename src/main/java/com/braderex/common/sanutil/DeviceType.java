package com.braderex.common.sanutil;

import com.braderex.common.util.AbstractEnumeration;
import com.braderex.common.util.AbstractSparseEnumeration;
import com.braderex.common.util.IEnumeration;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPubliclyCloneable;

import java.io.Serializable;

/**
 * The codes are sparse: 1243, then 2713 to 2729 with gaps, then 2925. Each code must stay equal to
 * the matching int constant in DeviceTypes.
 */
public class DeviceType extends AbstractSparseEnumeration implements
		Serializable, IPubliclyCloneable, IEnumeration, IImmutable
{
	// --- CONSTRUCTORS --- \\

	/**
	 * Creates a device type with the given name and code.
	 */
	private DeviceType(String name, int code)
	{
		super(name, code);
	}


	// --- OTHER METHODS --- \\

	public static DeviceType getDeviceType(String name)
	{
		// Looks up an instance by its name. The Class object is loaded on first use and then
		// reused from deviceTypeClass.
		return (DeviceType) AbstractEnumeration.getEnumeration(
				(deviceTypeClass != null ? deviceTypeClass : (deviceTypeClass = classForName("com.braderex.common.sanutil.DeviceType"))).getName(),
				name);

	}

	/**
	 * Looks up an instance by its code, such as 2715 for "Switch".
	 */
	public static DeviceType getDeviceType(int code)
	{
		return (DeviceType) AbstractEnumeration.getEnumeration(
				(deviceTypeClass != null ? deviceTypeClass : (deviceTypeClass = classForName("com.braderex.common.sanutil.DeviceType"))).getName(),
				code);
	}

	public static int getDeviceTypeCount()
	{
		return AbstractEnumeration.getEnumerationCount(
				(deviceTypeClass != null ? deviceTypeClass : (deviceTypeClass = classForName("com.braderex.common.sanutil.DeviceType"))).getName());

	}

	/** Loads the named class, converting a missing class into an error. */
	static Class classForName(String className)
	{
		try
		{
			// Wraps the checked ClassNotFoundException in an Error, so the static lookups need no
			// throws clause.
			return Class.forName(className);
		}
		catch (ClassNotFoundException ex)
		{
			throw new NoClassDefFoundError(ex.getMessage());
		}
	}

	/** Used by {@link #getDeviceType getDeviceType}. */
	private static Class deviceTypeClass;


	// --- FIELDS --- \\

	/** Instance for a Bridge Group Type. */
	public static final DeviceType BRIDGE_GROUP_TYPE = new DeviceType("Bridge Group", 1243);

	/**  Instance for an Hba Type. */
	public static final DeviceType HBA_TYPE = new DeviceType("HBA", 2713);


	/**  Instance for an NAS Type. */
	public static final DeviceType NAS_TYPE = new DeviceType("NAS", 2714);

	/**  Instance for a Switch Type. */
	public static final DeviceType SWITCH_TYPE = new DeviceType("Switch", 2715);

	/**
	 * Code 2716 and name "Storage" match DeviceTypes.STORAGE_TYPE and its mapped string.
	 */
	public static final DeviceType STORAGE_TYPE = new DeviceType("Storage", 2716);

	/**  Instance for a Bridge Type. */
	public static final DeviceType BRIDGE_TYPE = new DeviceType("Bridge", 2717);

	public static final DeviceType TAPE_TYPE = new DeviceType("Tape", 2718);

	/**  Instance for a Hub Type. */
	public static final DeviceType HUB_TYPE = new DeviceType("Hub", 2720);

	/** Instance for a Loop Type. */
	public static final DeviceType LOOP_TYPE = new DeviceType("Loop", 2721);

	/** Instance for a Server Type. */
	public static final DeviceType SERVER_TYPE = new DeviceType("Server", 2724);

	/**  Instance for a McDATA EFC Type. */
	public static final DeviceType MCDATA_EFC_TYPE = new DeviceType("McDATAEFC", 2725);

	/**  Instance for a Manager Type. */
	public static final DeviceType MANAGER_TYPE = new DeviceType("Manager", 2727);

	/**  Instance for an Hba Host Type. */
	public static final DeviceType HBAHOST_TYPE = new DeviceType("HBA Host", 2728);

	/**  Instance for a Fabric Type. */
	public static final DeviceType FABRIC_TYPE = new DeviceType("Fabric", 2729);

	/**
	 * The name here is "UNKNOWN", while DeviceTypes maps 2925 to "Unknown". Lookups by name are
	 * not interchangeable between the two classes.
	 */
	public static final DeviceType UNKNOWN_TYPE = new DeviceType("UNKNOWN", 2925);




	/**
	 * Use serialVersionUID for interoperability.
	 */
	static final long serialVersionUID = 1L;
}
