/*
 * Read-only view of a gateway system: its instance name, FC node, maximum port count and ether
 * ports, each optional value paired with an is-set check.
 */
package com.braderex.common.coremodel;

public interface IFCIPGateway extends IFCIPGatewayAttributes, ICMSystem {

    ////////////////////////////////////////////////////////////////////////////////
	//
	//    Accessors and Mutators
	//
    ////////////////////////////////////////////////////////////////////////////////
	
	public String getInstanceName();
	public IFCNode getNode();
	public boolean isNodeSet();
	public int getMaxNumOfPorts();
	public boolean isMaxNumOfPortsSet();
	
	public IEtherPort[] getEtherPorts();
	public boolean isEtherPortsSet();
	
}
