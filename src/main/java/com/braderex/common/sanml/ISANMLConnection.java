/*
 * Read-only view of one link: source and target GUIDs, port numbers and types, status, FC4 type.
 */
package com.braderex.common.sanml;

import com.braderex.common.sanutil.IGuid;

public interface ISANMLConnection {
	IGuid getTargetGuid();
	
	IGuid getSourceGuid();
	
	int getSourcePortNum();
	
	int getTargetPortNum();
	
	int getPortType();
	
	int getTargetPortType();
	
	boolean getStatus();
	
	String getFC4Type();

}
