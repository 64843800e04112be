package com.braderex.common.sanutil;

/**
 * Interface representing an IP address from the ipaddrs table that allows writing
 */
public interface IipAddrItemWritable extends IipAddrItem {
	/**
	 * Set whether this is a single ip address or it represents the entire subnet
	 * @param entireSubnet      true, if it represents the entire subnet
	 */
	public void setEntireSubnet (boolean entireSubnet);
	
	/**
	 * Set whether entire subnet addresses are listed as used or not
	 * @param used true if this entire subnet address is to be considered "used"
	 */
	public void setUsed (boolean used);
}
