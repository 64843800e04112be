/*
 * Holds the peer debug tag and the registered port number.
 */
package com.braderex.plugsnpeers.peers;

import com.braderex.common.debug.DebugTag;

public class PeerConstants
{
    static public DebugTag PEER_TAG = DebugTag.createDebugTag("peer", null);

	static final int REGISTERED_PORT = 4033;
}
