/*
 * Reads a line-oriented text file of key=value lines and turns it into system components, the
 * connections between them, and discovery settings. The constructor drives all of the work.
 * loadSanFile checks the header and passes each non-comment line to readOneLine, which fills the
 * per-node attribute maps, the raw connection tokens, the subnet list and the discovery fields,
 * while a checksum is summed over the lines. After reading, each node map becomes an anonymous
 * ISANMLSystemComponent, and each set of connection tokens becomes an anonymous ISANMLConnection
 * listed under its source guid in _connectionMap. The components look connections up in that map
 * each time they are asked, and callers then read the results through the getters.
 */
package com.braderex.common.system;

import com.braderex.common.debug.Debug;
import com.braderex.common.exception.ParseException;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanmgr.data.DiscoveryTimingInfo;
import com.braderex.common.sanml.ISANMLConnection;
import com.braderex.common.sanml.ISANMLSystemComponent;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PropertiesUtil;
import com.braderex.common.sanutil.Property;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.sanutil.SimpleIPAddrItem;
import com.braderex.common.util.StringUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Parses a BradeRex data file into system components, connections and discovery settings. A
 * file that cannot be read or lacks a header or checksum line makes isValid false; bad node,
 * connection or checksum data throws SanFileFormatException.
 */
public class SanFile {

   private static final String CHECKSUM_PREFIX    = "# checksum=";
   private static final String SAN_FILE_HEADER         = "# BradeRex data file";
   private static final String SAN_TEST_FILE_HEADER    = "# test";

   private static final String SAN_NOCHECKSUM_FLAG     = "nochecksum";

   private static final String SAN_FILE_VERSION_PREFIX = "# version "; //note space at end
   private static final String SAN_FILE_VERSION        = "0.9";

   /**
    * Set once, from the return value of loadSanFile; when a format exception is thrown instead, no
    * SanFile object exists to query.
    */
   private boolean isValid      = false;
   /**
    * Set by the constructor flag or by a second file line that starts with the test header; either
    * one skips the checksum comparison.
    */
   private boolean isTestFile   = false;
   /**
    * Set by any comment line containing the flag text that is not a checksum or version line; this
    * also skips the checksum comparison.
    */
   private boolean noChecksum   = false;
   private String  version      = null;
   /**
    * Node name to a HashMap of attribute name to value string. A node gets an entry only when it
    * is named in a "nodes" line, and readOneLine adds its attributes later.
    */
   private HashMap nodes;
   /**
    * Keyed by the IGuid of each built component. Two nodes with the same guid leave only one
    * entry, and HashMap iteration order decides which.
    */
   private HashMap systemComponents;

   /**
    * Held per SanFile, so components built by this file answer getActiveConnectionList from
    * this file's own map.
    */
   private HashMap _connectionMap=null;

   /**
    * While the file is read, this holds String[] token arrays. After the loop in loadSanFile,
    * addConnection appends ISANMLConnection objects behind them.
    */
   private ArrayList _connections=null;

   /**
    * Gets one SimpleIPAddrItem per "subnet." line, in file order. The constructor sets it to an
    * empty list, so it is never null afterwards.
    */
   private java.util.List/*<SimpleIPAddrItem>*/ ipList = null;
   /**
    * Each of these three stays null until its key appears with a parsable integer. A later valid
    * line for the same key replaces the earlier value, and an invalid one keeps the earlier value.
    */
   private Integer discoveryPollingInterval = null;
   private Integer snmpTimeoutInterval = null;
   private Integer discoveryPollingUnitCode = null;
   /**
    * Stays true unless the file sets braderex.server.discovery.enabled.
    */
   private boolean discoveryEnabled = true;


   /** Reads the SAN Navigator data file, and determines whether or not it is valid
    * @param configFile the File object describing the file to be read.  The existence
    * of the file is not guaranteed, and so this method checks for that.
    */
   public SanFile(File configFile) throws SanFileFormatException {
      this(configFile, false);
   }


   /** Reads the SAN Navigator data file, and determines whether or not it is valid
    * @param configFile the File object describing the file to be read.  The existence
    * of the file is not guaranteed, and so this method checks for that.
    * @param fromclipboard Set to true to treat the file as a test file.  If this
    * is the case, we do not do checksum check
    */
   public SanFile(File configFile, boolean fromclipboard) throws SanFileFormatException {
      // Start time for the load-duration debug message printed once loading finishes.
      long loadTimeInMillis = System.currentTimeMillis();

      systemComponents  = new HashMap();
      nodes             = new HashMap();
      _connections      = new java.util.ArrayList();
      _connectionMap    = new java.util.HashMap();    // key on san node and the value is an arraylist of the connections

      ipList  = new ArrayList();

      // Has to be set before loadSanFile runs, because the checksum decision at the end of loading
      // reads isTestFile.
      if (fromclipboard) {

         isTestFile = true;
      }

      // A SanFileFormatException from loading passes out of the constructor; an unreadable file or
      // a missing header or checksum only gives false.
      isValid = loadSanFile(configFile);

      loadTimeInMillis = System.currentTimeMillis() - loadTimeInMillis;
      Debug.println("Load SanFile took " + loadTimeInMillis + " millis");
   }


   /** Returns true if the file contains a valid BradeRex configuration
    * @return true if the file contains a valid BradeRex configuration, false otherwise.
    */
   public final boolean isValid() {
      return isValid;
   }

   /** Returns the system components keyed by their guid
    * @return the system components keyed by their guid
    */
   public final HashMap getSystemComponents () {
      // Returns the field itself, so callers and this object share the same map.
      return systemComponents;
   }

   /** Returns the IP addresses and masks as a List of SimpleIPAddrItem objects used
    * for doing discovery
    */
   public final java.util.List/*<SimpleIPAddrItem>*/ getIPList () {
      return ipList;
   }

   final public Integer getDiscoveryPollingInterval () {
      return discoveryPollingInterval;
   }

   final public Integer getDiscoveryPollingUnitCode () {
      return discoveryPollingUnitCode;
   }


   final public Integer getSnmpTimeoutInterval () {
      return snmpTimeoutInterval;
   }

   final public boolean isDiscoveryEnabled () {
      return discoveryEnabled;
   }

   /**
    * Returns a DiscoveryInfo object or null if not valid.
    */
   final public DiscoveryInfo getDiscoveryInfo () {
      DiscoveryInfo di = null;
      // The ipList check never fails after construction, so in practice only isValid decides
      // between null and a DiscoveryInfo.
      if (isValid && (ipList != null)) {
         // Integer division by 1000 truncates, e.g. 2500 gives 2 and 999 gives 0. A setting the
         // file leaves out takes the DiscoveryTimingInfo default.
         DiscoveryTimingInfo dtinfo = new DiscoveryTimingInfo (
            (snmpTimeoutInterval == null) ? DiscoveryTimingInfo.DEFAULT_SNMP_TIMEOUT
                                          : snmpTimeoutInterval.intValue() / 1000,
            (discoveryPollingInterval == null) ? DiscoveryTimingInfo.DEFAULT_POLLING_DELAY
                                               : discoveryPollingInterval.intValue() / 1000,
            (discoveryPollingUnitCode == null) ? DiscoveryTimingInfo.DEFAULT_POLLING_DELAY_UNIT_CODE
                                               : discoveryPollingUnitCode.intValue()
         );

         di =
            new DiscoveryInfo(
               null,
               ipList,
               dtinfo,
               null,
               this.isDiscoveryEnabled(),
               false
            );

      }

      return di;
   }

   private boolean loadSanFile(File file) throws SanFileFormatException {
      try {
         // Lines come without their terminators, so line breaks never enter the checksum.
         BufferedReader in = new BufferedReader(new FileReader(file));

         int computedChecksum = 0;
         Integer fetchedChecksum = null;

         // Verify that the first line is the SanFile header...
         String line = in.readLine();
         // The header has to match exactly, with no trailing spaces and no different case. An
         // empty file gives null here and is rejected as well.
         if (line == null || !line.equals(SAN_FILE_HEADER)) {
            try {
               in.close();
            }
            catch (Exception exc) {}
            return false;
         }

         // the second line is the optional test flag
         line = in.readLine();
         if (line != null && line.startsWith(SAN_TEST_FILE_HEADER)) {
            isTestFile = true;
         }

         while ((line = in.readLine()) != null) {
            // Every line after the second one is summed before it is filtered, but checksumValue
            // returns 0 for comment lines and empty lines add nothing. As a result, only data
            // lines affect the total.
            computedChecksum += checksumValue(line);

            if (line.length() == 0) {
               continue;
            }
            if (line.charAt(0) == '#') {
               // If more than one checksum line is found, the last one is used.
               if (line.startsWith(CHECKSUM_PREFIX)) {
                  String checksumStr = line.substring(CHECKSUM_PREFIX.length())
                                               .trim();
                  try {
                     fetchedChecksum = Integer.valueOf(checksumStr);
                  }
                  catch (NumberFormatException exc) {
                     Debug.println("ERROR: Invalid checksum format (" + checksumStr + ")"
                                   + " in file \"" + file.getAbsolutePath() + "\"");
                     in.close();
                     return false;
                  }
               }
               else if (line.startsWith(SAN_FILE_VERSION_PREFIX)) {
                  version = line.substring(SAN_FILE_VERSION_PREFIX.length()).trim();
               }
               else if        (line.indexOf(SAN_NOCHECKSUM_FLAG) != -1) {
                  noChecksum = true;
               }
               continue;
            }
            // Any exception or error from a single line, including a SanFileFormatException, is
            // logged here and reading goes on with the next line.
            try {
               readOneLine(line);
            }
            catch (Exception exc) {
               Debug.println("Failed to parse line \"" + line + "\"");
               Debug.print  ("Exception received: ");
               exc.printStackTrace();
            }
            catch (Error error) {
               Debug.println("Failed to parse line \"" + line + "\"");
               Debug.print  ("Error received: ");
               error.printStackTrace();
            }
         }
         in.close();

         // Without a checksum line the file counts as invalid (false). A checksum that is present
         // but does not match throws instead.
         if (!isTestFile && !noChecksum) {
            if (fetchedChecksum == null) {
               return false;
            }

            if (computedChecksum != fetchedChecksum.intValue()) {
               Debug.println("Checksum check failed, computed=" + computedChecksum + ", fetched="
                             + fetchedChecksum);
               throw new SanFileFormatException("Checksum mismatch in San File");
            }
         }
      } catch (IOException exc) {
         Debug.println("Exception while reading file:");
         exc.printStackTrace();
         return false;
      }

      // Components are built only after the whole file is read, because attribute lines for a node
      // can come anywhere after its "nodes" declaration.
      Iterator keyIter = nodes.keySet().iterator();
      while (keyIter.hasNext()) {
         String key = (String) keyIter.next();
         HashMap map = (HashMap) nodes.get(key);
         ISANMLSystemComponent sci = buildSystemComponentInfo(key, map);
         systemComponents.put (sci.getGuid(), sci);
      }

      // The size is taken before the loop, so the ISANMLConnection objects that addConnection
      // appends to _connections are never cast to String[] here. Only the original token arrays
      // are processed.
      int size=_connections.size();

      for (int i=0; i<size; i++) {

         String[] conn = (String[])_connections.get(i);

         IGuid guid;
         int port;
         int portType;
         try {
            guid = new FCGuid(conn[0]);
            port = Integer.valueOf(conn[1]).intValue();
            // With four tokens, both port types stay 0. With six tokens, the last two give the
            // source and target port types.
            portType = 0x00;

            IGuid guid1 = new FCGuid(conn[2]);
            int port1 = Integer.valueOf(conn[3]).intValue();
            int portType1 = 0x00;

            if (conn.length == 6) {
               portType = Integer.valueOf(conn[4]).intValue();
               portType1 = Integer.valueOf(conn[5]).intValue();
            }
            addConnection(guid,port,portType, guid1,port1,portType1);
         }
         catch (Exception exc) {
            // Any failure in guid creation or number parsing for this connection is reported with
            // its index in _connections, counted from 0. The failure aborts the load.
            throw new SanFileFormatException("SanFile: Illegal number format in connection " + i);
         }
      }

      return true;
   }


   private void addConnection(final IGuid src,final int srcport, final int srcporttype, final IGuid target, final int targetport, final int targetporttype)
   {
      final IGuid lclsrc = src;
      final int lclsrcport = srcport;
      final int lclsrcporttype = srcporttype;
      final IGuid lcltarget = target;
      final int lcltargetport = targetport;
      final int lcltargetporttype = targetporttype;

      // Only the guids, port numbers, port types and status are backed by data. Every other
      // accessor throws UnsupportedOperationException, so callers can use only those members.
      ISANMLConnection connection = new ISANMLConnection()
      {

         public IGuid getTargetGuid()
         {
            return lcltarget;
         }

         public IGuid getSourceGuid()
         {
            return lclsrc;
         }

         public IGuid getFabricAddressGuid()
         {
            throw new UnsupportedOperationException();
         }

         public int getSourcePortNum()
         {
            return lclsrcport;
         }

         public int getTargetPortNum()
         {
            return lcltargetport;
         }

         public String getFC4Type()
         {
            throw new UnsupportedOperationException();
         }

         public String getName()
         {
            throw new UnsupportedOperationException();
         }

         public int getPortType()
         {
            return lclsrcporttype;
         }

         public int getTargetPortType()
         {
            return lcltargetporttype;
         }

         public String getFcAddress()
         {
            throw new UnsupportedOperationException();
         }

         public IPropertyCollection getConnectedDevicePropertyCollection()
         {
            throw new UnsupportedOperationException();
         }

         public String getPortWWN() {
            throw new UnsupportedOperationException();
         }

         // Connections built from the file always report a status of true.
         public boolean getStatus()
         {
            return true;
         }
      };

      // Groups connections by source guid, in file order. A component finds only the connections
      // in which it is the source, not those in which it is the target.
      if (_connectionMap.containsKey(lclsrc))
      {
         List conlist = (List)_connectionMap.get(lclsrc);
         if (conlist != null)
         {
            conlist.add(connection);
         }
      }
      else
      {
         List l = new ArrayList();
         l.add(connection);
         _connectionMap.put(lclsrc, l);
      }

      _connections.add(connection);
   }


   /**
    * Throws when both GUID and WWN are missing, or DeviceType is missing or not an integer, or
    * PortCount is given and is neither unknown nor an integer.
    */
   private ISANMLSystemComponent buildSystemComponentInfo(String key, HashMap map) throws SanFileFormatException {
      String wwn    = (String) map.get ("WWN");
      IGuid guid;
      // GUID is removed rather than read, so it does not appear in the component's property
      // collection. WWN stays in that collection.
      String guidStr   = (String) map.remove("GUID");
      String deviceTypeStr = (String) map.get ("DeviceType");
      final String name         = (String) map.get ("Name");
      final String label        = (String) map.get ("Label");
      final String IPAddress = (String) map.get ("IPAddress");
      String portCountStr = (String) map.get("PortCount");
      String isPlannedStr  = (String) map.get ("IsPlannedDevice");

      // GUID takes priority over WWN. If both are given, WWN is used only as an ordinary property.
      if (guidStr != null) {
         guid = new FCGuid(guidStr);
      }
      else if (wwn != null) {
         guid = new FCGuid(wwn);
      }
      else {
         throw new SanFileFormatException("SanFile: Guid is missing for node \"" + key + "\"");
      }

      final int deviceType;
      if (deviceTypeStr != null) {
         try {
            deviceType = Integer.valueOf(deviceTypeStr).intValue();
         }
         catch (NumberFormatException exc) {
            throw new SanFileFormatException ("SanFile: Format error in <DeviceType> for " + key);
         }
      }
      else {
         throw new SanFileFormatException ("SanFile: Missing <DeviceType> for " + key);
      }
      // Used when PortCount is missing or Property.isUnknownValue treats its text as unknown.
      int portCount = 128;
      if (portCountStr != null && !Property.isUnknownValue(portCountStr))
      {
         try {
            portCount = Integer.valueOf(portCountStr).intValue();
         }
         catch (NumberFormatException exc) {
            throw new SanFileFormatException ("SanFile: Format error in <PortCount> for " + key + " : \"" + portCountStr + "\"");
         }
      }

      // Only the exact lowercase text "true" marks a device as planned; "TRUE" or "yes" give
      // false.
      final boolean isPlanned = "true".equals(isPlannedStr);

      // Copies every remaining attribute, including DeviceType, Name and PortCount, as a string
      // property.
      PropertyCollection fullProps = new PropertyCollection();
      Iterator iter = map.keySet().iterator();
      while (iter.hasNext()) {
         String propName  = (String) iter.next();
         String propValue = (String) map.get (propName);
         fullProps.setPropertyValue (propName, propValue);
      }

      final PropertyCollection _fullProps = fullProps;
      final IGuid _guid = guid;
      final int _portcount = portCount;
      final String _label = label;
      final boolean _isPlanned = isPlanned;
      final String _IPAddress = IPAddress;

      final String _name = name;
      final int _deviceType = deviceType;

      // Values are captured when the component is built. The one exception is the connection list,
      // which is looked up in _connectionMap on every call.
      return new ISANMLSystemComponent() {

         public String getName()
         {
            return _name;
         }

         public String getLabel()
         {
            return _label;
         }

         public int getType()
         {
            return _deviceType;
         }

         public boolean isAvailable()
         {
            return true;
         }

         public boolean isPlanned()
         {
            return _isPlanned;
         }

         public String getIPAddress()
         {
            return _IPAddress;
         }

         public IPropertyCollection getPropertyCollection()
         {
            return _fullProps;
         }

         public String getPropertyValue(String propertyName)
         {
            return _fullProps.getPropertyValue(propertyName);
         }

         public IPropertyCollection getAdapterPropertiesCollection()
         {
            return null;
         }

         public IPropertyCollection getPortPropertiesCollection()
         {
            return null;
         }

         public IPropertyCollection getPortStatisticsPropertiesCollection()
         {
            return null;
         }

         public IPropertyCollection getSCSIAttributesPropertiesCollection()
         {
            return null;
         }

         public IGuid getGuid()
         {
            return _guid;
         }

         public int getPortCount()
         {
            return _portcount;
         }

         public List getActiveConnectionList()
         {
            // Returns null, not an empty list, when no connection has this component's guid as its
            // source. Otherwise it returns the shared list that addConnection fills.
            return (List)_connectionMap.get(_guid);
         }

         // Status is not kept: the getters always return 0 and the setters discard their argument.
         public int getInBandStatus()
         {
            return 0;
         }

         public int getOutOfBandStatus()
         {
            return 0;
         }

         public void setInBandStatus(int status)
         {

         }

         public void setOutOfBandStatus(int status)
         {

         }

         public List getPortPropertiesCollectionList()
         {
            return Collections.EMPTY_LIST;
         }

         public List getSCSIAttributesPropertiesCollectionList()
         {
            return Collections.EMPTY_LIST;
         }
      };
   }

   private void readOneLine(String line) throws SanFileFormatException {

      // Lines without '=', lines that start with '=', and lines ending in '=' are ignored. For
      // example, "x= " passes and gives the empty value, because the check is made before
      // trimming.
      int equalsIndex = line.indexOf("=");
      if (equalsIndex < 1 || equalsIndex == line.length()-1) {
         return;
      }
      String key        = line.substring (0, equalsIndex).trim();
      String value      = line.substring (equalsIndex+1).trim();

      // Check to see if the key is of the form nodeName.attribute
      int periodIndex = line.indexOf(".");
      if (periodIndex > 0 && periodIndex < equalsIndex) {
         String firstToken = line.substring(0, periodIndex);
         if (nodes.containsKey(firstToken)) {
            HashMap nodeHashMap = (HashMap) nodes.get(firstToken);
            String propKey = line.substring(periodIndex+1, equalsIndex).trim();
            nodeHashMap.put(propKey, value);
            return;
         }
      }

      // Any key that starts with "nodes" counts. Declaring a node again replaces its map with an
      // empty one, which drops the attributes read so far.
      if (key.startsWith("nodes")) {
         String[] nodeIdentifiers = PropertiesUtil.getSubStrings(value, ",");
         for (int i=0; i<nodeIdentifiers.length; i++) {
            // Each listed identifier gets its own empty attribute map, filled by the
            // nodeName.attribute lines that follow.
            nodes.put(nodeIdentifiers[i], new HashMap());
         }
         return;
      }

      if (key.startsWith("connection")) {
         // A connection has 4 args, or 6 args when the port types are included
         String[] conn = PropertiesUtil.getSubStrings(value, " ");
         // The wrong-count exception thrown here is caught and only logged by loadSanFile, so the
         // bad line is skipped rather than failing the load.
         if (!(conn.length == 4 || conn.length == 6)) {
            throw new SanFileFormatException ("Wrong number of arguments in connection \"" + value + "\"");
         }

         for (int i=0; i<conn.length; i++) {
            // Removes a single trailing comma from each token, so "3," becomes "3" and tokens can
            // be separated by ", " as well as by spaces.
            if (conn[i].endsWith(",")) {
               int len = conn[i].length();
               conn[i] = conn[i].substring(0, len-1);
            }
         }
         _connections.add (conn);
         return;
      }
      // Every key that starts with "subnet." adds one entry, so several subnet lines build up the
      // discovery address list.
      if (key.startsWith("subnet.")) {
         // Parse the value as a string that contains a netmask and inet addr
         SimpleIPAddrItem addr = new SimpleIPAddrItem();
         try {
            addr.fromPropertyString(value);
         } catch (ParseException exc) {
            throw new SanFileFormatException ("SanFile: Format error in " + "subnet for " + key, exc);
         }

         ipList.add (addr);
         return;
      }


      if (key.equals("braderex.server.discovery.polling")) {
         try {
            discoveryPollingInterval = Integer.valueOf(value);
         }
         catch (NumberFormatException exc) {
            Debug.println("SanFile: Warning: number format error in discoveryPollingInterval property");
         }
      }

      else if (key.equals("braderex.server.discovery.polling_unit")) {
         try {
            discoveryPollingUnitCode = Integer.valueOf(value);
         }
         catch (NumberFormatException exc) {
            Debug.println("SanFile: Warning: number format error in discoveryPollingUnitCode property");
         }

      }

      else if (key.equals("braderex.server.discovery.timeout")) {
         try {
            snmpTimeoutInterval = Integer.valueOf(value);
         }
         catch (NumberFormatException exc) {
            Debug.println("SanFile: Warning: number format error in snmpTimeoutInterval property");
         }

      }

      else if (key.equals("braderex.server.discovery.enabled")) {
         // Any value that StringUtil.isTrue does not accept turns discovery off, and the last such
         // line wins.
         discoveryEnabled = StringUtil.isTrue(value);
      }
   }

   private static int checksumValue(String string) {
      // Comment lines add 0, so checksum and version lines do not change the total they are
      // checked against.
      if (string == null || string.startsWith("#")) {
         return 0;
      }
      int checksumValue = 0;
      int length = string.length();
      for (int i=0; i<length; i++) {
         char ch = string.charAt(i);
         // Only letters, digits, Unicode space separators and tab are summed; punctuation such as
         // '=', '.', ':' and ',' adds nothing. For example, "a=1 2" gives 97+49+32+50 = 228. A tab
         // is listed on its own because Character.isSpaceChar does not count it.
         if (Character.isLetterOrDigit(ch)
             || Character.isSpaceChar(ch)
             || ch == '\t') {
            checksumValue += ch;
         }
      }
      return checksumValue;
   }


   /**
    * Builds a string from characters of a fixed text, picked by a fixed
    * arithmetic sequence.
    */
   private static String getTmpString() {
      String tmp1 = "Untitled";
      String tmp2 = "That is an invalid value";

      int len1 = tmp1.length();
      int len2 = tmp2.length();

      int dum1 = 932767;
      int dum2 = 2746207;
      int ind = (dum2 % dum1) % len2;

      StringBuffer buff1 = new StringBuffer();
      for (int z = 0; z < 29; z++, z++) {
         char ch = tmp2.charAt(ind);
         buff1.append(ch);
         ind = (dum2 % dum1 + (int) ch) % len2;
         dum1 -= dum2 % (int) ch;
         dum2 -= dum1 % (int) ch;
      }

      return buff1.toString();
   }


}
