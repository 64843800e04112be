package com.braderex.common.gui;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IZone;
import com.braderex.common.coremodel.IZoneSet;
import com.braderex.common.debug.Debug;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;

/**
 * Class to encapsulate the mapping of icons to managed elements and element types.
 */
public class MEIcons {

	/** 
	 * Cache of the small element type icons.
	 * Indexed by element type.
	 */
	private final static Map smallIcons = new HashMap();
	
	/** 
	 * Cache of the medium element type icons.
	 * Indexed by element type.
	 */
	private final static Map mediumIcons = new HashMap();

	/** 
	 * Cache of the large element type icons.
	 * Indexed by element type.
	 */
	private final static Map largeIcons = new HashMap();

	/**
	 * Get the icon for the element type of the specified element.  
	 *
	 * @param element The element to get the icon for.
	 * @return The icon for the element type of the specified element.
	 */
	public static Icon getSmallIcon(IManagedElement element) {
		return (getIconFromMap(smallIcons, element));
	}

	/**
	 * Get the icon for the element type of the specified element.  
	 *
	 * @param element The element to get the icon for.
	 * @return The icon for the element type of the specified element.
	 */
	public static Icon getMediumIcon(IManagedElement element) {
		return (getIconFromMap(mediumIcons, element));
	}

	/**
	 * Get the icon for the element type of the specified element.  
	 *
	 * @param element The element to get the icon for.
	 * @return The icon for the element type of the specified element.
	 */
	public static Icon getLargeIcon(IManagedElement element) {
		return (getIconFromMap(largeIcons, element));
	}

	/**
	 * Get the icon for the specified element type.  
	 *
	 * @param elementType The element type to get the icon for.
	 * @return The icon for the specified element type.
	 */
	public static Icon getSmallIcon(ElementType elementType) {
		return (getIconFromMap(smallIcons, elementType));
	}

	/**
	 * Get the icon for the specified element type.  
	 *
	 * @param elementType The element type to get the icon for.
	 * @return The icon for the specified element type.
	 */
	public static Icon getMediumIcon(ElementType elementType) {
		return (getIconFromMap(mediumIcons, elementType));
	}

	/**
	 * Get the icon for the specified element type.  
	 *
	 * @param elementType The element type to get the icon for.
	 * @return The icon for the specified element type.
	 */
	public static Icon getLargeIcon(ElementType elementType) {
		return (getIconFromMap(largeIcons, elementType));
	}

	/**
	 * Get the icon for the specified element, using the active icon for active zones and zone sets.  
	 *
	 * @param element The element to get the icon for.
	 * @return The icon for the specified element.
	 */
	private static Icon getIconFromMap(Map iconMap, IManagedElement element) {
		// Active zones and zone sets use their dedicated icon. If that icon is absent, the type
		// icon is used. element must be non-null.
		Icon icon = null;
		if ((element instanceof IZone) && ((IZone)element).isActive()) {
			icon = (Icon) iconMap.get("activeZone");
		} else if ((element instanceof IZoneSet) && ((IZoneSet)element).isActive()) {
			icon = (Icon) iconMap.get("activeZoneSet");
		}
		if (icon == null) {
			icon = getIconFromMap(iconMap, element.getElementType());
		}
		return (icon);		
	}

	/**
	 * Get the icon for the specified element type.  
	 *
	 * @param elementType The element type to get the icon for.
	 * @return The icon for the specified element type.
	 */
	private static Icon getIconFromMap(Map iconMap, ElementType elementType) {
		// A missing icon is logged as CRITICAL and null is returned to the caller.
		Icon icon = (Icon) iconMap.get(elementType);
		if (icon == null) {
			Debug.println(Debug.CRITICAL, BradeRexCommonConstants.COMMON_GUI_TAG, "icon not found for " + elementType.toString());
		}
		return (icon);		
	}

	/** Base icon names for each element type, plus the active zone and zone set icons. **/
	static {
		// Several types share an image: STORAGEVOLUME uses "storage", APPLICATION uses "host", and
		// FCNODE uses "unknown".
		final Map names = new HashMap();
		names.put(ElementType.FCBRIDGE, "bridge");
		names.put(ElementType.FCFABRIC, "fabric");
		names.put(ElementType.FCHBA, "hba");
		names.put(ElementType.HOST, "host");
		names.put(ElementType.FCHUB, "hub");
		names.put(ElementType.FCLOOP, "loop");
		names.put(ElementType.FCPORT, "port");
		names.put(ElementType.FCSTORAGE, "storage");
		names.put(ElementType.STORAGEVOLUME, "storage");
		names.put(ElementType.FCSWITCH, "switch");
		names.put(ElementType.FCNODE, "unknown");
		names.put(ElementType.FCZONE, "zone");
		names.put(ElementType.FCZONESET, "zone_set");
		names.put(ElementType.APPLICATION, "host");
		names.put("activeZone", "zone_active");
		names.put("activeZoneSet", "zone_set_active");

		/** Populate the icons into each map. */
		populateMap(smallIcons, names, "devices/small/", "_3.gif");
		// Paths are prefix + base name + suffix, e.g. "devices/medium/hba_2.gif". The size is
		// encoded in both the directory and the suffix digit.
		populateMap(mediumIcons, names, "devices/medium/", "_2.gif");
		populateMap(largeIcons, names, "devices/large/", "_1.gif");		
	}

    /**
     * Whatever getIcon returns is stored, so a name that yields null is only reported later, when
     * it is looked up.
     */
    private static void populateMap(Map map, Map baseNames, String prefix, String postfix) {
	    IImageManager im = CommonImageManager.getInstance();
		Iterator it = baseNames.keySet().iterator();
		while (it.hasNext()) {
			Object key = it.next();
			String baseName = (String) baseNames.get(key);
			map.put(key, im.getIcon(prefix + baseName + postfix));
		}
    }
}
