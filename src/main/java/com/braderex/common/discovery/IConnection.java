/*
 * Declares a connection as seen by discovery, extending the SANML connection with setters for the
 * target GUID, target port number and FC4 type (as an int or a String) and getters for addresses,
 * names and connected-device properties.
 */
package com.braderex.common.discovery;

import com.braderex.common.sanml.ISANMLConnection;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;

public interface IConnection extends ISANMLConnection  {
	public void setTargetGuid(IGuid guid);
	
	public IGuid getFabricAddressGuid();

	public void setTargetPortNum(int portType);
	
	public void setFC4Type(int fc4Type);
	
	public void setFC4Type(String fc4Type);
	
	public String getName();

	public String getFcAddress(); 

	public IPropertyCollection getConnectedDevicePropertyCollection();

    public void setPortWWN(String portWWN); 
	
	public String getPortWWN();	

	public int getTargetPortType(); 
	
}
