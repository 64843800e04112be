package com.braderex.plugsnpeers.peers;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.IPUtil;
import com.braderex.plugsnpeers.peers.rmi.IRemoteContainer;
import com.braderex.plugsnpeers.peers.rmi.IRemotePlug;
import com.braderex.plugsnpeers.plugs.Capability;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.rmi.Naming;

// Test is a class that drives a test of DatagramQueryResponder and PeerManager.
public class Test {

  /**
   * ipAddr resolves "localhost" to this host's own address, so the broadcast is computed for the
   * real network rather than for the loopback.
   */
  static String ipStr = "localhost";
  /**
   * Destination port for every sendRcv round; it matches the 4033 passed to the responders in
   * main, so the local responder receives the broadcasts.
   */
  static int protocolPort = 4033;
  /**
   * With this mask the broadcast keeps the first three octets and sets the last to 255.
   */
  static String mask = "255.255.255.0";
  /**
   * Milliseconds used as the receive timeout, so a sendRcv round ends once no reply has arrived
   * for 4 seconds.
   */
  static int pauseTime = 4000;

  long start = System.currentTimeMillis();

  // Keeper of data having to do with the state of our IP address(es) ...
  // and their netmasks, so broadcasting is supported.
  static protected class ipAddr {

    /**
     * The address, its netmask and the broadcast address derived from the two.
     */
    InetAddress addr;
    InetAddress mask;
    InetAddress broadcast;

    /**
     * Both addr and mask must be assigned before setBroadcast runs, because it reads both.
     */
    ipAddr(String addr, String mask) throws UnknownHostException {
      // "localhost" means this host's own address (IPUtil.getHostAddress) rather than the loopback one.
      this.addr = InetAddress.getByName(addr.equalsIgnoreCase("localhost") ? IPUtil.getHostAddress() : addr);
      this.mask = InetAddress.getByName(mask);
      setBroadcast();
    }

    // Calculate the broadcast IP address from given an IP address+network (addr) and its netmask (mask).
    void setBroadcast() throws UnknownHostException {
      // Octets:
      byte[] addrBytes = addr.getAddress();
      // The loop reads exactly four octets, so both the address and the mask must be IPv4.
      byte[] maskBytes = mask.getAddress();
      // Dotted form of the broadcast address:
      StringBuffer sb = new StringBuffer(16);
      // I don't know how to use Java byte unsigned operators, so by hand:
      for (int i = 0; i < 4; ++i) {
        // A dot is put before every octet, so substring(1) below drops the leading one.
        sb.append(".");
        sb.append((addrBytes[i] | ~maskBytes[i]) & 0xff);
      }
      broadcast = InetAddress.getByName(sb.substring(1));
    }

    String getHostAddress() {
      return addr.getHostAddress();
    }

    String getMaskAddress() {
      return mask.getHostAddress();
    }

    String getBroadcastAddress() {
      return broadcast.getHostAddress();
    }

    InetAddress getBroadcast() {
      return broadcast;
    }
  }

  // Hang on to the actual datagram socket ...
  DatagramSocket socket;

  // Constructor initializes the socket:
  public Test() throws SocketException {
    // Unbound port chosen by the system; replies come back to this socket's port, where receive
    // reads them.
    socket = new DatagramSocket();
  }

  /**
   * Sends to the broadcast address derived from addr rather than to addr itself, so every listener
   * on the subnet can answer.
   */
  void send(ipAddr addr, int port, byte[] data) throws SocketException, IOException {
    DatagramPacket packet = new DatagramPacket(data, data.length, addr.getBroadcast(), port);
    socket.send(packet);
    System.out.println("Test sent! (to " + addr.getBroadcast() + ":" + port + " [" + (data.length) + "]");
  }

  int receive(byte[] data) throws SocketException, IOException {
    DatagramPacket response = new DatagramPacket(data, data.length);
    // Set on each call; when no datagram arrives within pauseTime, receive throws
    // SocketTimeoutException, an InterruptedIOException, which is how sendRcv ends a round.
    socket.setSoTimeout(pauseTime); // We won't wait forever ...
    socket.receive(response);
    System.out.println(
      "Test received! (from "
        + response.getAddress().getHostAddress()
        + ":"
        + response.getPort()
        + ") ["
        + response.getLength()
        + "]");
    // Returns the datagram's length so the caller decodes only the bytes received, not the whole
    // 4096-byte buffer.
    return response.getLength();
  }

  /**
   * Encodes the text as UTF-8; if encoding throws, four zero bytes are sent instead.
   */
  static byte[] sanMessage(String text) {
    try {
      return text.getBytes("utf-8");
    } catch (Exception ex) {
      return new byte[] { 0, 0, 0, 0 };
    }
  }

  /**
   * Sends once, then prints replies until an exception ends the loop, so the round takes at least
   * pauseTime even if nothing answers.
   */
  static void sendRcv(Test test, byte[] message, byte[] buffer, ipAddr addr) {
    try {
      test.send(addr, protocolPort, message);
      // Capture received msgs until the quiet timer expires.
      while (true) {
        int len = test.receive(buffer);
        System.out.print("Test received: ");
        System.out.println(new String(buffer, 0, len, "utf-8"));
      }
    } catch (InterruptedIOException ex) {
      System.out.println("That's all, folks!");
    } catch (IOException ex) {
      System.out.println("IO X: " + ex);
    }
  }

  /**
   * robj is an RMI URL; any failure, including a lookup miss or a bound object that is not an
   * IRemoteContainer, is caught and printed.
   */
  static void getStuffFromRemoteObj(String robj) {
    try {
      Object obj = Naming.lookup(robj);
      System.out.println("\t\tIt's a " + obj);
      IRemoteContainer container = (IRemoteContainer) obj;
      System.out.println("\t\t" + container.aboutR());
      System.out.println("\t\tHost: " + container.getHostIdR());
      IRemotePlug[] plugsObjs = container.getPlugsR();
      System.out.println("\t\tNumber of plugs: " + plugsObjs.length);
      for (int i = 0; i < plugsObjs.length; ++i) {
        System.out.println("\t\t\tPlug[ " + i + " ]: " + plugsObjs[i].aboutR());
        Capability[] capas = plugsObjs[i].capabilitiesR();
        // capabilitiesR may return null, which is reported instead of iterated.
        if (capas != null) {
          System.out.println("\t\t\t\tNumber of capas in this plug: " + capas.length);
          for (int j = 0; j < capas.length; ++j) {
            System.out.println("\t\t\t\tPlug[ " + j + " ]: " + capas[j]);
          }
        } else {
          System.out.println("\t\t\t\tNo capas in this plug.");
        }
      }
    } catch (Exception ex) {
      System.out.println("Oops! " + ex);
      ex.printStackTrace();
    }
  }

  // ================================= tester ===================================
  public static void main(String[] args) {
    try {
      int port = 0;

      Debug.quickStart();
      Debug.println("Debug.quickstart!");

      byte[] buffer = new byte[4096];
      // First responder on port 4033; getPort reports what it actually obtained.
      DatagramQueryResponder DQR = new DatagramQueryResponder(null, 4033, 2000);
      port = DQR.getPort();
      // A port of zero or below means the responder is not usable, and no thread is started.
      if (port <= 0) {
        System.out.println("DQR could not get port: " + port);
      } else {
        System.out.println("DQR thread starting");
        new Thread(DQR).start();
      }
      if (port > 0) {
        Test self = new Test();
        ipAddr ipa = new ipAddr(ipStr, mask);
        System.out.println("Sending a WHO_CMD ...");
        // Text announced as WHO_CMD: the inverted question mark character followed by "Who".
        byte message[] = sanMessage("\u00bfWho");
        sendRcv(self, message, buffer, ipa);
        System.out.println("Sending a Lions ...");
        message = sanMessage("Lions and tigers and bears!");
        sendRcv(self, message, buffer, ipa);
        System.out.println("Try making a second DQR ...");
        // A second responder is asked for the same port while the first still runs; it is never
        // started as a thread, and only its reported port is printed.
        DatagramQueryResponder DQR2 = new DatagramQueryResponder(null, 4033, 2000);
        System.out.println("DQR2 port is " + DQR2.getPort());
        message = sanMessage("Message sent to two DQRs!");
        sendRcv(self, message, buffer, ipa);
        DQR.quit();
        DQR2.quit();
      }
      // Exits right after the local test, so the PeerManager part below runs only when the first
      // responder got no port.
      if (port > 0) {
        System.out.println("Test complete for local DQR!");
        System.exit(0);
      }
      System.out.println("Test continues for suspected PeerManager!");

      PeerManager PM = new PeerManager("Test");
      PeerManager.PeerId[] idlist = PM.whosThere();
      System.out.println("PM.whosThere() found this many ids: " + idlist.length);
      for (int i = 0; i < idlist.length; ++i) {
        System.out.println("\t" + idlist[i]);
        // Only "RMIC" entries are queried, and their parameter string is used as the RMI lookup
        // URL.
        if (idlist[i].getType().equals("RMIC")) {
          getStuffFromRemoteObj(idlist[i].getParamString());
        }
      }
      System.out.println("Test complete!");
    } catch (Exception ex) {
      Debug.printStackTrace(Debug.CRITICAL, "Oops!", ex);
    }
  } // main

} // class
