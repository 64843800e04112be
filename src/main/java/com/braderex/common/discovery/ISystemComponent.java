/*
 * Declares a discovered system component: a named, typed device with a GUID, fabric address, IP
 * address, availability flag and ports. It also holds property collections for adapter, port, port
 * statistics and SCSI attributes, and a list of connections to targets. The per-port and SCSI
 * collection lists grow through the add methods and are emptied by the clear methods. update may
 * throw SnmpException, and stop is declared alongside it.
 */
package com.braderex.common.discovery;

import com.braderex.common.sanml.ISANMLSystemComponent;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;

import java.util.List;

import jmgmt.snmp.io.SnmpException;

public interface ISystemComponent extends ISANMLSystemComponent {
	/**
	 * StoredPropertyFacade.saveEachProperty writes a property holding exactly this value as an
	 * empty string, so after a save and reload the property reads back as empty, not as this
	 * marker.
	 */
	public static final String	UNKNOWN_PROPERTY_VALUE = "unknown";
	
	public String getName();
	
	public List getPortList();
			
	public int getType();
		
    public boolean isAvailable();
    
    public void setAvailable(boolean available);
  	
    public String getIPAddress();

    public void setIPAddress(String ipAddress);

    public IPropertyCollection clonePropertiesCollection();

    public IPropertyCollection getPropertyCollection();

    public String getPropertyValue(String propertyName);

    public void setPropertyValue(String propertyName, String value);

	public IPropertyCollection getAdapterPropertiesCollection();

	public IPropertyCollection getPortPropertiesCollection();

	public IPropertyCollection getPortStatisticsPropertiesCollection();

	public IPropertyCollection getSCSIAttributesPropertiesCollection();
	
	public void setAdapterAttributePropertyCollection(IPropertyCollection ipc);

	public void setPortAttributePropertyCollection(IPropertyCollection ipc);

	public void setPortStatisticsPropertyCollection(IPropertyCollection ipc);

	public void setSCSIAttributesPropertyCollection(IPropertyCollection ipc);
	
	public List getPortPropertiesCollectionList();

	public List getSCSIAttributesPropertiesCollectionList();
	
	public int addPortAttributePropertyCollection(IPropertyCollection ipc);

	public void addSCSIAttributesPropertyCollection(IPropertyCollection ipc, int portNum);

	public void clearPortAttributePropertyCollection();

	public void clearSCSIAttributesPropertyCollection();
	
	public int getLastPortCount();
	
	public int getLastSCSICount();
	
	public IGuid getGuid();

	public IGuid getFabricAddress(); 
		
	public int getPortBase();	
	
	public int getPortCount();	
	
	/**
	 * Four addConnection overloads: one takes an already built IConnection, and the others take
	 * the fabric address GUID, target GUID and port number with varying target details, including
	 * persisted WWN and port type values in the nine-argument form.
	 */
	public void addConnection(IGuid fabricAddressGuid, IGuid targetGuid, int portNum, int targetPortNum, String fcAddress, String portWWN, int fc4Type, String targetDeviceName);

	public void addConnection(IGuid fabricAddressGuid, IGuid targetGuid, String fcAddress, int portNum, int portType, String portWWN, String persistedPortWWN, int persistedPortType, String persistedFCHBAPortWWN);

	public void addConnection(IConnection connection);

	public void addConnection(IGuid fabricAddressGuid, IGuid targetGuid, int portNum, IPropertyCollection connectedDevicePropertyCollection, int targetPortType);
	
	public void setReadCommunityString(String communityString);

	public void setWriteCommunityString(String communityString);
	
	public List getActiveConnectionList(); 
	
	public void dumpConnectionList(); 

	public int findConnectionWith(IGuid targetGuid, int portNum);
	
	public void clearConnectionList();

	public void update() throws SnmpException;

	public void stop();

	/**
	 * The method does not clear the contents of the list prior to adding items to it.  
	 * @param list
	 */
	public void loadActiveConnectionTargetGuidIntoList(List list);
}
