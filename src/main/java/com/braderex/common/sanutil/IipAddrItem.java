package com.braderex.common.sanutil;

import com.braderex.common.util.IPropertyCapable;

/**
 * Interface representing an IP address from the ipaddrs table
 */
public interface IipAddrItem extends IPropertyCapable {
	/**
	 * getReadCommunityString returns this in place of a null stored value, per its contract below.
	 */
	public static final String DEFAULT_READ_COMMUNITY_STRING = "public";
	/**
	 * getWriteCommunityString returns this in place of a null stored value, per its contract
	 * below.
	 */
	public static final String DEFAULT_WRITE_COMMUNITY_STRING = "private";
	
	/**
	 * Get the IP address
	 * @return the IP address
	 */
	public String getIP ();
	
	/**
	 * Get the subnet mask
	 * @return the subnet mask
	 */
	public String getSubnetMask ();
	
	/**
	 * Is this an entire subnet (netwide) address
	 * @return true if this if for an entire subnet
	 */
	public boolean isEntireSubnet ();
	
	/**
	 * Is this a broadcast address
	 * @return true if this if for a broadcast
	 */
	public boolean isBroadcast ();
	
	/**
	 * Is this an address to be included in sweeps?
	 * @return true if this address should be used for sweeps, false if it has
	 * been excluded from sweeps
	 */
	public boolean isSweep ();
	
	/**
	 * Get the description associated with the address. This is
	 * only applicable to entire subnet addresses. This can be null
	 * @return the subnet description, null if it doesn't exist
	 */
	public String getDescription ();
	
	/**
	 * Update the description associated with the address. This is
	 * only applicable to entire subnet addresses.
	 * @param description new subnet description
	 */
	public void setDescription (String description);
	
	/**
	 * Get the read-only community string associted with the address. This can be
	 * null. Defaults to IipAddrItem.DEFAULT_READ_COMMUNITY_STRING if null
	 * @return community string
	 */
	public String getReadCommunityString ();
	
	/**
	 * Get the writable community string associted with the address. This can be
	 * null. Defaults to IipAddrItem.DEFAULT_WRITE_COMMUNITY_STRING if null
	 * @return community string
	 */
	public String getWriteCommunityString ();
	
	/**
	 * Get the vendor ID of the server associated with this address.
	 * @return int representing server vendor
	 */
	public int getServerVendorID ();
	
	/**
	 * Update the vendor associated with the address. This is
	 * only applicable to entire subnet addresses.
	 * @param serverVendorId int representing server vendor
	 */
	public void setServerVendorID (int serverVendorId);
	
	/**
	 * Is this address to be included in zoning sweeps?
	 * @return true if this address should be used for zoning sweeps, false if
	 * it has been excluded from zoning sweeps
	 */
	public boolean isZoningEnabled ();
	
	/**
	 * Set whether this address is to be included in zoning sweeps
	 * @param zoningEnabled - true, if this address is to be included, else false
	 */
	public void setZoningEnabled (boolean zoningEnabled);
	
	/**
	 * Get the telnet user name associted with the address. This 
	 * can be null
	 * @return the telnet user name
	 */
	public String getTelnetUserName ();

	/**
	 * Set the telnet user name associted with the address
	 * @param userName - the telnet user name
	 */
	public void setTelnetUserName (String userName);

	/**
	 * Get the telnet password associted with the address. This 
	 * can be null
	 * @return the telnet password
	 */
	public String getTelnetPassword ();

	/**
	 * Set the telnet password associted with the address
	 * @param password - the telnet password
	 */
	public void setTelnetPassword (String password);
}
