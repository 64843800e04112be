/*
 * Server socket that logs each accepted connection's ports and sets a read timeout on it;
 * MulticastServerSocketFactory is what creates it.
 */
package com.braderex.common.socket;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.PropertiesUtil;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/*
 * 
 * Custom Server Socket for RMI Multicast communication
 * 
 */

public class MulticastServerSocket extends ServerSocket {
	
	protected MulticastServerSocket(int port) throws IOException {	
		super(port);
	}	

	@Override
	public Socket accept() throws IOException {				
		Socket s = super.accept();
		if (s != null) {						
			Debug.println(Debug.CRITICAL, "Socket", "Socket " + s.getClass().getName() + " accept Remote Port: " + s.getPort() +
					" Local Port: " + s.getLocalPort() + "  - " + Debug.getDebugTimestamp());
			// Uses the same property key and 20-second default as the client factory, looked up
			// again for each accepted socket.
			int timeout = PropertiesUtil.getInt(System.getProperties(), "braderex.socket.timeout", 20 * 1000);
			s.setSoTimeout(timeout);
		}
		return s;
	}
}
