/*
 * Describes one way of zoning a fabric through a connection: its zoning type, fabric, zone set,
 * which member kinds it supports and whether it can change the default zone. The create factories
 * build a capability per zoning type with no zone set. copyCapabilityWithSingleAction then derives
 * a copy bound to a chosen fabric, zone set and action pair. isCapable filters capabilities by
 * fabric name and default-zone support, and the shared priority comparator orders them by zoning
 * type, with ECC API zoning first.
 */
package com.braderex.plugsnpeers.plugs;

import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IZoneSet;

import java.io.Serializable;
import java.util.Comparator;

public class ZoningCapability extends Capability implements Serializable
{
	static final long serialVersionUID = 1L;

	public static String OPEN_FABRIC_ZONING = "Open Fabric Zoning";
	public static String ECC_API_ZONING  = "ECC API Zoning";
	public static String INBAND_ZONING  = "Inband Zoning";

	/**
	 * The array order sets priority: getZoningPriority returns the index, so ECC API zoning (0)
	 * ranks before open fabric zoning (1) and inband zoning (2).
	 */
	private static String s_zoningTypes[] = {ECC_API_ZONING, OPEN_FABRIC_ZONING, INBAND_ZONING};

	/**
	 * Scans from the end and returns the index of the matching type; an unlisted or null type gets
	 * Integer.MAX_VALUE, so it ranks after every listed type.
	 */
	private static int getZoningPriority(String type) {
		int len = s_zoningTypes.length;
		while (len-- > 0) {
			if (s_zoningTypes[len].equals(type))
				return len;
		}
		return Integer.MAX_VALUE;
	}

	/**
	 * The constructor is protected, so outside callers go through the create factories, which pass
	 * a null zone set, or through copyCapabilityWithSingleAction; zone action and default-zone
	 * action stay null until a copy sets them.
	 */
	protected ZoningCapability(Connection connection, String zoningType, IFabric fabric, IZoneSet zoneSet, 
					boolean defaultZoneCapable, boolean supportsFabricAddressMembers, boolean supportsWWNMembers, boolean supportsDomainPortMembers)
	{
		super();
		_zoningType = zoningType;
		_connection = connection;
		_fabric = fabric;
		_zoneSet = zoneSet;
		_defaultZoneCapable = defaultZoneCapable;
		_supportsFabricAddressMembers = supportsFabricAddressMembers;
		_supportsWWNMembers = supportsWWNMembers;
		_supportsDomainPortMembers = supportsDomainPortMembers;
	}

	public String getZoningType()
	{
		return _zoningType;
	}

	public Connection getConnection()
	{
		return _connection;
	}

	public IFabric getFabric()
	{
		return _fabric;
	}

	public IZoneSet getZoneSet()
	{
		return _zoneSet;
	}

	public String toString()
	{
		StringBuffer b = new StringBuffer();
		b.append("ZoningType : ").append(_zoningType);
		b.append(", ").append("Connection : ").append(_connection);
		return b.toString();
	}

	public boolean isDefaultZoneCapable()
	{
		return _defaultZoneCapable;
	}

	public boolean isSupportsFabricAddressMembers()
	{
		return _supportsFabricAddressMembers;
	}

	public boolean isSupportsWWNMembers()
	{
		return _supportsWWNMembers;
	}

	public boolean isSupportsDomainPortMembers()
	{
		return _supportsDomainPortMembers;
	}

	/**
	 * Fabrics match by name, not by identity, so both fabrics must return a name. A capability
	 * that cannot change the default zone accepts only ZoningAction.NO_CHANGE as its default-zone
	 * action, and in that case defaultZoneAction must be non-null.
	 */
	public boolean isCapable(String action, String defaultZoneAction, IFabric fabric)
	{
		if (!fabric.getFabricName().equals(_fabric.getFabricName()))
		{
			// This capability isn't about the requested fabric
			return false;
		}

		if (!_defaultZoneCapable)
		{
			if (!defaultZoneAction.equals(ZoningAction.NO_CHANGE))
			{
				// We can't do this action
				return false;
			}
		}
		return true;
	}

	public String getZoneAction() {
		return _zoneAction;
	}

	public String getDefaultZoneAction() {
		return _defaultZoneAction;
	}

	/**
	 * The copy keeps this capability's connection, type and member-support flags but is bound to
	 * the given fabric and zone set and records the one action pair; this object is left
	 * unchanged.
	 */
	public ZoningCapability copyCapabilityWithSingleAction(String action, String defaultZoneAction, IFabric fabric, IZoneSet zoneSet)
	{
		ZoningCapability capability = new ZoningCapability(_connection, _zoningType, fabric, zoneSet, _defaultZoneCapable,
						_supportsFabricAddressMembers,
						_supportsWWNMembers, _supportsDomainPortMembers);
		capability._zoneAction = action;
		capability._defaultZoneAction = defaultZoneAction;
		return capability;
	}

	/**
	 * The comparator is built lazily with a double check: the second null test inside the lock
	 * stops two threads that both saw null from each creating one. The lock is the
	 * ZoningCapability Class object, looked up once and cached in zoningCapabilityClass.
	 */
	public static Comparator getPriorityComparator() {
		if (s_priorityComparator == null) {
			synchronized (zoningCapabilityClass == null ? zoningCapabilityClass = classForName("com.braderex.plugsnpeers.plugs.ZoningCapability") : zoningCapabilityClass) {
				if (s_priorityComparator == null) {
					s_priorityComparator = new ZoningCapabilityPriorityComparator();
				}
			}
		}
		return s_priorityComparator;
	}

	public static ZoningCapability createECCZoningCapability(IFabric fabric, Connection c, boolean defaultZoneCapable,
					boolean fabricAddressMembers,
					boolean wwnMembers,
					boolean domainPortMembers)
	{
		return new ZoningCapability(c, ECC_API_ZONING, fabric, null, defaultZoneCapable,
							fabricAddressMembers, wwnMembers, domainPortMembers);
	}

	public static ZoningCapability createInBandZoningCapability(IFabric fabric, Connection c, boolean defaultZoneCapable,
					boolean fabricAddressMembers,
					boolean wwnMembers,
					boolean domainPortMembers)
	{
		return new ZoningCapability(c, INBAND_ZONING, fabric, null, defaultZoneCapable,
							fabricAddressMembers, wwnMembers, domainPortMembers);
	}

	public static ZoningCapability createOpenFabricZoningCapability(IFabric fabric, Connection c, boolean defaultZoneCapable,
					boolean fabricAddressMembers,
					boolean wwnMembers,
					boolean domainPortMembers)
	{
		return new ZoningCapability(c, OPEN_FABRIC_ZONING, fabric, null, defaultZoneCapable,
						fabricAddressMembers, wwnMembers, domainPortMembers);
	}

	private String _zoningType;

	private Connection _connection;

	private IFabric _fabric;

	private IZoneSet _zoneSet;

	private boolean _defaultZoneCapable;

	private boolean _supportsFabricAddressMembers;

	private boolean _supportsWWNMembers;

	private boolean _supportsDomainPortMembers;

	private String _zoneAction;

	private String _defaultZoneAction;

	private static Comparator s_priorityComparator;

	static Class zoningCapabilityClass;

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError so the
	 * lookup can sit inside an expression such as the synchronized target above.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	static class ZoningCapabilityPriorityComparator implements Comparator {
		public int compare(Object o1, Object o2) {
			try {
				ZoningCapability zoner1 = (ZoningCapability)o1;
				ZoningCapability zoner2 = (ZoningCapability)o2;

				String zoner1Type = zoner1.getZoningType();
				String zoner2Type = zoner2.getZoningType();

				// A lower priority index sorts first; for example, ECC API (0) against inband (2)
				// gives -2, so the ECC capability comes first.
				return getZoningPriority(zoner1Type) - getZoningPriority(zoner2Type);
			} catch (ClassCastException cce) {
				cce.printStackTrace();
				return o1.hashCode() - o2.hashCode();
			}
		}
	}
}
