/*
 * Plain Socket subclass that connects to the given host and port as soon as it is constructed.
 */
package com.braderex.common.socket;

import java.io.IOException;
import java.net.Socket;

class MulticastClientSocket extends Socket {
	
	public MulticastClientSocket(String host, int port) throws IOException {
		super(host, port);
	}
}
