package com.braderex.common.util;

import com.braderex.common.debug.Debug;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/** Class to listen for socket connections from other processes and
 *  launch classes in response
 */
class ListenerThread extends Thread {
    private ApplicationLauncher _owner;

    /** Constructor that creates the ListenerThread and attaches it
     *  to the ApplicationLauncher
     *
     *  @param owner  link back up to the ApplicationLauncher that spawned this ListenerThread
     *                to process the messages it receives
     */
    ListenerThread(ApplicationLauncher owner) {
        _owner = owner;
    }

    /** Method to start the ListenerThread, running a listening loop.
     *  Once a connection has been made, the ListenerThread
     *  reads the socket and looks for the name of a class to run,
     *  then closes the socket connection and calls the
     *  ApplicationLauncher's runClass()method to launch that class.
     *
     *  @see ApplicationLauncher#runClass(String)
     */
    public void run() {
        int port = ApplicationLauncher.getSocketPort();
        if (port < 0) {
            System.err.println("Failed to find port number, can't launch application");
            return;
        }

        if (_owner == null) {
            return;
        }

        try {
            // Only this machine's launchers connect, through the loopback address.
            ServerSocket server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());

            // Start the main loop for listening to the socket...
            // loop until ApplicationLauncher stops listening
            while (_owner.isListening()) {
                // This call blocks until a connection request has been made
                Debug.println("waiting for ApplicationLauncher socket connection request on port " + port);
                Socket socket = server.accept();
                Debug.println("ApplicationLauncher opened socket from client");

                InputStream iStream = socket.getInputStream();
                BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
                String className = br.readLine();
                try {
                    socket.close();
                } catch (IOException ex) {
                    Debug.printStackTrace(Debug.CRITICAL, ex);
                }

                // launch the class specified, if it is launchable as on the command line
                try {
                    if (className == null || ILaunchable.class.isAssignableFrom(Class.forName(className, false, getClass().getClassLoader())))
                        ApplicationLauncher.runClass(className);
                    else
                        System.err.println("Class " + className + " not a launchable class.");
                } catch (ClassNotFoundException ex) {
                    Debug.printStackTrace(Debug.CRITICAL, ex);
                    System.err.println("Can't find class " + className);
                }
            }
            try {
                server.close();
            } catch (IOException ex) {
                Debug.printStackTrace(Debug.CRITICAL, ex);
            }
        } catch (BindException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
            System.err.println("Probably is another ApplicationLauncher on this port: " + ApplicationLauncher.getSocketPort());
        } catch (IOException ex) {
            Debug.printStackTrace(Debug.CRITICAL, ex);
            System.err.println("Failed to start an application");
        }
    }

} // end class ListenerThread
