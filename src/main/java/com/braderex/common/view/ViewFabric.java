/*
 * Describes one fabric for a view: its label, name, device count and key. An instance is either
 * read from the SAN managed-device list by key or built directly from a name, with the key then
 * made by Fabric.createKey. Equality and hashing rest on the key alone.
 */
package com.braderex.common.view;

import com.braderex.common.coremodel.Fabric;
import com.braderex.common.coremodeladapter.ManagedDevice;
import com.braderex.common.coremodeladapter.ManagedDeviceList;
import com.braderex.common.coremodeladapter.ManagedDeviceManager;
import com.braderex.common.sanutil.IPropertyCollection;

import java.io.Serializable;

public class ViewFabric implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String _label, _name;
	private Integer _numOfDevices;
	private Object _key;

	/**
	 * Returns null when the SAN device list has no device for the key. Otherwise the label and
	 * name are read from the device's "Label" and "Name" properties, and the count comes from
	 * getFabricKeyCount.
	 */
	public static ViewFabric createInstance(Object fabricKey)
	{
		ManagedDeviceList mDeviceList = ManagedDeviceManager.getInstance().getSanDeviceList();
		ManagedDevice md = mDeviceList.getManagedDevice(fabricKey);
		if (md == null)
		{
			return null;
		}

		IPropertyCollection pc = md.getPropertyCollection();
		String label = pc.getPropertyValue("Label");
		String name = pc.getPropertyValue("Name");
		int deviceCount = md.getFabricKeyCount();
		return new ViewFabric(label, name, new Integer(deviceCount), fabricKey);
	}

	public static ViewFabric createInstance(String label, String name, Integer numOfDevices)
	{
		// Keyed like the core model's fabric of that name, so two such fabrics with equal names
		// are equal.
		return new ViewFabric(label, name, numOfDevices, Fabric.createKey(name));
	}

	private ViewFabric(String label, String name, Integer numOfDevices, Object fabricKey)
	{
		_label = label;
		_name = name;
		_numOfDevices = numOfDevices;
		_key = fabricKey;
	}

	public String getLabel()
	{
		return _label;
	}

	public String getName()
	{
		return _name;
	}

	public Integer getNumOfDevices()
	{
		return _numOfDevices;
	}

	public Object getKey()
	{
		return _key;
	}

	public boolean equals(Object obj)
	{
		return (obj instanceof ViewFabric) && (_key.equals(((ViewFabric) obj)._key));
	}

	/**
	 * Matches equals by hashing only the key; a null key hashes to 0.
	 */
	public int hashCode()
	{
		return (_key == null) ? 0 : _key.hashCode();
	}

}
