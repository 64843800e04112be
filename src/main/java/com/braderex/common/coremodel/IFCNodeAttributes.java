package com.braderex.common.coremodel;

/**
 * Attributes of Fibre Channel Node / Topology.
 */
public interface IFCNodeAttributes
{
	// string
	public static final IAttribute ATTR_NODEWWN = Attribute.NODEWWN;

    // int
    public static final IAttribute ATTR_NUMOFPORTS = Attribute.NUMOFPORTS;

    /**
     * An int holding an upper bound from topology, not a count. A node may allow 16 ports and have
     * 14, and ATTR_NUMOFPORTS holds the 14.
     */
    public static final IAttribute ATTR_MAXNUMOFPORTS = Attribute.MAXNUMOFPORTS;

    /**
     * An int, the in-band counterpart of ATTR_MAXNUMOFPORTS, read through
     * getMaxNumOfPortsInband().
     */
    public static final IAttribute ATTR_MAXNUMOFPORTS_INBAND = Attribute.MAXNUMOFPORTS_INBAND;

    // fabric address
    public static final IAttribute ATTR_FABRICADDRESS = Attribute.FABRICADDRESS;

    // string
    public static final IAttribute ATTR_SYMBOLICNAME = Attribute.SYMBOLICNAME;

    // host to which this hba is attached
    public static final IAttribute ATTR_ASSOC_FCNODECONTAINER = Attribute.ASSOC_FCNODECONTAINER;

    // loop connecting several Ports
    public static final IAttribute ATTR_ASSOC_HUBTOLOOP = Attribute.ASSOC_HUBTOLOOP;

	// ports for fcnode
	public static final IAttribute ATTR_ASSOC_FCNODEPORTS = Attribute.ASSOC_FCNODEPORTS;
}
