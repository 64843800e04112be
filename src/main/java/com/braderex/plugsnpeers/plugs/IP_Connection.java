package com.braderex.plugsnpeers.plugs;

import java.util.StringTokenizer;

/**
 * Representation of an out-of-band or management scope IP attactment to one or more SANs or Networks
 *
 */

public class IP_Connection extends Connection {
  private com.braderex.common.sanutil.SimpleIPAddrItem ipAddr;

  public IP_Connection() {
    super();
    protocol = "SNMP";
  }
  public IP_Connection(com.braderex.common.sanutil.SimpleIPAddrItem ipAddr) {
    this();
    setIpAddr(ipAddr);
  }


  /**
   * Access method for the ipAddr property.
   *
   * @return   the current value of the ipAddr property
   */
  public com.braderex.common.sanutil.SimpleIPAddrItem getIpAddr() {
    return ipAddr;
  }

  /**
   * Sets the value of the ipAddr property.
   *
   * @param newIpAddr the new value of the ipAddr property
   */
  public void setIpAddr(com.braderex.common.sanutil.SimpleIPAddrItem newIpAddr) {
    ipAddr = newIpAddr;
  }

  /**
   * A null address is never similar, not even to another connection with a null address.
   */
  public boolean similar(Object otherObject) {
    if (otherObject instanceof IP_Connection)
    return ((ipAddr != null) && ipAddr.equals( ((IP_Connection)otherObject).ipAddr) );
    else return false;
  }

  /**  If the item has the same subnet mask as this connection and lies within its subnet,
   * a new connection for a copy of the item is returned.
   * Else, null is returned.
   * TODO:  test for respective promiscuous settings
   */
  public IP_Connection subset(com.braderex.common.sanutil.SimpleIPAddrItem item) {
    com.braderex.common.sanutil.SimpleIPAddrItem net = this.getIpAddr();
    // The masks must be identical; an item inside the subnet but with a different mask is refused.
    if (item.getSubnetMask().equals(net.getSubnetMask()) ) {
      // A whole-subnet item with the same address is accepted before any bit test.
      if (item.isEntireSubnet() && item.getIP().equals(net.getIP())) {
        com.braderex.common.sanutil.SimpleIPAddrItem newItem = (com.braderex.common.sanutil.SimpleIPAddrItem) item.clone();
        return new IP_Connection(newItem);
      }
	  long itemval = ip2long(item.getIP());
      long maskval = ip2long(item.getSubnetMask());
      long thisval = ip2long(net.getIP());
      if (((thisval ^ itemval)&maskval) ==0L) {
        com.braderex.common.sanutil.SimpleIPAddrItem newItem = (com.braderex.common.sanutil.SimpleIPAddrItem) item.clone();
        return new IP_Connection(newItem);
      }
    }
    return null;
  }
  /**
   * Uses this connection's own mask; the given address has no mask of its own.
   */
  public boolean isMatch(String IP) {
    long ip = ip2long(IP);
    long self = ip2long(this.getIpAddr().getIP());
    long mask = ip2long(this.getIpAddr().getSubnetMask());
    return 0L==( (ip ^ self) & mask);}

  long ip2long(String ip){StringTokenizer toks = new StringTokenizer(ip, "."); long val = 0L;
    for (int i=0; i<4; i++) val = val*256L + Integer.parseInt(toks.nextToken()); return val;
  }


  /**  If this connection is promiscuous, a new promiscuous connection for a copy of the item is returned.
   * Else, a null is returned.
   */
  public IP_Connection usePromiscuous(com.braderex.common.sanutil.SimpleIPAddrItem item) {

    // Only a promiscuous IP_Connection can take the item
    if (!this.getIpAddr().isPromiscuous()) return null;

    // Accept the inbound connection, but LEAVE the promiscuous connection active
    com.braderex.common.sanutil.SimpleIPAddrItem newItem = (com.braderex.common.sanutil.SimpleIPAddrItem) item.clone();
    // Marked promiscuous too, so usePromiscuous on the new connection also accepts items.
    newItem.setPromiscuous(true);
    return new IP_Connection(newItem);
  }

  public String toString(){
    if (ipAddr!=null) return ipAddr.toString();
    else return "NULL Connection";
  }

}
