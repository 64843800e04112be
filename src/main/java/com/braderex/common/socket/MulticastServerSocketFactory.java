/*
 * Creates MulticastServerSocket instances for RMI, binding each to the requested port and logging
 * the port it actually bound.
 */
package com.braderex.common.socket;

import com.braderex.common.debug.Debug;

import java.io.IOException;
import java.net.ServerSocket;
import java.rmi.server.RMIServerSocketFactory;

/*
 * 
 * Custom Socket Factory for RMI multicast communication
 * 
 */

public class MulticastServerSocketFactory
	implements RMIServerSocketFactory {
	
	@Override
	public ServerSocket createServerSocket(int port) throws IOException {		
		ServerSocket s = new MulticastServerSocket(port);

		// With port 0 the socket binds an ephemeral port, so this line shows Port: 0 next to the
		// real local port.
		Debug.println("Created new " + s.getClass().getName() + " Port: " + port + " Local Port: "
				+ s.getLocalPort() + "  - " + Debug.getDebugTimestamp());

		return s;
	}
}
