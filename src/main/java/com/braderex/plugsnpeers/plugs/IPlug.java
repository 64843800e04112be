package com.braderex.plugsnpeers.plugs;

/**
 * "A Plug is a component suited to a task.  Plugs communicate with Peer Containers, which are themselves Plugs"<br>
 * Call this interface directly only if you don't have to support InBand Capabilities + ip-routed Capabilities.
 *
 */

public interface IPlug {
    	    /**
    	     * Status values compared as text; PlugResponseRecord builds shared records from FAILED
    	     * and INCAPABLE.
    	     */
    	    static final String  NOT_STARTED = "Not Started";
	    static final String  OK          = "OK";
	static final String SOON        = "Soon";
	static final String FAILED      = "Failed";
	static final String INCAPABLE   = "Incapable";
	static final String BROKEN      = "Broken";

    // common keys for Plug configuration settings
	static final String PEER_PARAMS    	= "Peers";
	static final String COMMUNICATIONS_FAULT= "CommunicationsFault";
	static final String PEER_ADDRESSES	= "PeerAddresses";
	/**
	 * The value ends in a space, so look this key up through the constant rather than retyping it.
	 */
	static final String BROADCAST_PORT 	= "BroadcastPort ";
	static final String STOP_PEERS     	= "StopPeersToo";
	static final String STOP_IF_ASKED  	= "StopIfAsked";

    /**
    * Identifying and profile data for this plug
    */
    Identification about();

    Capability[] capabilities();

    /**
    * Containing Plug Directory, serving a host node, which holds the name communication resources
    */
	void setContainer(IContainer container) ;
	IContainer getContainer();

    /**
    * Update the given capabilities, returning a response record for each.
    */
    PlugResponseRecord[]  update(Capability[] caps, long whenDue);
	/**
	 * The caveats object has no fixed type here.
	 */
	PlugResponseRecord  update(Capability cap, long whenDue, Object caveats);

}
