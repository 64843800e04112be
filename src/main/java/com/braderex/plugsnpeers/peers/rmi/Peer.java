/*
 * Peer is an IContainer whose plugs live in other processes. Each getPlugs call asks its
 * PeerManager who is present, looks up every "RMIC" peer's container over RMI, collects that
 * container's remote plug stubs, and wraps each in a SurrogatePlug that points back to this Peer.
 * Deployment settings read at construction decide how communication faults are labelled for those
 * surrogates and whether exit also asks remote containers to stop.
 */
package com.braderex.plugsnpeers.peers.rmi;

import com.braderex.common.debug.Debug;
import com.braderex.common.persistence.Deployment;
import com.braderex.common.util.StringUtil;
import com.braderex.plugsnpeers.peers.PeerConstants;
import com.braderex.plugsnpeers.peers.PeerManager;
import com.braderex.plugsnpeers.plugs.Capability;
import com.braderex.plugsnpeers.plugs.IContainer;
import com.braderex.plugsnpeers.plugs.IPlug;
import com.braderex.plugsnpeers.plugs.Identification;

import java.rmi.Naming;
import java.util.ArrayList;
import java.util.Map;

// Peer is the container-class for whatever may improve system functionality.
public class Peer implements IContainer {

  Identification hostId; // From the host in which we're running.
  Identification myId;  // Our identity.
  /**
   * Passed to every SurrogatePlug this Peer builds; only "Failed" or "Broken" is ever stored.
   */
  String faultType = "Failed"; // Equivalently, or "Broken";
  boolean stopPeers = false; // If we are allowed to destroy other peers, too.
  PeerManager peerManager; // Asked for the other peers; one for the life of this Peer.

  public Peer() {
    String faultCode = Deployment.getStringParamSafely("Peers", "CommunicationsFault");
    // Calling equalsIgnoreCase on the constant means a null setting is allowed: anything other
    // than "Broken", in any case, yields "Failed".
    faultType = (( "Broken".equalsIgnoreCase(faultCode)) ? "Broken" : "Failed");
    stopPeers = StringUtil.isTrue(Deployment.getStringParamSafely("Peers", "StopPeersToo"));
    Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "New RMI Peer starting ...");
    Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "\tFaults will be reported as " + faultType);
    peerManager = new PeerManager("Test");
    myId = new Identification("Peer Container", "BradeRex", 0, null);
  }

  /**
   * Appends the container's stubs to the caller's list; if a call fails partway, the error is
   * logged and the stubs already added stay in the list.
   */
  void getRemoteContainer(String robj, ArrayList remotePlugs) {
    try {
      Object obj = Naming.lookup(robj);
      IRemoteContainer container = (IRemoteContainer) obj;
      Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "\t\t" + container.aboutR());
      IRemotePlug[] plugsObjs = container.getPlugsR();
      Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "\t\tNumber of plugs: " + plugsObjs.length);
      for (int i = 0; i < plugsObjs.length; ++i) {
        // The stub is added before its aboutR is logged, so a failing aboutR still leaves that
        // stub in the list.
        remotePlugs.add(plugsObjs[i]);
        Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "\t\t\tPlug[ " + i + " ]: " + plugsObjs[i].aboutR());
      }
    } catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL, PeerConstants.PEER_TAG, "Peer container! " + ex);
    }
  }

  /**
   * Sends myId so the remote container can log who asked; exitR returns false when the remote
   * policy refuses.
   */
  void exitRemoteContainer(String robj) {
    try {
      Object obj = Naming.lookup(robj);
      IRemoteContainer container = (IRemoteContainer) obj;
      Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "\t\tExit " + container.aboutR());
      String ok = container.exitR(myId) ? "accepted." : "rejected.";
      Debug.printStackTrace(Debug.INFORMATIONAL, PeerConstants.PEER_TAG, "Request-to-exit sent to " + robj + " was " + ok);
    } catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL, PeerConstants.PEER_TAG, "Peer container! " + ex);
    }
  }

  /**
   * Keeps the list order, and setContainer(this) makes each surrogate report this Peer as its
   * container.
   */
  SurrogatePlug[] makeSurrogatePlugs(ArrayList remotePlugs) {
    SurrogatePlug surrogatePlugs[] = new SurrogatePlug[remotePlugs.size()];
    for (int i = 0; i < surrogatePlugs.length; ++i) {
      surrogatePlugs[i] = new SurrogatePlug((IRemotePlug) remotePlugs.get(i), faultType);
      surrogatePlugs[i].setContainer(this);
    }
    return surrogatePlugs;
  }

  // Find, bind and retrieve surrogates for the plugs of all RMIC peers found:
  public IPlug[] getPlugs() {
    // A fresh discovery runs on every call, so each call returns new surrogates for whichever RMIC
    // peers answer right now.
    ArrayList remotePlugs = new ArrayList();
    PeerManager.PeerId[] idlist = peerManager.whosThere();
    for (int i = 0; i < idlist.length; ++i) {
      if (idlist[i].getType().equals("RMIC")) {
        getRemoteContainer(idlist[i].getParamString(), remotePlugs);
      }
    }
    return makeSurrogatePlugs(remotePlugs);
  }

  public Identification about() {
    return myId;
  }

  public void setHostId(Identification id) {
    hostId = id;
    // Also records the host inside myId, so about() shows what contains this Peer.
    myId.setContainedBy(id);
  }

  public Identification getHostId() {
    return hostId;
  }

  public Map getEnvironment() {
    // No environment map is kept; callers get null.
    return null;
  }

  public void exit() {
    // Remote containers are only asked to exit when StopPeersToo was true at construction; each
    // RMIC peer found at this moment gets one request.
    if (stopPeers) {
      Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "Stopping peers, too!");
      PeerManager.PeerId[] idlist = peerManager.whosThere();
      for (int i = 0; i < idlist.length; ++i) {
        if (idlist[i].getType().equals("RMIC")) {
          exitRemoteContainer(idlist[i].getParamString());
        }
      }
    } else Debug.println(Debug.TEMPORARY, PeerConstants.PEER_TAG, "NOT stopping peers.");
  }

  // Tester:
  public static void main(String[] args) {
    // Discovers the remote plugs and prints each one's identity and capabilities.
    Peer self = new Peer();
    self.setHostId(new Identification("Peer.main()", "Tester", 0, null));
    System.out.println(self.about().toString());

    IPlug[] plugs = self.getPlugs();
    for (int i = 0; i < plugs.length; ++i) {
      System.out.println("\t" + plugs[i].about());
      Capability[] capas = plugs[i].capabilities();
      for (int j = 0; j < capas.length; ++j) {
        System.out.println("\t\t" + capas[j]);
      }
    }
  }
} // class
