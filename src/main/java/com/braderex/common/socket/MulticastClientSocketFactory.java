/*
 * Creates client sockets for Java RMI: each call connects a new MulticastClientSocket, logs its
 * remote and local ports, then sets a read timeout on it before returning it.
 */
package com.braderex.common.socket;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.PropertiesUtil;

import java.io.IOException;
import java.io.Serializable;
import java.net.Socket;
import java.rmi.server.RMIClientSocketFactory;

/*
 * 
 * Custom Socket Factory for RMI Client communication
 * 
 */

public class MulticastClientSocketFactory
	implements RMIClientSocketFactory, Serializable {
		
	@Override
	public Socket createSocket(String host, int port) throws IOException {				
		// The superclass constructor connects right away, so connection failures surface here as
		// IOException.
		Socket s = new MulticastClientSocket(host, port);
		if (s != null) {
			Debug.println(Debug.CRITICAL, "Socket", "Creating new " + s.getClass().getName() + " Port: " + s.getPort() + 
					" Local Port: " + s.getLocalPort() + "  - " + Debug.getDebugTimestamp());
			// Read on every call, so a changed system property affects later sockets; the default
			// is 20 * 1000 ms, which is 20 seconds.
			int timeout = PropertiesUtil.getInt(System.getProperties(), "braderex.socket.timeout", 20 * 1000);
			s.setSoTimeout(timeout);	
		}
		return s;	
	}
}
