/*
 * RemotePeer starts its own RMI registry on a port from PortAlgorithm, binds itself there under
 * its class name plus a number, and serves the plugs from the local Catalog through
 * RemoteSurrogatePlug wrappers. The constructor tries new ports after a RemoteException until one
 * binds or PortAlgorithm returns a negative port; other errors stop the attempt, and the outcome
 * is kept in cleanStart instead of being thrown. main sets up Debug from system properties, starts
 * one peer, lists the registry bindings, and announces the peer's rmi URL to a PeerManager as
 * "RMIC". That is the type and parameter string Peer.getPlugs later looks up.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.common.debug.Debug;
import com.braderex.common.gui.dialog.DebugFrame;
import com.braderex.common.persistence.Deployment;
import com.braderex.common.util.IPUtil;
import com.braderex.common.util.PortAlgorithm;
import com.braderex.common.util.StringUtil;
import com.braderex.plugsnpeers.peers.PeerConstants;
import com.braderex.plugsnpeers.peers.PeerManager;
import com.braderex.plugsnpeers.plugs.Catalog;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;

import java.io.File;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.security.AccessControlException;

public class RemotePeer extends UnicastRemoteObject implements IRemoteContainer, com.braderex.common.util.ILaunchable {

  /**
   * Shared counter seeded with the current milliseconds modulo 1000; each instance takes the next
   * value.
   */
  static int myIdNums = (int) (System.currentTimeMillis() % 1000);
  /**
   * Makes the registry name differ between instances in this JVM.
   */
  int myIdNum = myIdNums++;
  String myRegName = null;
  Registry myReg;

  Identification myId;

  // Connection info as which we finally connected:
  int myPort = 0;
  String myURL;

  // Whether or not we started cleanly ...
  boolean cleanStart;

  // The Plugs this container wants to make available:
  IPlug[] plugs;

  // Stubs we bind to the Plugs ...
  IRemotePlug[] surrogates = new IRemotePlug[0];

  public RemotePeer(Identification hostId) throws RemoteException {
    boolean rmiFailed = false;

    boolean bBindEffortComplete = false;

    PortAlgorithm pa = new PortAlgorithm();
    // A negative port from the start skips the loop entirely and leads to the failure branch
    // below.
    myPort = pa.getPort();
    int portCounter = 0;

    // The loop only ends when a bind succeeds, a non-retryable error occurs, or PortAlgorithm runs
    // out (negative port).
    while ((!bBindEffortComplete) && (myPort >= 0)) {
      try {
        System.out.println("Trying to start rmi registry on port " + myPort);

        portCounter++;

        InetAddress myAddr = InetAddress.getByName(IPUtil.getHostAddress());

         // Throws a RemoteException when the port cannot be used, which sends the loop to the
         // retry branch with a new port.
         myReg = LocateRegistry.createRegistry(myPort);

        myRegName = this.getClass().getName() + "." + myIdNum ;

        myURL = "rmi://" + myAddr.getHostAddress() + ":" + Integer.toString(myPort) + "/" + myRegName;

        myId = new Identification("Remote Peer", "BradeRex", 0, null);
        // rebind replaces any earlier object bound under the same name in this registry.
        myReg.rebind(myRegName, this);
        bBindEffortComplete = true;
        myId.setContainedBy(hostId);

      } catch (UnknownHostException ex) {
        System.out.println("Couldn't get our own host address!");
        rmiFailed = true;
        bBindEffortComplete = true;

      } catch (java.rmi.UnknownHostException ex) {
        System.out.println("The host computer name specified, localhost does not match your real computer name.  Failed to bind to RMI registry.");
        rmiFailed = true;
        bBindEffortComplete = true;

      } catch (RemoteException ex) {
        System.out.println("Error starting service on port " + myPort + "; trying again ...");
        // Only this branch leaves bBindEffortComplete false, so the loop continues with the next
        // port.
        myPort = pa.getPort();

      } catch (AccessControlException ex) {
        System.out.println(ex.toString());
        rmiFailed = true;
        bBindEffortComplete = true;

      }
    }
    // Reaching here with bBindEffortComplete false means PortAlgorithm returned a negative port.
    if (bBindEffortComplete && !rmiFailed) {
      System.out.println("Bindings completed on port " + myPort);
      try {
        findSomePlugs();
        // Needs plugs from findSomePlugs first; any exception from either call marks the start as
        // failed.
        consSomeSurrogates();
      } catch (Exception ex) {
        System.out.println("Remote peer cannot start!");
        rmiFailed = true;
      }

    } else {
      System.out.println("Bindings failed after " + portCounter + " tries");
      System.out.println("Remote peer cannot start!");
      rmiFailed = true;
    }
    // The constructor does not throw on these failures, so callers must check cleanStart.
    cleanStart = !rmiFailed && bBindEffortComplete;
  }

  void findSomePlugs() {
    Catalog catalog = Catalog.getInstance();
    // plugs comes from the shared Catalog instance; a null here makes consSomeSurrogates throw,
    // which the constructor treats as a failed start.
    plugs = catalog.getPlugs();
  }

  void consSomeSurrogates() {
    try {
      surrogates = new IRemotePlug[plugs.length];
      for (int i = 0; i < plugs.length; ++i) {
        IPlug plug = plugs[i];
        // Constructing the UnicastRemoteObject exports it, and myId records this peer as its
        // container.
        RemoteSurrogatePlug rsp = new RemoteSurrogatePlug(plug, myId);
        surrogates[i] = rsp;
      }
    } catch (RemoteException ex) {
      System.out.println("Failed to cons a Surrogate! " + ex);
      // Clears the partial array, then rethrows unchecked so the constructor's catch marks the
      // start as failed.
      surrogates = new IRemotePlug[0];
      throw new RuntimeException(ex);
    }
  }
  // Return surrogate stubs for all plugs:
  public IRemotePlug[] getPlugsR() {
    // Returns the stored array itself; it is empty until consSomeSurrogates succeeds.
    return surrogates;
  }

  public Identification aboutR() {
    return myId;
  }

  public Identification getHostIdR() {
    return myId.getContainedBy();
  }
  // Ask the container to kill itself ...
  public boolean exitR(Identification id) {
    // Unless the Deployment setting StopIfAsked reads as true, every exit request is refused.
    if (!StringUtil.isTrue(Deployment.getStringParamSafely("Peers", "StopIfAsked"))) {
      Debug.println(Debug.CRITICAL, PeerConstants.PEER_TAG, "Request to exit from " + id + " refused by policy " + "StopIfAsked");
      return false;
    }
    Debug.println(Debug.CRITICAL, PeerConstants.PEER_TAG, "Request to exit accepted from " + id);
    // Exiting on another thread after 1500 ms lets this call return true to the remote caller
    // before the JVM stops.
    Thread stopper = new Thread(new Runnable() { // Runnable
      public void run() {
        try {
          Thread.currentThread().sleep(1500); // Wait for return to RMI.
        } catch (Exception ex) {
        }
        try {
          // Removes the binding first so the name is not left in the registry; failure is only
          // logged, and the exit still follows.
          myReg.unbind(myRegName);
        } catch (Exception ex) {
          Debug.println(Debug.CRITICAL, PeerConstants.PEER_TAG, "Could not unregister: " + ex);
        }
        System.out.println("Peer to exit with status 0");
        System.exit(0);
      }
    });
    stopper.start(); // Exit happens after a delay so this call can return first.
    return true;
  }

  private static void _initializeDebug() {
    String debugProp = System.getProperty("debug");
    // Debug is configured only when the "debug" system property is set, whatever its value.
    if (debugProp == null) {
      return;
    }
    Debug.setAssertEnabled(StringUtil.isTrue(System.getProperty("debug.sanavAssert")));

    Debug.addOutput(System.out);

    Debug.addPackage("");
    Debug.setLevel(Debug.MINIMAL);
    Debug.setEnabled(true);
    Debug.setAssertEnabled(true);

    // Resolved against the working directory; when it is absent, default Debug settings stay in
    // force.
    String filterFilename = "peer_debug.ini";
    File filterFile = new File(filterFilename);
    if (filterFile.exists()) {
      try {
        Debug.readFilterFile(filterFilename);
        Debug.println(Debug.INFORMATIONAL, PeerConstants.PEER_TAG, "Debug initialized with file " + filterFile.getAbsolutePath());
      } catch (Exception ex) {
        System.out.println("Error with Debug ini file: " + filterFilename + "  " + ex.getMessage());
      }
    } else {
      System.out.println("No Debug ini file: " + filterFile.getAbsolutePath() + ", using default Debug settings");
    }
    if (Debug.isShowDebugControl()) {
      DebugFrame.showDebugControl("BradeRex Remote Peer", filterFile);
    }
  }
  // ================================= tester
  public static void main(String[] args) {
    try {
      _initializeDebug();
      RemotePeer self = new RemotePeer(new Identification("Remote Peer Main at ", "BradeRex", 0, null));
      if (self.cleanStart) {
        Debug.println(Debug.INFORMATIONAL, PeerConstants.PEER_TAG, "RMIRemotePeer started!");
        // Lists the bindings of the registry on this peer's port on the local host.
        Registry reg = java.rmi.registry.LocateRegistry.getRegistry(self.myPort);
        String bindings[] = reg.list();
        for (int i = 0; i < bindings.length; ++i) {
          Debug.println(Debug.INFORMATIONAL, PeerConstants.PEER_TAG, "\tBound: " + bindings[i]);
        }
        PeerManager peerMgr = new PeerManager(self.myRegName);
        // Announces this peer as type "RMIC" with its rmi URL, which Peer.getPlugs uses for its
        // RMI lookup.
        peerMgr.hereIAm("RMIC", "Remote Peer", self.myURL);
        IRemotePlug objs[] = self.getPlugsR();
        for (int i = 0; i < objs.length; ++i) {
          Debug.println(Debug.INFORMATIONAL, PeerConstants.PEER_TAG, "\tObj: " + objs[i]);
        }
      } else {
        System.out.println("RMIRemotePeer did not start!");
        // Status -3 reports a start that did not bind or could not build its surrogates.
        System.exit(-3);
      }
    } catch (Exception ex) {
      System.err.println("oops!");
      ex.printStackTrace();
    }
  } // main

} // class
