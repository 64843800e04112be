/*
 * Declares the view of a system component: its name, type, GUID, IP address and label,
 * availability and planned flags, property collections for adapters, ports, port statistics and
 * SCSI attributes, and a list of active connections. In-band and out-of-band status are the only
 * values it lets callers set.
 */
package com.braderex.common.sanml;

import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.List;

public interface ISANMLSystemComponent {
	String UNKNOWN_PROPERTY_VALUE = "unknown";
	
	public String getName();
	
	public int getType();
	
	public boolean isAvailable();
	
	public boolean isPlanned();
	
	public String getIPAddress();
	
	public String getLabel();
	
	public IPropertyCollection getPropertyCollection();
	
	public String getPropertyValue(String propertyName);
	
	public IPropertyCollection getAdapterPropertiesCollection();

	public IPropertyCollection getPortPropertiesCollection();
	
	public IPropertyCollection getPortStatisticsPropertiesCollection();
	
	public IPropertyCollection getSCSIAttributesPropertiesCollection();
	
	public List getPortPropertiesCollectionList();
	
	public List getSCSIAttributesPropertiesCollectionList();
	
	public int getInBandStatus();
	
	public int getOutOfBandStatus();
	
	/**
	 * These setters pair with getInBandStatus and getOutOfBandStatus; this interface does not
	 * define the meaning of the int codes.
	 */
	public void setInBandStatus(int status);
	
	public void setOutOfBandStatus(int status);
	
	public IGuid getGuid();
	
	public int getPortCount();

	public List getActiveConnectionList();
	
	
}
