/*
 * Builds a selectable model of switches and their performance files from a guid map keyed by WWN
 * strings, then turns the selection back into guid map form. prepareSwitchMap looks up each WWN in
 * the managed SAN device list and reads the label, IP address and WWN properties. It carries over
 * the switch and file selection flags from an earlier SwitchMap. SwitchMap totals the sizes of
 * selected files in selected switches, and toGuidMap exports exactly those files. Cloning copies
 * the maps and every device and file, so changing selection on a clone leaves the original
 * untouched.
 */
package com.braderex.common.sanutil;

import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.StringKey;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanmgr.data.export.GuidMap;
import com.braderex.common.sanmgr.data.export.GuidMap.GuidMapEntry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/*
 * This utility class will build up a map of switches with associated performance
 * files and sizes, allowing one to select a subset of them.
 * This utility class will prepare the SwitchMap object, which encapsulates the map.
 * It also provides methods for representing the information in various ways.
 */
public class SwitchSelectorUtil
{

	/**
	 * Shared by the clone methods of all three nested classes to log a stack trace when cloning
	 * fails.
	 */
	private final static DebugTag _TAG = DebugTag.createDebugTag(SwitchSelectorUtil.class.getSimpleName(), null);

	/*
	 * This class encapsulates the SwitchMap. This class is serializable.
	 */
	public static class SwitchMap implements Cloneable, Serializable
	{
		static final long serialVersionUID = 1;
		
		/**
		 * Keys are the WWN strings from the guid map and values are SwitchDevice objects; getMap
		 * hands out this live map, not a copy.
		 */
		private HashMap _map;

		public SwitchMap()
		{
			_map = new HashMap(0);
		}

		public SwitchMap(HashMap map)
		{
			_map = map;
		}

	    public Object clone()
	    {
	    	SwitchMap clone = null;
			try 
			{
				clone = (SwitchMap)super.clone();
				// HashMap.clone makes new entries that share the old values, so each value is then
				// replaced by its own clone; setValue on these new entries does not touch the
				// original map.
				clone._map = (HashMap)_map.clone();
				Iterator i = clone._map.entrySet().iterator();
				while(i.hasNext())
				{
					Entry entry = (Entry)i.next();
					SwitchDevice device = (SwitchDevice)entry.getValue();
					entry.setValue(device.clone());
				}
			} 
			catch (CloneNotSupportedException ex) 
			{
				// When the exception is caught, the method returns whatever clone held at that
				// point, which is null if super.clone itself failed.
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Clone failure for "+getClass().getName());
			}
	    	
			return clone;
	    }
		
		public Map getMap()
		{
			return _map;
		}

		public SwitchDevice getSwitchDevice(String guid)
		{
			return (SwitchDevice)_map.get(guid);
		}

		/**
		 * Only selected files of selected devices count: a selected device with files of 100
		 * (selected) and 50 (not selected), plus an unselected device with 200, gives 100.
		 */
		public long size()
		{
			long size = 0;
			Iterator i = _map.values().iterator();
			while(i.hasNext())
			{
				SwitchDevice device = (SwitchDevice)i.next();
 				if(device.isSelected())
 				{
					size += device.size();
 				}
			}
			return size;
		}

		/*
		 * Translate the selected switches and files into the GuidMap form of a HashMap.
		 */
		public HashMap toGuidMap()
		{
			GuidMap guids = new GuidMap();
			Iterator i = _map.entrySet().iterator();
			while(i.hasNext())
			{
				Entry deviceEntry = (Entry)i.next();
				String guid = (String)deviceEntry.getKey();
				SwitchDevice device = (SwitchDevice)deviceEntry.getValue();
				// An unselected device adds nothing, even when some of its files are still marked
				// selected.
				if(device.isSelected())
				{
					Iterator j = device.getPerformanceFiles().entrySet().iterator();
					while(j.hasNext())
					{
						Entry fileEntry = (Entry)j.next();
						String extension = (String)fileEntry.getKey();
						PerformanceFile file = (PerformanceFile)fileEntry.getValue();
						if(file.isSelected())
						{
							// Each selected file is added under its switch guid and extension,
							// with its recorded size.
							guids.addFile(guid, extension, file.getSize());
						}
					}
				}
			}
			return guids.getGuidMap();
		}

	}

	/*
	 * This class encapsulates the information of a single switch device.
	 */
	public static class SwitchDevice implements Cloneable, Serializable
	{
		private boolean _selected;
		private String _label;
		private String _ipaddress;
		private String _name;
		/**
		 * Keyed by file extension, with PerformanceFile values; the map passed to the constructor
		 * is stored as given, not copied.
		 */
		private HashMap _performanceFiles;
		static final long serialVersionUID = 1;

		
		SwitchDevice(boolean selected, String label, String ipaddress, String name, HashMap performanceFiles)
		{
			this._selected = selected;
			this._label = label;
			this._ipaddress = ipaddress;
			this._name = name;
			this._performanceFiles = performanceFiles;
		}

	    public Object clone()
	    {
	    	SwitchDevice clone = null;
			try 
			{
				clone = (SwitchDevice)super.clone();
				// As in SwitchMap.clone, the copied map gets a fresh clone of each file so
				// selection flags are not shared.
				clone._performanceFiles = (HashMap)_performanceFiles.clone();
				Iterator i = clone._performanceFiles.entrySet().iterator();
				while(i.hasNext())
				{
					Entry entry = (Entry)i.next();
					PerformanceFile file = (PerformanceFile)entry.getValue();
					entry.setValue(file.clone());
				}
			} 
			catch (CloneNotSupportedException ex) 
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Clone failure for "+getClass().getName());
			}
	    	
			return clone;
	    }
		
		
		public Map getPerformanceFiles()
		{
			return _performanceFiles;
		}

		public boolean isSelected()
		{
			return _selected;
		}

		public void setSelected(boolean b)
		{
			_selected = b;
		}

		public String getLabel()
		{
			return _label;
		}

		public String getIPAddress()
		{
			return  _ipaddress;
		}

		public String getName()
		{
			return _name;
		}

		/**
		 * Sums the selected files of this device alone and ignores the device's own selection
		 * flag; SwitchMap.size applies that flag.
		 */
		public long size()
		{
			long size = 0;
			Iterator i = _performanceFiles.values().iterator();
			while(i.hasNext())
			{
				PerformanceFile file = (PerformanceFile)i.next();
 				if(file.isSelected())
 				{
					size += file.getSize();
 				}
			}
			return size;
		}
	}

	/*
	 * Consists of an associated size and selection state for an individual performance file.
	 */
	public static class PerformanceFile implements Cloneable, Serializable
	{
		private boolean _selected;
		private long _size;
		static final long serialVersionUID = 1;

		
		PerformanceFile(boolean selected, long size)
		{
			this._selected = selected;
			this._size = size;
		}

	    public Object clone()
	    {
	    	PerformanceFile clone = null;
			try 
			{
				clone = (PerformanceFile)super.clone();
			} 
			catch (CloneNotSupportedException ex) 
			{
				Debug.printStackTrace(Debug.CRITICAL, _TAG, "Clone failure for "+getClass().getName());
			}
	    	
			return clone;
	    }
		
		
		public boolean isSelected()
		{
			return _selected;
		}

		public void setSelected(boolean b)
		{
			_selected = b;
		}

		public long getSize()
		{
			return _size;
		}
	}


	/*
	 * Given a HashMap of guidmap entries together with a selection persistence
	 * object, this method will prepare the SwitchMap object, which allows one
	 * to select switches and files.
	 */
	public static SwitchMap prepareSwitchMap(HashMap guidMap, SwitchMap prevMap)
	{
		// Built from scratch, so a switch that is in prevMap but missing from guidMap is dropped
		// from the result.
		HashMap map = new HashMap();
		Iterator i = guidMap.entrySet().iterator();
		while(i.hasNext())
		{
			Entry entry = (Entry)i.next();
			String wwn = (String)entry.getKey();
	        IKey key = new StringKey(ElementType.FCNODE, wwn);
			ManagedDeviceList mdl = ManagedDeviceManager.getInstance().getSanDeviceList();
	        ManagedDevice managedDevice = mdl.getManagedDevice(key);
			IPropertyCollection propertyCollection = null;
			if (managedDevice != null)
			{
				propertyCollection = managedDevice.getPropertyCollection();
			}
			// A WWN with no managed device or no property collection is skipped and does not
			// appear in the result at all.
			if(propertyCollection != null)
			{
				String label = propertyCollection.getPropertyValue("Label");
				String ipaddress =  propertyCollection.getPropertyValue("IPAddress");
				String name = propertyCollection.getPropertyValue("WWN");
				// Process the entry
				HashMap files = new HashMap(); 
				// prevMap must not be null because it is used here for every kept entry; an empty
				// SwitchMap means that no earlier selection exists.
				SwitchDevice prevSwitch = prevMap.getSwitchDevice(wwn);
				// The entry value must be a Set of GuidMapEntry objects, and each one gives a file
				// extension and size.
				Iterator it = ((Set)entry.getValue()).iterator();
				while(it.hasNext())
				{
					GuidMapEntry f = (GuidMapEntry)it.next();
					// Files are selected unless a previous selection says otherwise
					boolean selected = true;
					if(prevSwitch != null)
					{
						Map prevFiles = prevSwitch.getPerformanceFiles();
						PerformanceFile file = (PerformanceFile)prevFiles.get(f.getExtension());
						if(file != null)
						{
							selected = file.isSelected();
						}
					}
					// Files are keyed by extension, so if two entries share an extension the one
					// seen later replaces the earlier one.
					files.put(f.getExtension(), new PerformanceFile(selected, f.getSize()));
				}
				// A switch is selected when it is new or was selected before, so a switch the user
				// cleared stays cleared while newly found switches start out selected.
				boolean selected = false;
				if(prevSwitch == null || prevSwitch.isSelected())
				{
					selected = true;
				}
				map.put(wwn, new SwitchDevice(selected, label, ipaddress, name, files));
			}
		}
		return new SwitchMap(map);
	}
}
