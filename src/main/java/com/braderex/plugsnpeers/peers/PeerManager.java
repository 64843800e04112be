/*
 * Keeps a registry of peer ids over UDP, and the first PeerManager on a host to bind the manager
 * port answers for the others. Each public registry call goes through the synchronized _doCommand.
 * A manager that holds the port changes its own localIds. One that does not sends the command as a
 * datagram to its host address on that port, and takes the port itself if nothing answers.
 * Incoming datagrams reach Responder, which parses a command prefix and a PeerId and replies with
 * ids one per line, while whosThere broadcasts a who query and merges every reply.
 */
package com.braderex.plugsnpeers.peers;

import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.persistence.Deployment;
import com.braderex.common.util.ArrayUtil;
import com.braderex.common.util.IImmutable;
import com.braderex.common.util.IPUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Usage: pointing the DatagramQueryResponder, each PeerManager seems to try
 * to get the port.
 * Whoever gets it does the following:
 *     communicates with other PeerManagers
 *     sends PeerIds to other PeerManagers
 *     collects PeerIds from other PeerManagers
 * Whoever doesn't get the port has a DatagramSocket to ask the one who has it.
 */
public class PeerManager
{
  //////
  //
  // Constants
  //
  //////
	
  public static final String PEER_MANGER      = "PMGR";  // The peer manager
  public static final String SN_SERVER        = "SRVR";  // The actual SanNavigator server
  public static final String RMI_CONTAINER    = "RMIC";  // An RMI container server
  public static final String UNKNOWN          = "UNKN";

  public static final String ADD_CMD        = "\u00a1Add"; // ¡Add
  public static final String SUB_CMD        = "\u00a1Sub"; // ¡Sub
  public static final String WHO_CMD        = "\u00bfWho"; // ¿Who
  public static final String LCL_CMD        = "\u00bfLcl"; // ¿Lcl
  public static final String QUIT_CMD       = "\u00a1QUIT"; // ¡QUIT


  //////
  //
  // Data
  //
  //////

  public static final String [] commands = { ADD_CMD, SUB_CMD, WHO_CMD, LCL_CMD, QUIT_CMD } ;

  /**
   * Shared zero-length result for commands that yield no ids.
   */
  static final PeerId [] EMPTY = new PeerId [0];

  /**
   * True only while this instance's DatagramQueryResponder holds the manager port; _quit and a
   * failed forward clear it.
   */
  boolean iHaveThePort = false;
  /**
   * Makes _checkThePort try the port once, until a reset clears this flag.
   */
  boolean portHasBeenChecked = false;

  /**
   * Read or changed only while this instance holds the port; PeerId equality compares full
   * strings, so remove finds equal ids, not just the same object.
   */
  List localIds = new LinkedList();

  /**
   * When it got the port it runs on its own thread and calls back into Responder.
   */
  DatagramQueryResponder DQR;

  /**
   * Forwards go to its address and who queries go to its broadcast address, both on its port.
   */
  IPAddr ipaddr;
  /**
   * Socket on any free local port, used for every outgoing request and the replies to it.
   */
  DatagramSocket remoteRequestSocket;
  int peerMgrPort = 4033;
  DebugTag _TAG = PeerConstants.PEER_TAG;
  /**
   * Peers named in the PeerAddresses parameter, each asked directly besides the broadcast.
   */
  IPAddr [] otherAddrs;

  //////
  //
  // Constructors
  //
  //////

  public PeerManager(String myID)
  {
    try
    {
      // The deployment value is read first; an unparsable value is logged and the default port
      // stays.
      String portArg = Deployment.getStringParamSafely("Peers", "braderex.peermanager.port");
      if (portArg.length() != 0)
      {
        try
        { peerMgrPort = Integer.parseInt(portArg); }
        catch (Exception ex)
        { Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to parse UDP port from properties: " + portArg); }
      }

      // Read second, so the system property overrides the deployment value.
      portArg = System.getProperty("braderex.peermanager.port");
      if (portArg != null)
      {
        try
        { peerMgrPort = Integer.parseInt(portArg); }
        catch (Exception ex)
        { Debug.printStackTrace(Debug.CRITICAL, _TAG, "Failed to parse UDP port from command line: " + portArg); }
      }

      String maskArg = Deployment.getStringParamSafely("Peers", "braderex.peermanager.mask");
      if (maskArg.length() == 0)
      {
        try
        { maskArg = IPUtil.subnetMask(); }
        catch (Exception ex)
        { Debug.println(Debug.CRITICAL, _TAG, "Failed to parse subnet mask from properties: " + maskArg); maskArg = "255.255.255.0"; }
      }

        // A mask given on the command line overrides the properties
      String maskProp = System.getProperty("braderex.peermanager.mask");
      if ((maskProp != null) && (maskProp.length() != 0))
      { maskArg = maskProp; }
        //Assert!
      maskArg = (maskArg == null) ? IPUtil.subnetMask() : maskArg;
      
      Debug.println(Debug.CRITICAL, _TAG, "PeerManager using port " + peerMgrPort);
      Debug.println(Debug.CRITICAL, _TAG, "PeerManager using subnetMask " + maskArg);

      // IPAddr replaces "localhost" with IPUtil.getHostAddress(), so forwards and the broadcast
      // use that address rather than a loopback name.
      ipaddr = new IPAddr("localhost", maskArg, peerMgrPort);
      remoteRequestSocket = new DatagramSocket();
      // Seeds the registry with this manager's own id, whose parameter is myID, "@" and the host
      // address.
      localIds.add(new PeerId(PEER_MANGER, this.getClass().getName(), myID + "@" + ipaddr.addr.getHostAddress()));

      // Entries are split on spaces, tabs and semicolons; each is a host with an optional ":port",
      // and a host without one gets the manager port.
      StringTokenizer others = new StringTokenizer(
        Deployment.getStringParamSafely("Peers", "PeerAddresses"), " \t;");
      ArrayList addrs = new ArrayList();
      while (others.hasMoreElements())
      {
        String host = others.nextToken();
        String port = null;
        int colon = host.indexOf(':');
        int portnum = peerMgrPort;
        if (colon > 0)
        {
          port = host.substring(colon + 1);
          host = host.substring(0, colon);
          portnum = Integer.parseInt(port);
        }
        // An unresolvable host is logged and skipped, so otherAddrs holds only resolved entries.
        try
        {
          IPAddr addr = new IPAddr(host, maskArg, portnum);
          addrs.add(addr);
          Debug.println(Debug.CRITICAL, _TAG, "PeerManager also checking " + addr);
        }
        catch (UnknownHostException X)
        {
          Debug.println(Debug.CRITICAL, _TAG, "PeerManager cannot find host " + host + ":" + portnum);
        }
        catch (Exception X)
        {
          Debug.printStackTrace(Debug.CRITICAL, _TAG, "PeerManager IP error " + host + ":" + portnum, X);
        }
      }
      otherAddrs = (IPAddr []) ArrayUtil.toArray(addrs, IPAddr.class);
    }
    catch (Exception ex)
    { Debug.printStackTrace(Debug.CRITICAL, _TAG, "Constructor!", ex); Debug.printStackTrace();}
  }

  //////
  //
  // private methods
  //
  //////

  private void _checkThePort()
  {
    // An owner whose responder no longer reports a port is shut down and falls through to a fresh
    // check.
    if (iHaveThePort)
    {
        // INVARIANT: if we have the port, the DQR should have it too!
      if (DQR.getPort() > 0) { return; }
      _quit();
    }
    if (!portHasBeenChecked)
    {
      portHasBeenChecked = true;
      // The code takes a positive getPort() after this call as having bound the manager port.
      DQR = new DatagramQueryResponder(new Responder(), peerMgrPort, 2000); // wait two seconds.
        // See if we got the port!
      iHaveThePort = (DQR.getPort() > 0);
      if (iHaveThePort)
      {
        // Only the owner runs the responder; a non-owner keeps it without starting it.
        Runnable run = DQR;
        new Thread(run, "Peer Manager").start();
        Debug.println(Debug.TEMPORARY, _TAG, "Peer Manager started Datagram Query Responder!");
      }
      else
      { Debug.println(Debug.TEMPORARY, _TAG, "Peer Manager sharing Datagram Query Responder! : " + DQR.getPort()); }
    }
  }

  /**
   * Stops the responder and clears both flags, so the next _checkThePort tries to bind again.
   */
  private void _quit()
  {
    DQR.quit();
    DQR = null;
    iHaveThePort = false;
    portHasBeenChecked = false;
  }

  /**
   * Synchronized because Responder calls it from the responder thread while local callers use it
   * too. Commands are compared by identity, so cmd must be one of the command constants, as every
   * caller passes. For example, a non-owner's hereIAm forwards the add to the owner and returns
   * the ids in its reply; if no reply comes within three seconds, both flags are reset so the
   * second _checkThePort binds afresh, and on success the id is added locally.
   */
  private synchronized PeerId [] _doCommand(String cmd, PeerId id)
  {
    _checkThePort();
    if (!iHaveThePort)
    {
      PeerId [] forward = _doForward(cmd, id);
      if (forward != null) { return forward; }
      iHaveThePort = false;
      portHasBeenChecked = false;
      _checkThePort();
    }
    if (iHaveThePort)
    {
      if (cmd == ADD_CMD)
      {
        // Removing first keeps a single copy of an equal id and moves it to the end.
        localIds.remove(id);
        localIds.add(id);
        return new PeerId [] { id };
      }
      else if (cmd == SUB_CMD)
      {
        localIds.remove(id);
        return EMPTY;
      }
      else if ((cmd == LCL_CMD) || (cmd == WHO_CMD))
      {
        // Local and who queries both answer with a copy of the whole registry.
        PeerId [] result = new PeerId [localIds.size()];
        localIds.toArray(result);
        return result;
      }
      else if (cmd == QUIT_CMD)
      {
        _quit();
        return EMPTY;
      }
    }
    Debug.println(Debug.CRITICAL, _TAG, "Confused command or no comm: " + cmd);
    return EMPTY;
  }


  /**
   * Broadcast replies come first, then the ids from each configured address; duplicates are kept
   * and silent peers add nothing.
   */
  PeerId [] _doRemoteSearch()
  {
    // Each subnet host's port owner can answer this with its registry.
    PeerId [] bcastIds = _remote(WHO_CMD, ipaddr.broadcast, ipaddr.port);
    if (bcastIds == null) { bcastIds = EMPTY; }
    if (otherAddrs.length > 0)
    {
      ArrayList ids = new ArrayList();
      for (int i = 0; i < otherAddrs.length; i++)
      {
        PeerId [] otherids = _remote(WHO_CMD, otherAddrs[i].addr, otherAddrs[i].port);
        for (int j = 0; (otherids != null) && (j < otherids.length); j++)
        {
          ids.add(otherids[j]);
        }
      }
      PeerId [] otherids = (PeerId []) ArrayUtil.toArray(ids, PeerId.class);
      bcastIds = (PeerId []) ArrayUtil.concat(bcastIds, otherids);
      return bcastIds;
    }
    return bcastIds;
  }

  PeerId [] _doForward(String cmd, PeerId id)
  {
    // The id goes out as its full string after the command text; a null id becomes the text
    // "null", which Responder parses as an id of type "null".
    String remoteCmd = cmd + id;
    return _remote(remoteCmd, ipaddr.addr, ipaddr.port);
  }

  /**
   * Gives the ids in the replies, or null when no reply came.
   */
  PeerId [] _remote(String cmd, InetAddress addr, int port)
  {
    ArrayList list = new ArrayList();
    // Separates an empty reply, giving an empty array, from no reply, giving null, which makes
    // _doCommand take over the port.
    boolean answered = false;
    try
    {
      byte [] data = cmd.getBytes("utf-8");
      DatagramPacket packet = new DatagramPacket(data, data.length, addr, port);
      remoteRequestSocket.send(packet);

      data = new byte [4096];
      packet = new DatagramPacket(data, data.length);

      // The three second timeout throws an InterruptedIOException subclass, which is the normal
      // way out of the loop below.
      remoteRequestSocket.setSoTimeout(3000);
      // Keeps reading so that several owners answering one broadcast are all collected.
      while (true)
      {
        remoteRequestSocket.receive(packet);
        answered = true;
        // Only the received length is parsed, so bytes left from a longer earlier reply are
        // ignored.
        _bytes2Ids(data, packet.getLength(), list);
      }
    }
    catch (InterruptedIOException ex)
    { } // Ignore it!
    catch (Exception ex)
    { Debug.printStackTrace(Debug.CRITICAL, _TAG, "Message: " + cmd, ex); return null;}

    return answered ? (PeerId []) ArrayUtil.toArray(list, PeerId.class) : null;
  }

  /**
   * Decodes the bytes as UTF-8 and adds one PeerId per line; a failure is logged and keeps the ids
   * read before it.
   */
  void _bytes2Ids(byte [] data, int len, List list)
  {
    BufferedReader in = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(data, 0, len), java.nio.charset.Charset.forName("utf-8")));
    try
    {
      for (String s; (s = in.readLine()) != null; )
      {
        PeerId id = PeerId.fromString(s);
        if (id != null) { list.add(id); }
      }
    }
    catch (Exception ex)
    { Debug.printStackTrace(Debug.CRITICAL, _TAG, "Parse ID!", ex); }
  }


  //////
  //
  // Service Methods
  //
  //////

    /**
     * whosThere
     *
     * Maybe I got the port, maybe not, maybe messy.
     */
  public PeerId [] whosThere()
  {
    // Queries the network directly rather than through _doCommand, so it works whether or not this
    // instance holds the port.
    PeerId [] remotes = _doRemoteSearch();
    return remotes;
  }

  /**
   * Let the Manager know you're there
   */
  public PeerId hereIAm(String type, String displayName, String paramString)
  {
    // Throws IllegalArgumentException before registering anything if type or displayName holds a
    // semicolon.
    PeerId id = new PeerId(type, displayName, paramString);
    _doCommand(ADD_CMD, id);
    return id;
  }

  /**
   * Tell the Manager you're bailing out
   */
  public void imOutaHere(PeerId id)
  {
    _doCommand(SUB_CMD, id);
  }

  /**
   * Find out who I am to the world
   */
  public PeerId [] whoAreWe()
  {
    // A null id is enough because the local query ignores it.
    PeerId [] result = _doCommand(LCL_CMD, null);
    return result;
  }



  //////
  //
  // main line
  //
  //////

    /**
     * Prints the given PeerIds, one per line.
     */
  public static void main_who(String text, PeerId [] ids)
  {
    System.out.println(text + " PeerIds: " + ids.length);
    for (int i = 0; i < ids.length; i++)
    { System.out.println("\t" + i + ": " + ids[i]); }
  }

/**
 * Demo run: one manager registers and lists ids, then a second manager registers more and removes
 * an id added through the first.
 */
public static void main(String [] args)
{
  try
  {
    Debug.quickStart();

    PeerManager mgr1 = new PeerManager("PeerManager main1");

    PeerId A = mgr1.hereIAm(SN_SERVER, "AAAAAAAAAA", "fred,203.0.113.6");
    PeerId B = mgr1.hereIAm(PEER_MANGER, "BBBBBBBBBB", "2432,betty");
               mgr1.hereIAm(RMI_CONTAINER, "CCCCCCCCCC", "fred,3");

    main_who("1 whoAreWe", mgr1.whoAreWe());
    main_who("2 whosOutThere", mgr1.whosThere());

    mgr1.imOutaHere(B);
               mgr1.hereIAm(RMI_CONTAINER, "DDDDDDDDDD", "MIKE,betty");

    main_who("3 whoAreWe", mgr1.whoAreWe());
    main_who("4 whosOutThere", mgr1.whosThere());

    PeerManager mgr2 = new PeerManager("PeerManager main2");
    PeerId X, Y;
    System.out.println("I made a " + (X = mgr2.hereIAm(SN_SERVER, "XXXXXXXX", "A,B,C,D")));
    System.out.println("I made a " + (Y = mgr2.hereIAm(SN_SERVER, "YYYYYYYY", "yA,yB,yC,yD")));
    mgr2.imOutaHere(A);

    main_who("5 whoAreWe 1", mgr1.whoAreWe());
    main_who("6 whosOutThere 1", mgr1.whosThere());
    main_who("7 whoAreWe 2", mgr2.whoAreWe());
    main_who("8 whosOutThere 2", mgr2.whosThere());
  }
  catch (Exception ex)
  { Debug.printStackTrace(Debug.CRITICAL, "Oops!", ex); }
  // Exits explicitly so the responder thread, started without daemon status, cannot keep the
  // process alive.
  System.exit(0);
  return;
}

  //////
  //
  // inner classes
  //
  //////


  private class Responder implements DatagramQueryResponder.IQueryResponder
  {
    /**
     * Finds the command that starts the query, parses the rest with PeerId.fromString and replies
     * in the format _bytes2Ids reads.
     */
    public String response(String query)
    {
      for (int i = 0; i < commands.length; i++)
      {
        if (query.startsWith(commands[i]))
        {
          Debug.println(Debug.TEMPORARY, _TAG, "Responding to " + commands[i]);
          // A bare who query leaves an empty rest, which parses as an UNKN id that the who branch
          // ignores.
          PeerId [] result = _doCommand(commands[i], PeerId.fromString(query.substring(commands[i].length())));
          Debug.println(Debug.TEMPORARY, _TAG, "...got this many PeerIds: " + result.length);
          return _stringify(result);
        }
      }
      // The asker's _bytes2Ids reads this echo as one id whose type is the whole line.
      return "PeerManager heard: " + query;
    }

    /**
     * Each full string ends in a newline; an empty result gives an empty reply, which _remote
     * still counts as answered.
     */
    String _stringify(PeerId [] ids)
    {
      StringBuffer out = new StringBuffer();
      for (int i = 0; i < ids.length; i++)
      { out.append(ids[i].toString()).append('\n'); }
      return out.toString();
    }
  }

  /***
   * class IPAddr
   */

  protected static class IPAddr
  {
    InetAddress addr, mask, broadcast;
    int port;

    IPAddr(String addr, String mask, int port)
      throws UnknownHostException
    {
      this.addr = InetAddress.getByName(addr.equalsIgnoreCase("localhost") ? IPUtil.getHostAddress() : addr);
      this.mask = InetAddress.getByName(mask);
      this.port = port;

      setBroadcast();
    }

    /**
     * Writes each byte unsigned and dot-joined, so bytes {10, -1} give "10.255"; null or empty
     * gives "".
     */
    String bytes2String(byte [] bytes)
    {
      if ((bytes == null) || (bytes.length == 0)) { return ""; }
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < bytes.length; i++)
      {
        buf.append(bytes[i] & 0xff).append('.');
      }
      buf.setLength(buf.length() - 1);
      return buf.toString();
    }

    public String toString()
    {
      return bytes2String(addr.getAddress()) + ":"
             + port + "/"
             + bytes2String(mask.getAddress());
    }

    /**
     * Sets every host bit to one: a mask byte of 255 keeps the address byte, and a mask byte of 0
     * turns it into 20 | 255 = 255 for an address byte of 20. Reads exactly four bytes, so both
     * addresses must be IPv4.
     */
    private void setBroadcast()
      throws UnknownHostException
    {
      byte [] A = addr.getAddress();
      byte [] M = mask.getAddress();
      StringBuffer S = new StringBuffer(16);
      for (int i = 0; i < 4; i++)
      {
        S.append(".").append((A[i] | ~M[i]) & 0xff);
      }
      broadcast = InetAddress.getByName(S.substring(1));
    }
  }

  /***
   * class PeerId
   */

  public static class PeerId implements IImmutable
  {
    /**
     * fullString is "type;displayName;paramString" and alone decides equality, hashing and the
     * text sent between managers.
     */
    String type, displayName, paramString, fullString;

    PeerId(String t, String d, String param)
    {
      type = t;
      displayName = d;
      paramString = param;
      // Semicolons separate fields in the text form; the parameter may hold them because
      // fromString puts everything after the second one into it.
      if ((t.indexOf(';') < 0) && (d.indexOf(';') < 0))
      {
        fullString = t + ";" + d + ";" + param;
      }
      else { throw new IllegalArgumentException("No semi-colons!"); };
    }

    public int hashCode() { return fullString.hashCode(); }

    public boolean equals(Object o)
    {
      if (o instanceof PeerId)
      {
        PeerId p = (PeerId)o;
        return (p.fullString.equals(fullString));
      }
      else { return false; }
    }

    public String getType() { return type; }
    public String getDisplayName() { return displayName; }
    public String getParamString() { return paramString; }
    public String toString() { return fullString; }

    /**
     * Splits at the first two semicolons: "SRVR;name;a;b" gives type SRVR, display name "name" and
     * parameter "a;b"; one semicolon gives an empty parameter, none gives display name UNKN.
     */
    public static PeerId fromString(String text)
    {
        // Null or empty text becomes type UNKN, display name UNKN and an empty parameter.
        if ((text == null) || (text.length() == 0))
        { text = UNKNOWN; }
      String A = text, B = UNKNOWN, C = "";
      int semi = A.indexOf(';');
      if (semi >= 0)
      {
        B = A.substring(semi + 1);
        A = A.substring(0, semi);
        semi = B.indexOf(';');
        if (semi >= 0)
        {
          C = B.substring(semi + 1);
          B = B.substring(0, semi);
        }
      }
      return new PeerId(A, B, C);
    }
  }
} // end of public class PeerManager
