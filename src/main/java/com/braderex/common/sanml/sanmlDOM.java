/*
 * Keeps one SANML document in memory as a DOM tree and edits it in place: a SANML root holds
 * DEVICE elements, each with GUID, NAME, TYPE and AVAILABLE attributes and optional PROPCOLL,
 * PGROUP/PORT/CONN, PERF and CNODE children. A HashMap from FCGuid to DEVICE element serves every
 * GUID lookup, and _populateDeviceMap refills it after parsing and after devices are added or
 * removed. updateDocument merges a newly discovered document device by device through
 * _updateDeviceProperties, records the result in change flags and the new and deleted device
 * lists, then purges one-way stale links. Other public methods read and write properties,
 * connection status and contained-node lists, and buildManagedElements turns devices into
 * coremodel objects. Only getPropertyCollection and _getProperty hold _domlock; no other method
 * locks.
 */
package com.braderex.common.sanml;

import com.braderex.common.coremodel.Application;
import com.braderex.common.coremodel.FCLink;
import com.braderex.common.coremodel.FCNode;
import com.braderex.common.coremodel.FCPort;
import com.braderex.common.coremodel.FabricAddress;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.coremodel.PhysicalElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.legacy2_7.sanmlutil2_7;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.Property;
import com.braderex.common.sanutil.PropertyCollection;
import com.braderex.common.sanutil.PropertyNames;
import com.braderex.common.util.StringUtil;
import com.braderex.common.util.sanmlutil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

public class sanmlDOM {

  /**
   * Debug tag for the log lines written by buildManagedElements and main.
   */
  private static final DebugTag _TAG = DebugTag.createDebugTag("sanml", null);
  
  // datastructure to maintain list of guids to Device elements
  private HashMap _deviceguidtoElement = null;

  // myLock for Document
  private Object _domlock = null;

  // flags & lists describing the last update
  private boolean _bperfdiffonly = false;
  /**
   * Set by _updateDeviceProperties when an incoming device carries PERF data, any PGROUP, or is
   * new; cleared at the start of updateDocument and updateContainedNodes.
   */
  private boolean _bperfchanged = false;
  /**
   * Set when _isPropDiff reports a change for a known device; only updateDocument clears it.
   */
  private boolean _bpropchanged = false;
  /**
   * GUIDs of devices imported as new by _updateDeviceProperties. Only clear() empties it, so
   * entries build up across updates, and getNewDevicesList hands out this same list.
   */
  private List _newdeviceslist = null;
  /**
   * Filled by deleteDevice(IGuid) for each device it actually removed; getDeletedDevicesList
   * returns this same list.
   */
  private List _deleteddeviceslist = null;

  /**
   * Null when the parse or the DOM implementation gave nothing, and after clear(); setProperty,
   * addConnection and the merge paths use it without a null check.
   */
  private Document m_document = null;
  /**
   * Document element; new DEVICE elements are appended here and deleteDevice removes them from
   * here, so devices are expected as direct children.
   */
  private Element m_root = null;

  // Constructor
  public sanmlDOM() {
    // Builds an empty SANML document whose DOCTYPE names SANML.dtd, using the Xerces DOM
    // implementation; the device map stays empty because there are no devices yet.
    _deviceguidtoElement = new HashMap();
    _domlock = new Object();
    _newdeviceslist = new ArrayList();
    _deleteddeviceslist = new ArrayList();

    DOMImplementation domSigleton = DOMImplementationImpl
        .getDOMImplementation();

    // If no implementation is returned, m_document and m_root stay null and getKeys returns null.
    if (domSigleton != null) {
      DocumentType docType = domSigleton.createDocumentType("SANML", "SYSTEM",
          "SANML.dtd");

      m_document = domSigleton.createDocument(null, "SANML", docType);

      // Get root element
      m_root = m_document.getDocumentElement();

    }
  }

  // Constructor
  public sanmlDOM(Document doc) {
    _deviceguidtoElement = new HashMap();
    _domlock = new Object();
    _newdeviceslist = new ArrayList();
    _deleteddeviceslist = new ArrayList();

    // The given Document is used directly rather than copied, so edits made through this object
    // show up in the caller's Document.
    m_document = doc;

    if (m_document != null) {
      // Get root element
      m_root = m_document.getDocumentElement();

      // Without this the GUID map would be empty and every lookup by GUID would miss the parsed
      // devices.
      _populateDeviceMap();
    }
  }

  /**
   * Parses the string with sanmlutil.getDocument; when that yields null the object holds no
   * document, and getKeys returns null.
   */
  public sanmlDOM(String docstr) {
    _deviceguidtoElement = new HashMap();
    _domlock = new Object();
    _newdeviceslist = new ArrayList();
    _deleteddeviceslist = new ArrayList();
    // Create XML document from String
    m_document = sanmlutil.getDocument(docstr);

    if (m_document != null) {
      // Get root element
      m_root = m_document.getDocumentElement();

      _populateDeviceMap();
    }
  }

  /**
   * Same as the string constructor, but the document comes from sanmlutil.getDocument(File).
   */
  public sanmlDOM(File f) {
    _deviceguidtoElement = new HashMap();
    _domlock = new Object();
    _newdeviceslist = new ArrayList();
    _deleteddeviceslist = new ArrayList();

    m_document = sanmlutil.getDocument(f);

    if (m_document != null) {
      m_root = m_document.getDocumentElement();

      _populateDeviceMap();
    }
  }

  /**
   * A null GUID or empty property name does nothing, and a GUID not in the map is ignored without
   * any message.
   */
  public void setProperty(IGuid guid, String property, String value) {
    if (guid == null || property.equals("")) {
      return;
    }
    Element elt = (Element)_deviceguidtoElement.get(guid);
    if (elt != null) {
      setProperty(elt, property, value);
    }
  }

  /**
   * Writes one property value into a DEVICE element. A DEVICE with no child nodes is left
   * unchanged, so the branch below that appends a fresh PROPCOLL only runs for devices that
   * already have some child.
   */
  private void setProperty(Element elt, String property, String value) {

    if (elt == null || !elt.hasChildNodes()) {
      return;
    }

    // getElementsByTagName searches all descendants, so the update branch needs exactly one
    // PROPCOLL anywhere under the device; none, or more than one, leads to the else branch, which
    // appends another PROPCOLL.
    NodeList nlPropColl = elt.getElementsByTagName("PROPCOLL");
    if (nlPropColl != null && nlPropColl.getLength() == 1) {
      Element propCollElement = (Element)nlPropColl.item(0);
      if (propCollElement !=null) {
        NodeList nl = propCollElement.getElementsByTagName("PROP");
        if (nl != null) {
          boolean propertySet = false;
          Element elt1 = null;
          Node child = null;
          for (int i = 0; i < nl.getLength(); i++) {
            elt1 = (Element)nl.item(i);
            if (elt1 == null) {
              continue;
            }
            // Every PROP whose NAME matches is visited; the value goes into its first text child,
            // or a text child is appended when it has none.
            if (elt1.getAttribute("NAME").equals(property)) {
              NodeList nl1 = elt1.getChildNodes();
              for (int j = 0; j < nl1.getLength(); j++) {
                child = nl1.item(j);
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                  Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                                "setting: " + property + " to " + value);
                  child.setNodeValue(value);
                  propertySet = true;
                  break;
                }
                
              }
              if (!propertySet) {
                // the property had no text node yet
                elt1.appendChild(m_document.createTextNode(value));
                propertySet = true;
              }
            }
          }
          
          // No PROP matched, so one is created and marked writable. Example: setProperty(elt,
          // "Label", "X") on a PROPCOLL without Label appends PROP NAME="Label" WR="1" with text
          // X.
          if (!propertySet) {
            Element propertyElement = m_document.createElement("PROP");
            if (propertyElement != null) {
              propertyElement.setAttribute("NAME", property);
              propertyElement.setAttribute("WR", "1");
              propertyElement.appendChild(m_document.createTextNode(value));
              propCollElement.appendChild(propertyElement);
            }
          }
        }
      }
    }
    else
    {
      // The device had no single PROPCOLL, so a new PROPCOLL holding just this writable PROP is
      // appended to the device.
      Element propCollElement = m_document.createElement("PROPCOLL");
      if(propCollElement != null)
      {
        elt.appendChild(propCollElement);
        Element propertyElement = m_document.createElement("PROP");
        if(propertyElement != null)
        {
          propertyElement.setAttribute("NAME", property);
          propertyElement.setAttribute("WR", "1");
          propertyElement.appendChild(m_document.createTextNode(value));
          propCollElement.appendChild(propertyElement);
        }
      }
    }
  }

  /**
   * This will return the Document which represents the SANML
   * 
   */
  public Document getDocument() {
    return m_document;
  }


  /**
   * Writes "1" or "0", the same values isAvailable and getStaleDevicesGuids read back.
   */
  private static void setAvailability(Element device, boolean status) {
    if (device != null) {
      device.setAttribute("AVAILABLE", status ? "1" : "0");
    }
  }

  /**
   * Returns a read-only view of the map's key set, so later additions and deletions show through
   * it; null when no document is loaded.
   */
  public Collection getKeys() {
    if (m_document == null) {
      return null;
    } else {
      return Collections.unmodifiableCollection(_deviceguidtoElement.keySet());
    }
  }

  /**
   * Builds a new PropertyCollection while holding _domlock. Fixed entries come from the DEVICE
   * attributes first; then each PROP under the device overwrites by name, so a PROP named Label
   * replaces the derived label. An unknown GUID or a childless device gives an empty collection,
   * never null.
   */
  public IPropertyCollection getPropertyCollection(IGuid guid) {
    synchronized (_domlock) {

      Element elt = getDeviceElement(guid);

      PropertyCollection pc = new PropertyCollection();

      if (elt != null && elt.hasChildNodes()) {

        // Despite the name, this holds PROP elements from the whole device subtree, including any
        // nested below ports.
        NodeList nlPropColl = elt.getElementsByTagName("PROP");

        pc.setPropertyValue("GUID", elt.getAttribute("GUID"));
        pc.setWritable("GUID", false);

        String discoveredName = elt.getAttribute("NAME");

        pc.setPropertyValue("Name", discoveredName);
        pc.setWritable("Name", false);

        // The label starts as the discovered NAME with blanks deflated by StringUtil and is
        // writable, while Name itself is read-only.
        String deflatedName = StringUtil.deflateBlanks(discoveredName);
        pc.setPropertyValue("Label", deflatedName);
        pc.setWritable("Label", true);

        pc.setPropertyValue("DeviceType", elt.getAttribute("TYPE"));
        pc.setWritable("DeviceType", true);

        pc.setPropertyValue("Status", elt.getAttribute("AVAILABLE"));
        pc.setWritable("Status", false);

        // PortCount is not writable
        pc.setWritable("PortCount", false);

        for (int i = 0; i < nlPropColl.getLength(); i++) {
          Element elt1 = (Element)nlPropColl.item(i);
          if (elt1 == null) {
            continue;
          }

          String name = elt1.getAttribute("NAME");
          if (name != null) {
            pc.setPropertyValue(name, getPropertyValue(elt1));
            // WR="1" means writable; any other value, including a missing attribute, makes the
            // entry read-only.
            String value = elt1.getAttribute("WR");

            if (value != null) {
              setWritable(pc, name, value.equals("1"));
            }
          }
        }
      }
      return pc;
    }
  }

  /**
   * A property whose value equals Property.getUnknownValue() is forced writable and blanked to "",
   * so the user can fill it in; other valued properties take the given flag, and properties with
   * no value are left as they are.
   */
  private void setWritable(IPropertyCollection pc, String name,
                           boolean writable) {
    if (pc != null && name != null) {
      String value = pc.getPropertyValue(name);
      if (value != null) {
        if (value.equals(Property.getUnknownValue())) {
          pc.setWritable(name, true);
          pc.setPropertyValue(name, "");
        } else {
          pc.setWritable(name, writable);
        }
      }
    }
  }

  /**
   * The lookup needs an IGuid whose equals and hashCode match the FCGuid keys that getGUID puts
   * into the map.
   */
  public Element getDeviceElement(IGuid guid) {
    return (Element)_deviceguidtoElement.get(guid);
  }

  public Element getDeviceElement(String guidString) {
    // The string is wrapped in an FCGuid so it hashes like the stored keys.
    FCGuid guid = new FCGuid(guidString);
    return (Element)_deviceguidtoElement.get(guid);
  }

  /**
   * Walks DEVICE elements in document order and keeps those whose GUID maps to a non-null value in
   * includeMap; the map is used only as a filter. With no devices the returned list is empty.
   */
  public ArrayList getAllPropertyCollections(Map includeMap) {
    ArrayList allPropCollV = new ArrayList();
    NodeList nl = getAllDevices();
    if (nl != null && nl.getLength() > 0) {
      for (int i = 0; i < nl.getLength(); i++) {
        IGuid guid = getGUID((Element)nl.item(i));
        if (guid != null) {
          Object o = includeMap.get(guid);
          if (o != null) {
            IPropertyCollection ipc = getPropertyCollection(guid);
            if (ipc != null)
              allPropCollV.add(ipc);
          }
        }
      }
      return allPropCollV;
    }
    return allPropCollV;
  }

  /**
   * Returns one ISANMLConnection per CONN under each PORT of the device, with the source port NUM
   * and TYPE and the target TGUID, TPORT and TTYPE. Example: PORT NUM="3" TYPE="2" holding CONN
   * TGUID="G2" TPORT="5" TTYPE="1" STAT="0" gives 3 to G2:5 with status false. A null or unknown
   * GUID gives an empty list.
   */
  public List getConnections(IGuid guid) {

    List lRC = new ArrayList();
    if (guid == null) {
      return lRC;
    }
    Element elt = getDeviceElement(guid);
    if (elt == null) {
      return lRC;
    }
    NodeList n2 = elt.getElementsByTagName("PORT");
    if (n2 != null) {
      Element port = null;
      for (int j = 0; j < n2.getLength(); j++) {
        port = (Element)n2.item(j);

        try {
          int srcport = Integer.parseInt(port.getAttribute("NUM"));
          int srcporttype = Integer.parseInt(port.getAttribute("TYPE"));
          if (port != null && port.hasChildNodes()) {
            NodeList n3 = port.getElementsByTagName("CONN");
            Element conn = null;
            String targetguidstr = null;
            IGuid targetguid = null;
            int targetport = 0;
            int targetporttype = 0;
            ISANMLConnection sanmlConn = null;

            for (int k = 0; k < n3.getLength(); k++) {
              conn = (Element)n3.item(k);
              if (conn != null) {
                targetguidstr = conn.getAttribute("TGUID");
                targetguid = new FCGuid(targetguidstr);
                targetport = Integer.parseInt(conn.getAttribute("TPORT"));
                targetporttype = Integer.parseInt(conn.getAttribute("TTYPE"));
                // Status is true only when STAT is exactly "1"; _IsStaleConnection treats every
                // other value as stale.
                sanmlConn = _buildConnection(guid, srcport, srcporttype,
                                             targetguid, targetport,
                                             targetporttype,
                                             !_IsStaleConnection(conn));
                lRC.add(sanmlConn);
              }
            }
          }
        } catch (NumberFormatException nfe) {
          // A bad number ends the current port only; connections already added from that port stay
          // in the list, and the loop moves on to the next port.
          Debug.println(Debug.CRITICAL, new StringBuffer().append("getConnections: ").append(nfe.toString())
                        .toString());
        }
      }
    }
    return lRC;

  }

  /**
   * 
   * This will get all the stale devices in the SANML document and return the
   * corresponding guids to the caller
   */
  public ArrayList getStaleDevicesGuids() {
    // A device counts as stale when AVAILABLE is anything but "1", including a missing attribute,
    // and its GUID is added in document order.
    NodeList nl = getAllDevices();
    ArrayList l = new ArrayList();
    Element Device = null;

    if (nl != null) {
      for (int i = 0; i < nl.getLength(); i++) {
        Device = (Element)nl.item(i);

        if (!isAvailable(Device)) {
          l.add(getGUID(Device));
        }
      }
      return l;
    } else {
      return l;

    }
  }

  /**
   * This will return the list of "stale" connections for the given device.
   * If portNum is not -1 the list stops after the first stale connection.
   */

  private ArrayList getStaleConnections(IGuid guid, int portNum) {
    ArrayList l = null;
    if (m_document == null || m_root == null) {
      return l;
    }

    Element device = getDeviceElement(guid), conn = null;

    if (device != null && device.hasChildNodes()) {

      NodeList nl = device.getElementsByTagName("CONN");

      if (nl != null) {

        l = new ArrayList();
        for (int i = 0; i < nl.getLength(); i++) {
          conn = (Element)nl.item(i);

          if ("0".equals(conn.getAttribute("STAT"))) {
            l.add(conn);
            if (portNum != -1) {
              break;
            }
          }

        }
      }
    }
    return l;
  }

  /**
   * Sets STAT="1" on each listed CONN; a null list or null entries are skipped.
   */
  private void resetStaleConnections(List staleconnlist) {
    if (staleconnlist != null) {
      Element e = null;
      for (int i = 0; i < staleconnlist.size(); i++) {
        e = (Element)staleconnlist.get(i);
        if (e != null) {

          e.setAttribute("STAT", "1");
        }
      }
    }
  }

  /**
   * For each GUID, resets its stale CONN elements first and then marks the device available. Only
   * this device's own CONN side is changed; the matching CONN on the peer device keeps its STAT.
   * Entries must be IGuid objects.
   */
  public void resetStaleDevices(List staledevicelist) {
    if (staledevicelist != null) {
      IGuid guid;
      Element e;
      List l;
      for (int i = 0; i < staledevicelist.size(); i++) {
        guid = (IGuid)staledevicelist.get(i);
        e = getDeviceElement(guid);
        /**
         * reset the stale connections of the device
         */

        l = getStaleConnections(guid, -1);
        resetStaleConnections(l);

        if (e != null) {

          setAvailability(e, true);
        }
      }
    }
  }

  // get an attribute
  public String getProperty(IGuid guid, String property) {
    if (guid == null) {
      return "";
    }

    Element elt = getDeviceElement(guid);
    if (elt != null) {
      return _getProperty(elt, property);
    } else {
      return "";
    }
  }

  /**
   * Only the exact text "1" counts as available.
   */
  public boolean isAvailable(Element elt) {
    if (elt != null) {
      String attr = elt.getAttribute("AVAILABLE");
      if (attr != null && "1".equals(attr)) {
        return true;
      }
    }
    return false;
  }

  public List getNewDevicesList() {
    return _newdeviceslist;
  }

  public List getDeletedDevicesList() {
    return _deleteddeviceslist;
  }

  /**
   * True after updateDocument only when no device changed beyond PERF data and no user-data PROP
   * was seen.
   */
  public boolean isPerfDiffOnly() {
    return _bperfdiffonly;
  }

  public boolean isPerfDifferent() {
    return _bperfchanged;
  }

  public boolean isPropDifferent() {
    return _bpropchanged;
  }

  /**
   * Drops the document, root, GUID map and both device lists and clears the perf flags;
   * _bpropchanged keeps its last value.
   */
  public void clear() {
    _bperfdiffonly = false;
    _bperfchanged = false;

    _deviceguidtoElement.clear();
    
    _newdeviceslist.clear();
    _deleteddeviceslist.clear();

    m_document = null;

    m_root = null;

  }

  /**
   * Removes the link from both ends whatever its STAT, and reports true when either end lost a
   * CONN.
   */
  public boolean deleteConnection(IGuid guid1, int port1, IGuid guid2,
                                  int port2) {
    boolean result1 = _deleteConnectionsFromDocument(guid1, port1, guid2,
                                                     port2);
    boolean result2 = _deleteConnectionsFromDocument(guid2, port2, guid1,
                                                     port1);
    return result1 || result2;
  }

  /**
   * This method will delete multiple devices corresponding to guids within the
   * Collection parameter
   */

  public boolean deleteDevice(Collection guids) {
    IGuid srcguid;
    boolean result = false;
    if (guids == null) {
      Debug.println(Debug.CRITICAL, "deleteDevice guids are null");
    }
    if (guids != null) {
      for (Iterator it = guids.iterator(); it.hasNext(); ) {
        srcguid = (IGuid)it.next();

        Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                      "Deleting: " + srcguid);

        result = deleteDevice(srcguid);
        if (result) {
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "SANMLDOM: Deleted device: " + srcguid);
        }
      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * The DEVICE is removed from m_root with removeChild, which needs it to be a direct child of the
   * root. CONN elements on other devices that point at it are not touched.
   */
  public boolean deleteDevice(IGuid guid) {
    boolean result = false;
    if (guid != null) {
      Element e = getDeviceElement(guid);
      if (e != null) {
        _deleteddeviceslist.add(guid);
        m_root.removeChild(e);
        _deviceguidtoElement.remove(guid);
        Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                      "SANMLDOM: Deleted device: " + guid);
        result = true;
      } else {
        Debug.println(Debug.CRITICAL, "Device is null");
        result = false;
      }
    } else {
      Debug.println(Debug.CRITICAL, "GUID is null");
    }
    return result;
  }

  /**
   * Appends a fresh CNODE to destParent and copies only its direct text children; attributes and
   * element children of src are not carried over.
   */
  private static void copyCNode(Element src, Element destParent,
                                Document destDoc) {
    Element newCNode = destDoc.createElement("CNODE");

    destParent.appendChild(newCNode);

    NodeList nl = src.getChildNodes();
    if (nl != null) {
      int length = nl.getLength();

      for (int i = 0; i < length; i++) {
        Node node1 = nl.item(i);
        if (node1.getNodeType() == Node.TEXT_NODE) {
          String data = node1.getNodeValue();
          Text textNode = destDoc.createTextNode(data);
          newCNode.appendChild(textNode);
        }
      }
    }
  }


  /**
   * Serializes the device element through sanmlutil.toString; returns null for an unknown GUID.
   */
  public String getElementString(IGuid guid) {
    String elementString = null;
    Element e = getDeviceElement(guid);
    if (e != null) {
      elementString = sanmlutil.toString(e, null);
    }

    return elementString;
  }


  /**
   * Replaces contained-node lists from an incoming document. Unknown devices are imported whole
   * through _updateDeviceProperties; known ones get their NAME attribute and Name and Label PROPs
   * set from the incoming NAME. The GUID map is rebuilt once after the loop, because devices may
   * have been added or removed.
   */
  public void updateContainedNodes(Document doc) {

    // Only the perf flags are reset here; _bpropchanged keeps its value, and the
    // _updateDeviceProperties call for a new device may set the flags again.
    _bperfchanged = false;
    _bperfdiffonly = false;

    Debug.println(Debug.CRITICAL, "Differ",
                  "SANMLAdapter: document in CNODES update");
    if (doc != null && doc.hasChildNodes()) {
      NodeList nl = doc.getElementsByTagName("DEVICE");
      if (nl != null) {
        if (nl.getLength() > 0) {
          for (int i = 0; i < nl.getLength(); i++) {
            Element currentElement = (Element)nl.item(i);
            IGuid guid = getGUID(currentElement);
            String name = currentElement.getAttribute("NAME");
            
            Element deviceElement = getDeviceElement(guid);
            if (deviceElement == null) {
              _updateDeviceProperties(currentElement);
              // _updateDeviceProperties rebuilds the map when it imports a device, so this second
              // lookup finds the new element.
              deviceElement = getDeviceElement(guid);
            } else {
              if (name != null) {
                deviceElement.setAttribute("NAME", name);
                setProperty(deviceElement, "Name", name);
                setProperty(deviceElement, "Label", name);
              }
            }
            if (deviceElement != null) {
              // First remove all the existing cnodes
              NodeList cNodes = deviceElement.getElementsByTagName("CNODE");
              if(cNodes != null) {
                  for (int j = cNodes.getLength(); j > 0; ) {
                      deviceElement.removeChild(cNodes.item(--j));
                  }
              }
              
              // Now add the new cnodes from the input document
              cNodes = currentElement.getElementsByTagName("CNODE");
              if(cNodes != null && cNodes.getLength() > 0) {
                  // Incoming CNODE elements are copied from last to first, so they are appended to
                  // the local device in reverse order; empty ones are skipped.
                  for (int j = cNodes.getLength(); j > 0; ) {
                      Element cNode = (Element)cNodes.item(--j);
                      if(cNode.getChildNodes().getLength() > 0) {
                          copyCNode(cNode, deviceElement,m_document);
                      }
                  }
              }
              // Now check if we need to remove this device from the SANML DOM
              NodeList children = deviceElement.getChildNodes();
              // A device left with no child nodes at all holds nothing but its attributes and is
              // dropped from the root; any remaining child, even a text node, keeps it.
              if(children == null || children.getLength() == 0) {
                  // remove this element
                  m_root.removeChild(deviceElement);
              }
            }
          }
          _deviceguidtoElement.clear();
          _populateDeviceMap();
        }
      }
    }
    // The incoming document is passed here, not the merged local one, and the call runs even when
    // doc is null.
    SANMLUtility.dumpSANML(doc);

  }


  
  /**
   * Alias that forwards straight to updateContainedNodes.
   */
  public void updateCNODES(Document doc) {
    updateContainedNodes(doc);
  }
   

  // merges the devices of the given document into this one
  public void updateDocument(Document doc) {
    // All three flags are reset before the merge, so they describe this call only.
    _bperfchanged = false;
    _bperfdiffonly = false;
    _bpropchanged = false;

    if (doc != null && doc.hasChildNodes()) {
      // A non-empty document starts as PERF-only; any non-PERF change in _updateDeviceProperties
      // or any user-data PROP clears the flag. Example: an incoming DEVICE with the same NAME,
      // AVAILABLE, TYPE, IBSTAT and OBSTAT, a PERF child and no PROPCOLL or PGROUP leaves
      // isPerfDiffOnly and isPerfDifferent both true.
      _bperfdiffonly = true;
      NodeList nl = doc.getElementsByTagName("DEVICE");
      if (nl != null) {
        Element elt = null;
        if (nl.getLength() > 0) {
          for (int i = 0; i < nl.getLength(); i++) {
            elt = (Element)nl.item(i);
            Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                          "_updateDocument: Device is Available: " +
                          isAvailable(elt));
            _updateDeviceProperties(elt);

          }
        }
      }
      // We need to purge one way stale connections at this point
      _removeStaleOnewayConnections();

      Element ud = sanmlutil.getUserData(doc);


      if (ud != null) {
        NodeList nl1 = ud.getElementsByTagName("PROP");
        if (nl1 != null) {
          Element e = null;
          String s;
          for (int i = 0; i < nl1.getLength(); i++) {
            e = (Element)nl1.item(i);
            s = e.getAttribute("NAME");

            // Each user-data PROP NAME is passed to sanmlutil.addLoopToHubData on the local
            // document, and any such PROP makes the update a full one.
            sanmlutil.addLoopToHubData(m_document, s);
            _bperfdiffonly = false;
          }
        }
      }
    }
  }

  // get the text value of a PROP element

  private String getPropertyValue(Element propElement) {
    // Returns the first direct text child of a PROP, so a value split over several text nodes
    // yields only its first part; non-PROP elements and null give "".
    if (propElement != null) {
      if (propElement.getNodeName().equals("PROP")) {
        String value = "";
        NodeList nl1 = propElement.getChildNodes();
        Node child = null;
        for (int j = 0; j < nl1.getLength(); j++) {
          child = nl1.item(j);
          if (child != null && child.getNodeType() == Node.TEXT_NODE) {
            value = child.getNodeValue();
            break;
          }
        }
        return value;
      }
    }
    return "";
  }

  /**
   * Returns DEVICE descendants of the root in document order, or null when there is no root.
   */
  private NodeList getAllDevices() {
    return getElements(null, "DEVICE");
  }

  // get all elements with a particular element name
  private NodeList getElements(Node parent, String elementName) {
    // Only a null parent is handled; any non-null parent returns null with the same log line as a
    // missing root.
    if (parent == null && m_root != null) {
      NodeList nl = m_root.getElementsByTagName(elementName);
      return nl;
    } else {
      Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                    "SANMLAdapter:getElements - NULL Document");
      return null;
    }
  }

  // Gets Id of the element
  private IGuid getGUID(Element elt) {
    // Each call makes a new FCGuid from the GUID attribute; map lookups rely on FCGuid equality,
    // not identity.
    if (elt != null) {
      return new FCGuid(elt.getAttribute("GUID"));
    } else {
      return null;
    }
  }

  /**
   * Only STAT="1" is live; "0", a missing STAT or any other text counts as stale.
   */
  private boolean _IsStaleConnection(Element conn) {
    if (conn != null) {
      String attr = conn.getAttribute("STAT");
      if ("1".equals(attr)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Sets STAT on both ends of a link, but only when the source PORT holds a CONN to
   * dstGuid:dstPort and the destination PORT holds a CONN back to srcGuid:srcPort; if either is
   * missing, or a device lacks exactly one PGROUP, nothing changes.
   */
  public void setConnection(IGuid srcGuid, int srcPort,
                            IGuid dstGuid, int dstPort, boolean available) {

    // obtain the DOM tree nodes that need to be modified

    Element srcDevice = getDeviceElement(srcGuid);
    Element dstDevice = getDeviceElement(dstGuid);

    if (srcDevice == null || dstDevice == null) {
      return;
    }

    NodeList srcPortGrpNL = srcDevice.getElementsByTagName("PGROUP");
    NodeList dstPortGrpNL = dstDevice.getElementsByTagName("PGROUP");

    if (srcPortGrpNL == null || srcPortGrpNL.getLength() != 1
        || dstPortGrpNL == null || dstPortGrpNL.getLength() != 1) {
      return;
    }

    Element srcPortGrp = (Element)srcPortGrpNL.item(0);
    Element dstPortGrp = (Element)dstPortGrpNL.item(0);

    if (srcPortGrp == null || dstPortGrp == null) {
      return;
    }

    Element srcConn = null;
    {
      NodeList srcPortNL = srcPortGrp.getElementsByTagName("PORT");
      for (int i = 0; i < srcPortNL.getLength(); ++i) {
        Element port = (Element)srcPortNL.item(i);
        if (port == null) {
          continue;
        }

        String portPort = port.getAttribute("NUM");
        // Only the first PORT whose NUM matches is searched; the break below stops at it even when
        // it holds no matching CONN.
        if (portPort != null &&
            portPort.equals(Integer.toString(srcPort))) {
          // Found source port

          NodeList srcConnNL = port.getElementsByTagName("CONN");

          if (srcConnNL != null) {
            for (int j = 0; j < srcConnNL.getLength(); ++j) {
              Element conn = (Element)srcConnNL.item(j);

              if (conn == null) {
                continue;
              }

              String connTGuid = conn.getAttribute("TGUID");
              String connTPort = conn.getAttribute("TPORT");

              // GUIDs are compared as exact strings via toString, while the deletion methods
              // compare them ignoring case.
              if (connTGuid != null && connTPort != null &&
                  connTGuid.equals(dstGuid.toString()) &&
                  connTPort.equals(Integer.toString(dstPort))) {
                srcConn = conn;
                break;
              }
            }
          }
          break;
        }
      }
    }

    Element dstConn = null;
    {
      NodeList dstPortNL = dstPortGrp.getElementsByTagName("PORT");
      for (int i = 0; i < dstPortNL.getLength(); ++i) {
        Element port = (Element)dstPortNL.item(i);
        if (port == null) {
          continue;
        }

        String portPort = port.getAttribute("NUM");
        if (portPort != null &&
            portPort.equals(Integer.toString(dstPort))) {
          // Found destination port

          NodeList dstConnNL = port.getElementsByTagName("CONN");

          if (dstConnNL != null) {
            for (int j = 0; j < dstConnNL.getLength(); ++j) {
              Element conn = (Element)dstConnNL.item(j);
              if (conn == null) {
                continue;
              }

              String connTGuid = conn.getAttribute("TGUID");
              String connTPort = conn.getAttribute("TPORT");

              if (connTGuid != null && connTPort != null &&
                  connTGuid.equals(srcGuid.toString()) &&
                  connTPort.equals(Integer.toString(srcPort))) {
                dstConn = conn;
                break;
              }
            }
          }
          break;
        }
      }
    }

    if (srcConn == null || dstConn == null) {
      return;
    }

    // Both ends are written only after both CONN elements were found, so the pair never ends up
    // with different STAT values here.
    srcConn.setAttribute("STAT", available ? "1" : "0");

    dstConn.setAttribute("STAT", available ? "1" : "0");
  }

  /**
   * Removes every stale CONN on srcGuid that points at dstGuid, on any port; live CONN elements
   * are kept. Only the first PGROUP under the device is searched. Returns true when anything was
   * removed.
   */
  private boolean _deleteConnectionsFromDocument(IGuid srcGuid,
                                                 IGuid dstGuid) {
    NodeList portGrpNl = null;
    Element portGrpEl = null;
    NodeList portNl = null;
    Element portEl = null;
    NodeList connEl = null;
    Element conn = null;
    boolean result = false;
    Element deviceEl = getDeviceElement(srcGuid);
    if (deviceEl == null) {
      return result;
    }
    portGrpNl = deviceEl.getElementsByTagName("PGROUP");
    if (portGrpNl == null) {
      return result;
    } else {
      portGrpEl = (Element)portGrpNl.item(0);
    }
    if (portGrpEl == null) {
      return result;
    }
    portNl = portGrpEl.getElementsByTagName("PORT");
    if (portNl == null) {
      return result;
    }
    // The node lists are live, so they are walked backwards: a removal then moves no node that
    // is still to be visited.
    for (int i = portNl.getLength() - 1; i >= 0; i--) {
      portEl = (Element)portNl.item(i);
      if (portEl == null) {
        continue;
      }
      connEl = portEl.getElementsByTagName("CONN");
      if (connEl == null) {
        continue;
      }
      // connSize is read once before any removal. When the port started with one CONN the whole
      // PORT goes; otherwise only the CONN. Example: a port with stale links to A and B, dst A,
      // loses just the A link and keeps the port.
      int connSize = connEl.getLength();
      for (int j = connSize - 1; j >= 0; j--) {
        conn = (Element)connEl.item(j);
        if (conn == null) {
          continue;
        }
        if (_IsStaleConnection(conn)) {
          String tguidStr = conn.getAttribute("TGUID");
          if (tguidStr.equalsIgnoreCase(dstGuid.toString())) {
            if (connSize == 1) {
              // remove the port as well
              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                            "Removing Port from: " + srcGuid.toString() +
                            "port Number: " +
                          portEl.getAttribute("NUM"));
              portGrpEl.removeChild(portEl);
            } else {
              // Delete connection
              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                            "Removing Connection from: " +
                            srcGuid.toString() + "port Number: " +
                          portEl.getAttribute("NUM"));
              portEl.removeChild(conn);
            }
            result = true;
          }
        }
      }
    }
    return result;
  }

  /**
   * Removes each CONN under a PORT with NUM srcPort whose TGUID matches dstGuid, ignoring case,
   * and whose TPORT equals dstPort, whatever its STAT. A port whose only CONN matches is removed
   * as a whole.
   */
  private boolean _deleteConnectionsFromDocument(IGuid srcGuid, int srcPort,
                                                 IGuid dstGuid, int dstPort) {
    NodeList portGrpNl = null;
    Element portGrpEl = null;
    NodeList portNl = null;
    Element portEl = null;
    NodeList connEl = null;
    Element conn = null;
    boolean result = false;
    Element deviceEl = getDeviceElement(srcGuid);
    if (deviceEl == null) {
      return result;
    }
    portGrpNl = deviceEl.getElementsByTagName("PGROUP");
    if (portGrpNl == null) {
      return result;
    } else {
      portGrpEl = (Element)portGrpNl.item(0);
    }
    if (portGrpEl == null) {
      return result;
    }
    portNl = portGrpEl.getElementsByTagName("PORT");
    if (portNl == null) {
      return result;
    }
    // Walked backwards, as the node lists are live.
    for (int i = portNl.getLength() - 1; i >= 0; i--) {
      portEl = (Element)portNl.item(i);
      if (portEl == null) {
        continue;
      }
      String portNum = portEl.getAttribute("NUM");
      if (portNum != null &&
          portNum.equals(Integer.toString(srcPort))) {
        // Found matching source port
        connEl = portEl.getElementsByTagName("CONN");
        if (connEl == null) {
          continue;
        }
        int connSize = connEl.getLength();
        for (int j = connSize - 1; j >= 0; j--) {
          conn = (Element)connEl.item(j);
          if (conn == null) {
            continue;
          }
          String tPortNum = conn.getAttribute("TPORT");
          String tguidStr = conn.getAttribute("TGUID");
          if (tguidStr != null &&
              tguidStr.equalsIgnoreCase(dstGuid.toString()) &&
              tPortNum != null &&
              tPortNum.equals(Integer.toString(dstPort))) {
            // Found matching destination
            if (connSize == 1) {
              // remove the port as well
              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                            "Removing Port from: " + srcGuid.toString() +
                            "port Number: " +
                          portEl.getAttribute("NUM"));
              portGrpEl.removeChild(portEl);
            } else {
              // Delete connection
              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                            "Removing Connection from: " +
                            srcGuid.toString() + "port Number: " +
                          portEl.getAttribute("NUM"));
              portEl.removeChild(conn);
            }
            result = true;
          }

        }
      }

    }
    return result;
  }

  // fills the map with GUID to element
  // for O(1) lookup during discovery processing.
  // Call this after a document parse or a
  // complete DOM replacement
  private void _populateDeviceMap() {
    // Only adds entries; callers clear the map first so that removed devices drop out. With
    // duplicate GUIDs the later element in document order wins.
    NodeList devicelist = getElements(null, "DEVICE");
    if (devicelist != null) {
      Element elt = null;
      for (int i = 0; i < devicelist.getLength(); i++) {
        elt = (Element)devicelist.item(i);
        if (elt != null) {
          _deviceguidtoElement.put(getGUID(elt), elt);
        }
      }
    }
  }

  /**
   * Wraps fixed values in an anonymous ISANMLConnection. Only the GUID, port number, port type and
   * status getters return data; the fabric address, FC4 type, name, FC address, connected-property
   * and port WWN getters throw UnsupportedOperationException, so users of getConnections must stay
   * with the supported getters.
   */
  private ISANMLConnection _buildConnection(final IGuid src,
                                            final int srcport,
                                            final int srcporttype,
                                            final IGuid target,
                                            final int targetport,
                                            final int targetporttype,
                                            final boolean available) {
    // make local copies of final variables
    final IGuid lclsrc = src;
    final int lclsrcport = srcport;
    final int lclsrcporttype = srcporttype;
    final IGuid lcltarget = target;
    final int lcltargetport = targetport;
    final int lcltargetporttype = targetporttype;
    final boolean _available = available;

    ISANMLConnection connection = new ISANMLConnection() {
        public IGuid getTargetGuid() {
          return lcltarget;
        }
        public IGuid getSourceGuid() {
          return lclsrc;
        }
        public IGuid getFabricAddressGuid() {
          throw new UnsupportedOperationException();
        }
        public int getSourcePortNum() {
          return lclsrcport;
        }
        public int getTargetPortNum() {
          return lcltargetport;
        }
        public String getFC4Type() {
          throw new UnsupportedOperationException();
        }
        public String getName() {
          throw new UnsupportedOperationException();
        }
        public int getPortType() {
          return lclsrcporttype;
        }
        public int getTargetPortType() {
          return lcltargetporttype;
        }
        public String getFcAddress() {
          throw new UnsupportedOperationException();
        }
        public IPropertyCollection getConnectedDevicePropertyCollection() {
          throw new UnsupportedOperationException();
        }
        public String getPortWWN() {
          throw new UnsupportedOperationException();
        }
        public boolean getStatus() {
          return _available;
        }
      };

    return connection;

  }

  /**
   * Compares source and target GUIDs and port numbers only; port types and status are ignored, and
   * a null argument gives false.
   */
  private boolean _IsIdenticalConnection(ISANMLConnection c1,
                                         ISANMLConnection c2) {
    if (c1 == null || c2 == null) {
      return false;
    }

    if (!c1.getSourceGuid().equals(c2.getSourceGuid())
        || c1.getSourcePortNum() != c2.getSourcePortNum()
        || !c1.getTargetGuid().equals(c2.getTargetGuid())
        || c1.getTargetPortNum() != c2.getTargetPortNum()) {
      return false;
    }

    return true;
  }
  
  /**
   * Returns the IBSTAT attribute, which DOM gives as "" when absent, so the null checks in
   * _updateDeviceProperties always pass.
   */
  public String getInBandStatus(Element element) {
      return element.getAttribute("IBSTAT");
  }
  
  /**
   * Returns OBSTAT, "" when absent, like getInBandStatus.
   */
  public String getOutOfBandStatus(Element element) {
      return element.getAttribute("OBSTAT");
  }
  
  /**
   * Merges one incoming DEVICE into the local tree. A known GUID updates the local element step by
   * step and may clear _bperfdiffonly or set the change flags; an unknown GUID imports the whole
   * element under the root. The incoming element may belong to another document, so every node
   * taken from it is imported into m_document first.
   */
  private void _updateDeviceProperties(Element element) {
    Element oprop = null;
    Element prop = null;
    Element port = null;
    Element newport = null;
    Element pg = null;
    Element e = null;
    String portnum = null;

    if (element != null) 
    {
      /**
       * Get the element from our list of devices
       */
      IGuid guid = getGUID(element);
      Element elt = getDeviceElement(guid);

      if (elt != null) 
      {
        // this is an update to an existing device
        
        // (1) see if properties change in availability
    
        // If the Availability changed to true or false 
        if ((isAvailable(elt) && !isAvailable(element)) ||
             !isAvailable(elt) && isAvailable(element)) 
        {
          // we dont want to create a delta update, we would create a full update
          _bperfdiffonly = false;
  
          // change my copy of the property
          elt.setAttribute("AVAILABLE", element.getAttribute("AVAILABLE"));
  
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "Changing availability of device: " + guid.toString()
                        + "to " + isAvailable(elt));
        }

        // (2) see if properties change in inband status
        String eltInBandStatus =  getInBandStatus(elt);
        String elementInBandStatus = getInBandStatus(element);
        // If the in-band status changed
        if (eltInBandStatus != null && 
            elementInBandStatus != null &&
            !eltInBandStatus.equals(elementInBandStatus)) {
            
            // we dont want to create a delta update, we would create a full update
            _bperfdiffonly = false;

            // change my copy of the property
            if (elementInBandStatus.equals("0") && !eltInBandStatus.equals("0")) {
                elt.setAttribute("IBSTAT", "-1");
            } else {
                elt.setAttribute("IBSTAT", element.getAttribute("IBSTAT"));
            }

            Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                          "Changing InBand status of device: " + 
                          guid.toString()+ "to " + getInBandStatus(elt));
        }
        
        // (3) see if Out-of-Band status changed
        String eltOutOfBandStatus =  getOutOfBandStatus(elt);
        String elementOutOfBandStatus = getOutOfBandStatus(element);
        // Same rule as the in-band step; an incoming element without OBSTAT reads "" and differs
        // from any local value.
        if (eltOutOfBandStatus != null && 
          !eltOutOfBandStatus.equals(elementOutOfBandStatus)) {
          // we dont want to create a delta update, we would create a full update
          _bperfdiffonly = false;

          // change my copy of the property
          if (elementOutOfBandStatus.equals("0") && !eltOutOfBandStatus.equals("0")) {
              elt.setAttribute("OBSTAT", "-1");
          } else {
              elt.setAttribute("OBSTAT", element.getAttribute("OBSTAT"));
          }

          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "Changing OutOfBand of device: " + 
                        guid.toString()+ "to " + getOutOfBandStatus(elt));
        }        

        // (4) See if the device type changed because of discovery.

        String oldType = elt.getAttribute("TYPE");
        String newType = element.getAttribute("TYPE");
        if(newType != null && oldType != null)
         {
        // A changed TYPE is copied and forces a full update; equal values leave the flag alone.
        if (!newType.equals(oldType)) {
          // we dont want to create a delta update, we would create a full update
          _bperfdiffonly = false;

          // change my copy of the property
          elt.setAttribute("TYPE", element.getAttribute("TYPE"));

          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "Changing type of device: " + guid.toString());
        }
      }
        
        // (5) now see if there is any performance Data for this device
        // if so, we can just update that one value directly.
        boolean bperfdifferent = _isPerfDiff(elt, element);
        if (bperfdifferent) {
          _bperfchanged = true;
          _updatePerfData(elt, element);
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "Updating Performance Data");

        }

        /**=============================================================      
         * (6) check to see if there are property changes. see if
         * this element has a new property collection.
         *===============================================================
        */
        boolean bpropdifferent = _isPropDiff(elt, element);
        if (bpropdifferent) {
          _bperfdiffonly = false;
          _bpropchanged = true;
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "prop is different");

          //This might be a rename update 
          String name = element.getAttribute("NAME");
          // update our copy of the Name.
          elt.setAttribute("NAME", name);

          // _getChildElement returns the first PROPCOLL anywhere beneath the element, not only a
          // direct child.
          prop = _getChildElement(element, "PROPCOLL");
          if (prop != null) {
            // Nodes from another document cannot be inserted directly, so a deep import into
            // m_document comes first.
            Node imp = m_document.importNode(prop, true);
            if(imp != null)
            {
              // get the old prop collection
              oprop = _getChildElement(elt, "PROPCOLL");
              if(oprop != null)
              {
                Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                ("Replaced original properties"));
              // The whole old PROPCOLL is swapped out, so any local PROP missing from the incoming
              // collection is lost.
              elt.replaceChild(imp, oprop);
              }
              else
              {
                Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                "Append original properties");
                elt.appendChild(imp);
              }
            }
          }
        }

        /**
         * Get the Port Group from the new updated device
         */
        pg = _getChildElement(elt, "PGROUP");
        newport = _getChildElement(element, "PGROUP");

        // Port merging needs an incoming PGROUP. Otherwise nothing below runs, and the flags
        // at the end stay as they are.
        if(newport == null)
         return;
        
        if (newport != null) {
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "Element has a non-null portgroup");

          /**
           * We assume that there must be a portgroup with PORT elements as
           * children.
           */
          if (pg != null && pg.hasChildNodes()) {
            /**
             * for every Port in the incoming element set up a hash map of the
             * portgroup
             */
            NodeList nl = newport.getElementsByTagName("PORT");
            // Local ports are the direct children of the local PGROUP, while incoming ports are
            // every PORT beneath the incoming PGROUP.
            NodeList nl2 = pg.getChildNodes();

            // Maps a port NUM string to the local PORT node currently in the tree.
            HashMap h = new HashMap(25);
            /**
             * populate the ports from our copy of the element
             */
            for (int j = 0; j < nl2.getLength(); j++) {
              e = (Element)nl2.item(j);
              h.put(e.getAttribute("NUM"), e);

              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                            "adding port num "+e.getAttribute("NUM"));

            }

            for (int i = 0; i < nl.getLength(); i++) {
              Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
              "process new PORTGROUP Element "+i);
              Node n = nl.item(i);
              if(n != null) 
              {
                Node imp = m_document.importNode(n, true);
                port = (Element)n;
                portnum = _getPortNum(port);
                Debug.println(Debug.INFORMATIONAL, "SANMLDOM", "Walking Port Num: "+portnum);
                // A matching NUM replaces the local PORT wholesale, so its CONN children and their
                // STAT come from the incoming side; the map is updated so a repeated incoming NUM
                // replaces the new node. Example: local ports 1 and 2, incoming 2 and 3, give 1,
                // the incoming 2, and 3; local ports absent from the update stay.
                if(h.get(portnum) != null && imp != null)
                {
                  // then we have to replace this port
                  Debug.println(Debug.INFORMATIONAL, "SANMLDOM", "Port: "+portnum+" exists and has changed");
                  pg.replaceChild(imp, (Node)h.get(portnum));
                  e = (Element)h.remove(portnum);
                  h.put(portnum, imp);
                  Debug.println(Debug.INFORMATIONAL, "SANMLDOM","updating connection");
                }
                else
                {
                  // this port did not exist.
                  Debug.println(Debug.INFORMATIONAL, "SANMLDOM", "New port added");
                  port = (Element)pg.appendChild(imp);
                  Debug.println(Debug.INFORMATIONAL, "SANMLDOM","updating connection");
                }
              }
            }
          }
          else if (pg == null) {
            // this element had no port element so append the port element
            Node imp = m_document.importNode(newport, true);
          if(imp != null)
            elt.appendChild(imp);
          } else if (!pg.hasChildNodes()) {
            /**
             * this element has an empty port group element, so replace it
             */
            Node imp = m_document.importNode(newport, true);
              if(imp != null)
                elt.replaceChild(imp, pg);
          }
        } else {
          Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                        "newport != null");
        }
        // Any incoming PGROUP marks a full update with changed data, even when the ports match the
        // local ones exactly.
        _bperfdiffonly = false;
        _bperfchanged = true;

      } else {
        // this is a new device
        Debug.println(Debug.INFORMATIONAL, "SANMLDOM", "Device is new");

        if (m_document != null) {
          // The full subtree is deep-imported, and the map is then cleared and rebuilt instead of
          // getting a single put.
          Node newnode = m_document.importNode(element, true);
          if (newnode != null) {
            m_root.appendChild(newnode);
            IGuid nguid = getGUID((Element)newnode);
            _newdeviceslist.add(nguid);
            
            // Rebuild the guid to element map
            _deviceguidtoElement.clear();
            _populateDeviceMap();

            Debug.println(Debug.INFORMATIONAL, "SANMLDOM",
                          "Added a new device: " + nguid.toString());
            _bperfdiffonly = false;
            _bperfchanged = true;
          }
        }
      }
    }
  }

  /**
   * Holds one directed CONN during _removeStaleOnewayConnections: GUIDs and port NUMs as text,
   * _status true when STAT is "1", and _state starting at 0 until the reverse direction is seen.
   */
  private class ConnItem {
    public String _sourceGuid;
    public String _sourcePort;
    public String _targetGuid;
    public String _targetPort;
    public int _state; /* 0: new 
                          1: one way
                          2: second way */

    public boolean _status;

    public ConnItem(String sourceGuid, String sourcePort,
                    String targetGuid, String targetPort, boolean status) {
      _sourceGuid = sourceGuid;
      _sourcePort = sourcePort;
      _targetGuid = targetGuid;
      _targetPort = targetPort;
      _status = status;
    }

    /**
     * Space-separated fields ending with _state; used in the log line written when a one-way link
     * is deleted.
     */
    public String toString() {
      return new StringBuffer().append(_sourceGuid).append(" ").toString()
          + _sourcePort
          + " " + _targetGuid + " " + _targetPort
          + " " + _state;
    }
  }

  /**
   * Finds links seen in one direction only and deletes those not marked live. First pass: each
   * port with exactly one CONN is stored under the key srcGuid+srcPort+tgtGuid+tgtPort. Second
   * pass: entries whose reverse never appeared, still at state 0, are deleted. Example: A port 1
   * to B port 2 with no CONN on B back to A and STAT "0" is removed; if B holds the reverse CONN
   * both entries reach state 1 and stay.
   */
  private void _removeStaleOnewayConnections() {
    Map connMap = new HashMap();
    // Devices are walked in HashMap order; deletion waits for the second loop, so the live PORT
    // lists stay stable while they are read.
    Collection c = _deviceguidtoElement.values();
    Iterator i = c.iterator();
    while (i.hasNext()) {
      Element deviceElement = (Element)i.next();
      if (deviceElement == null) {
        continue;
      }
      NodeList portNodeList = deviceElement.getElementsByTagName("PORT");
      if (portNodeList == null) {
        continue;
      }
      for (int index = 0; index < portNodeList.getLength(); index++) {
        Element portElement = (Element)portNodeList.item(index);
        if (portElement == null) {
          continue;
        }
        NodeList connNodeList = portElement.getElementsByTagName("CONN");
        // ignore ambiguous connections
        if (connNodeList == null || connNodeList.getLength() != 1) {
          continue;
        }
        Element connElement = (Element)connNodeList.item(0);
        if (connElement == null) {
          continue;
        }
        String sourceGuid = deviceElement.getAttribute("GUID");
        String sourcePortNumberString = portElement.getAttribute("NUM");
        String targetGuid = connElement.getAttribute("TGUID");
        String targetPortNumberString = connElement.getAttribute("TPORT");
        String status = connElement.getAttribute("STAT");

        if (sourceGuid == null || sourcePortNumberString == null ||
            targetGuid == null || targetPortNumberString == null) {
          continue;
        }
        String key0 = new StringBuffer().append(sourceGuid).toString() +
          sourcePortNumberString
          + targetGuid + targetPortNumberString;
        ConnItem connItem0 = new ConnItem(sourceGuid, sourcePortNumberString,
                                            targetGuid, targetPortNumberString,
                                            "1".equals(status));
        connMap.put(key0, connItem0);
        String key1 = new StringBuffer().append(targetGuid).toString()
          +
          targetPortNumberString
          + sourceGuid + sourcePortNumberString;
        ConnItem connItem1 = (ConnItem)connMap.get(key1);
        // When the reverse key is at 0 both entries move to 1; when it is already 1 the new entry
        // goes to 1 and the reverse to 2. An entry whose reverse is never seen stays at 0.
        if (connItem1 != null) {
          if (connItem1._state == 0) {
            //  state #0
            connItem0._state = 1;
            connMap.put(key0, connItem0);
            connItem1._state = 1;
            connMap.put(key1, connItem1);
          } else if (connItem1._state == 1) {
            connItem0._state = 1;
            connMap.put(key0, connItem0);
            connItem1._state = 2;
            connMap.put(key1, connItem1);
          }
        }
      }
    }
    Set s = connMap.keySet();
    i = s.iterator();
    while (i.hasNext()) {
      String key = (String)i.next();
      ConnItem connItem = (ConnItem)connMap.get(key);
      if (connItem._state == 0) {
        // we have a One way relationship
        // Delete it.
        int port1, port2;
        // A port number that does not parse skips the entry, leaving that link in place.
        try {
          port1 = Integer.parseInt(connItem._sourcePort);
        } catch (NumberFormatException nfe) {
          continue;
        }
        try {
          port2 = Integer.parseInt(connItem._targetPort);
        } catch (NumberFormatException nfe) {
          continue;
        }
        // A one-way link whose STAT is "1" is kept; only stale one-way links are deleted.
        if (!connItem._status) {
          boolean result = _deleteConnectionsFromDocument(new FCGuid(connItem.
              _sourceGuid), port1, new FCGuid(connItem._targetGuid), port2);
          Debug.println(Debug.CRITICAL, "" + connItem.toString() +
                        " delete: " + result);
        }
      }
    }
  }

  /**
   * Returns 0 for a null or unavailable device. Otherwise every PROP named PortCount is parsed, so
   * the last parsable one wins; the text "unknown" is skipped, and a parse failure is printed to
   * standard output and leaves the count as it was.
   */
  public int getPortCount(Element elt ) {
    int count = 0;

    if (elt != null) 
    {
      NodeList nl = elt.getElementsByTagName("PROP");

      if(!isAvailable(elt))
        return count;

      for (int i = 0; i < nl.getLength(); i++) 
      {
       try
       {

        if (((Element)nl.item(i)).getAttributeNode("NAME").getValue().equals("PortCount")) 
        {
           String value =  getPropertyValue((Element)nl.item(i));
          if(!value.equals("unknown"))
            count = Integer.parseInt(value);
        }
      }
     catch(NumberFormatException nfe)
      {
       System.out.println(new StringBuffer().append("getPortCount: ").append(nfe.toString()).toString());
       }
      }
    }
    return count;
  }
  
  /**
   * Returns the NUM attribute used as the key in the port map; a null port gives "".
   */
  private String _getPortNum(Element port)
  {
    if(port != null)
    {
      String portnum = port.getAttribute("NUM");
      return portnum;
    }
    return "";
  }

  /**
   * Returns the first descendant with the given tag in document order, which may sit deeper than a
   * direct child; a null parent, empty name or no match gives null.
   */
  private final Element _getChildElement(Element parent, String Name) {

    if (parent == null || Name.equals("")) {
      return null;
    }

    NodeList nl = parent.getElementsByTagName(Name);

    if (nl != null && nl.getLength() > 0) {
      return (Element)nl.item(0);
    } else {
      return null;
    }
  }

  /**
   * getProperty
   * 
   * @param elt Element
   * @param property String
   * @return String
   */
  private String _getProperty(Element elt, String property) {
    // Holds _domlock while reading. Needs exactly one PROPCOLL; the first PROP whose NAME matches
    // and which has a text child supplies the value. Returns "" when nothing matches, never null.
    synchronized (_domlock) {

      if (elt == null || !elt.hasChildNodes()) {
        return "";
      }
      NodeList nlPropColl = elt.getElementsByTagName("PROPCOLL");

      if (nlPropColl != null && nlPropColl.getLength() == 1) {
        NodeList nl = ( (Element)nlPropColl.item(0)).
            getElementsByTagName("PROP");
        if (nl != null) {
          Element elt1 = null;
          Node child = null;
          for (int i = 0; i < nl.getLength(); i++) {
            elt1 = (Element)nl.item(i);
            if (elt1.getAttribute("NAME").equals(property)) {
              NodeList nl1 = elt1.getChildNodes();
              for (int j = 0; j < nl1.getLength(); j++) {
                child = nl1.item(j);
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                  return child.getNodeValue();
                }
              }
            }
          }
        }
      }
      return "";
    }
  }

  // performance ops
  private boolean _isPerfDiff(Element src, Element update) {
    // True whenever update has a PERF element anywhere beneath it; src is not compared.
    if (update != null && _getChildElement(update, "PERF") != null) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * Imports the incoming PERF and swaps it for the local one, or appends it when the local device
   * has none.
   */
  private void _updatePerfData(Element localdevice, Element updatedevice) {
    Node plchild = null;
    Node puchild = null;

    if (localdevice != null && updatedevice != null) {
      plchild = _getChildElement(localdevice, "PERF");
      puchild = _getChildElement(updatedevice, "PERF");
      Node  n1  = m_document.importNode(puchild,true);
      if (plchild != null && n1 != null) {
        //update the value
        localdevice.replaceChild(n1, plchild);
      }
      //This deals with the case in which there is no child node
      //in local device corresponding to the new PERF node
      else if( puchild != null && n1 != null)
           localdevice.appendChild (n1); 
    }
  }

  // properties ops
  // if the property collection exists then we know there is some property
  // change.
  private boolean _isPropDiff(Element src, Element update) {

    if (src == null || update == null) {
      return false;
    }
    if (_getChildElement(update, "PROPCOLL") == null) {
      //not a property update,
      // but there may be a rename update.
     if(!src.getAttribute("NAME").equals(update.getAttribute("NAME")))
     {
       return true;
     }
      else if(!src.getAttribute("AVAILABLE").equals(update.getAttribute("AVAILABLE")))
          return true;
         else
          return false;
    } else {
      return true;
    }
  }

  /**
   * getRootElement
   * 
   * @return Element
   */
  public final Element getRootElement() {
    // Returns the SANML root, or null after clear() or a failed parse.
    return m_root;
  }

  /**
   * Searches the target device's connections for the first one pointing back at the source GUID;
   * port numbers are not compared, so with several links between the same two devices the first in
   * document order is returned. When none is found, the assertion is raised and null is returned.
   */
  public ISANMLConnection getOppositeConnection(ISANMLConnection connection) {

    Debug.sanavAssert(getDeviceElement(connection.getSourceGuid()) != null,
                      "Connection does not exist in dom");

    // to do, should map the connection guids to their respective
    // device elements, with port number info in it too and then cache it.
    // we'd just have to look it up then, instead of searching for it
    // every time we need to know what device is on the other end
    List tgtConnections = getConnections(connection.getTargetGuid());

    for (int i = 0; i < tgtConnections.size(); i++) {
      ISANMLConnection tgtConnection = (ISANMLConnection)tgtConnections.get(
          i);
      if (tgtConnection.getTargetGuid().equals(connection.getSourceGuid())) {
        return tgtConnection;
      }
    }

    Debug.sanavAssert(false, "Encountered a connection that isn't two way");
    return null;
  }

  /**
   * Writes one CONN on each device, each inside a newly created PORT, with the same availability
   * on both sides.
   */
  public void addConnection(IGuid guid1, int port1, int type1, IGuid guid2,
                            int port2, int type2, boolean available) {
    _addOneWayConnectionToDocument(guid1, port1, type1, guid2, port2,
                                   available);
    _addOneWayConnectionToDocument(guid2, port2, type2, guid1, port1,
                                   available);
  }

  /**
   * The source device must be in the map, because its element is used without a null check. A
   * PGROUP is created on first use, and a new PORT is always appended even when one with that NUM
   * exists, so repeated calls give duplicate port numbers. The CONN gets STAT, TGUID and TPORT
   * only.
   */
  private void _addOneWayConnectionToDocument(IGuid srcGuid, int srcPort,
                                              int srcType,
                                              IGuid dstGuid, int dstPort,
                                              boolean available) {
    Element deviceEl = getDeviceElement(srcGuid);
    NodeList portGrpNl = deviceEl.getElementsByTagName("PGROUP");
    Element portGrpEl = null;
    if (portGrpNl.getLength() == 0) {
      // first time so create a port group
      portGrpEl = m_document.createElement("PGROUP");
      deviceEl.appendChild(portGrpEl);
    } else {
      portGrpEl = (Element)portGrpNl.item(0);
    }
    Element portEl = m_document.createElement("PORT");
    portGrpEl.appendChild(portEl);
    portEl.setAttribute("NUM", Integer.toString(srcPort));
    portEl.setAttribute("TYPE", Integer.toString(srcType));

    Element connEl = m_document.createElement("CONN");
    portEl.appendChild(connEl);
    connEl.setAttribute("STAT", available ? "1" : "0");
    connEl.setAttribute("TGUID", dstGuid.toString());
    connEl.setAttribute("TPORT", Integer.toString(dstPort));
  }

  /**
   * This forms a mapping between a server guid and a list of contained
   * nodes
   * 
   * @param serverGuid IGuid
   * @param containedDeviceList List
   */
  public void addContainedDeviceMapping(IGuid serverGuid,
                                              List containedDeviceList, String name) {

    // A null server GUID or list does nothing.
    if(serverGuid == null || containedDeviceList == null)
        return;
    Debug.println(Debug.CRITICAL, "CNODES", "addContainedDeviceMapping: " +
                  serverGuid.toString());
    Element serverElement = getDeviceElement(serverGuid);
    // An unknown server gets a bare DEVICE marked available with a fixed TYPE, appended under the
    // root; the map rebuild at the end makes it findable.
    if (serverElement == null) 
    {
        // This is a device which doesn't exist in our DOM 
        serverElement = m_document.createElement("DEVICE");
        serverElement.setAttribute("AVAILABLE","1");
        serverElement.setAttribute("GUID",serverGuid.toString());
        serverElement.setAttribute("NAME", name);
        serverElement.setAttribute("TYPE","1236");
        m_root.appendChild(serverElement);
    }
    else {
        // Update the name
        serverElement.setAttribute("NAME", name);
    }
    
    // Create a string of the contained devices comma delimited
    IGuid g  = null;
    String cnodesString = "";
    int cnodesListSize = containedDeviceList.size();
    int cnodesListSizeMinusOne = containedDeviceList.size()-1;
    // Joins the GUIDs with commas; the last index gets no trailing comma. Example: G1, G2, G3
    // gives "G1,G2,G3".
    for(int index=0; index < cnodesListSize;index++)
    {
        g = (IGuid)containedDeviceList.get(index);
        if (g != null) 
        {
            if(index==cnodesListSizeMinusOne)
                cnodesString = new StringBuffer().append(cnodesString).append(g.toString()).toString();
            else
                cnodesString = (new StringBuffer().append(cnodesString).append(g.toString()).append(",").toString());
        }
        Debug.println(Debug.CRITICAL, "CNODES", "ContainedDevice: " + g.toString());
    }
    
    // Update or create cnode element
    Element cnodesElement = null;
    NodeList cnodesList = serverElement.getElementsByTagName("CNODE");
    if(cnodesList == null || cnodesList.getLength() == 0) {
        // This server doesn't contain any other devices yet,
        // so create the CNODE element.
        cnodesElement = m_document.createElement("CNODE");
        cnodesElement.appendChild(m_document.createTextNode(cnodesString));
        serverElement.appendChild(cnodesElement);
    }
    else {
        // Replace the existing cnodes text node
        cnodesElement = (Element)cnodesList.item(0);
        // Only the first text child of the first CNODE is swapped; a CNODE with no text child
        // keeps no list at all.
        NodeList children = cnodesElement.getChildNodes();
        if(children != null) {
            for (int childIndex = 0; childIndex < children.getLength(); childIndex++) {
                Node child = children.item(childIndex);
                if (child != null && child.getNodeType() == Node.TEXT_NODE) {
                    cnodesElement.removeChild(child);
                    cnodesElement.appendChild(m_document.createTextNode(cnodesString));
                    break;
                }
            }
        }
    }
    
  
    // Rebuilt because a DEVICE may have been appended above.
    _deviceguidtoElement.clear();
    _populateDeviceMap();
    }


  /**
   * This removes all mappings on the server side between server and contained node guids
   * 
   * @param serverGuid IGuid
   */
  public void deleteServer(IGuid serverGuid) {

    // Acts only when the server has exactly one CNODE: it is removed, the device goes too when
    // nothing else is left in it, and the map is rebuilt. No CNODE, or several, only logs.
    if (serverGuid != null) {
      Debug.println(Debug.CRITICAL, "CNODES", "deleteServer: " +
                    serverGuid.toString());

      // Get the DeviceElement
      Element serverElement = getDeviceElement(serverGuid);
      if (serverElement != null) {
        NodeList cnodesList = serverElement.getElementsByTagName("CNODE");
      
        // Remove the actual mapping
        if(cnodesList != null) {
            if(cnodesList.getLength()==1) {
                Element cnodesElement = (Element)cnodesList.item(0);
                serverElement.removeChild(cnodesElement);
                // Remove the device element only if we dont have any other childnodes
                NodeList childList = serverElement.getChildNodes();
                if(childList == null || childList.getLength()==0)
                    m_root.removeChild(serverElement);

                // Rebuild the guid to element map
                _deviceguidtoElement.clear();
                _populateDeviceMap();
            }
            else if(cnodesList.getLength()==0) {
                Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with no CNODES for Server Guid: ").append(serverGuid.toString()).toString());
            } else if (cnodesList.getLength()>1) {
                Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with to many CNODES for Server Guid: ").append(serverGuid.toString()).toString());
            }
        } 
        else {
            Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with no CNODES for Server Guid: ").append(serverGuid.toString()).toString());
        }
      }
      else {
          Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed on Server Guid: ").append(serverGuid.toString()).toString());
      }
    }
  }

    /**
   * This removes the mappings between server and contained node guids
   * 
   * @param serverGuid IGuid
   */
  public void deleteContainedNodeFromServer(IGuid serverGuid, IGuid containedNode) {

    // Removes one GUID from the server's comma-separated contained-node list. Example: "G1,G2,G3"
    // without G2 becomes "G1,G3"; the CNODE stays and the method returns without rebuilding the
    // map, since no device changed. When nothing remains, the CNODE is removed as in deleteServer.
    if (serverGuid != null && containedNode != null) {
      Debug.println(Debug.CRITICAL, "CNODES", "deleteServer: " +
                    serverGuid.toString());

      // Get the DeviceElement
      Element serverElement = getDeviceElement(serverGuid);
      if (serverElement != null) {
        NodeList cnodesList = serverElement.getElementsByTagName("CNODE");
      
        // Remove the actual mapping
        if(cnodesList != null) {
            if(cnodesList.getLength()==1) {
                Element cnodesElement = (Element)cnodesList.item(0);
                // Keep the other contained nodes; the CNODE goes only when none is left
                StringBuffer remaining = new StringBuffer();
                NodeList children = cnodesElement.getChildNodes();
                // The child list is live, so it is walked backwards while text nodes are removed.
                for (int childIndex = children.getLength() - 1; childIndex >= 0; childIndex--) {
                    Node child = children.item(childIndex);
                    if (child.getNodeType() == Node.TEXT_NODE) {
                        StringTokenizer tokenizer = new StringTokenizer(child.getNodeValue(), ",");
                        while (tokenizer.hasMoreTokens()) {
                            String token = tokenizer.nextToken();
                            // Tokens are compared as FCGuid objects, so matching follows FCGuid
                            // equality rather than plain string equality.
                            if (!containedNode.equals(new FCGuid(token))) {
                                remaining.append(remaining.length() > 0 ? "," : "").append(token);
                            }
                        }
                        cnodesElement.removeChild(child);
                    }
                }
                if (remaining.length() > 0) {
                    cnodesElement.appendChild(m_document.createTextNode(remaining.toString()));
                    return;
                }
                serverElement.removeChild(cnodesElement);
                // Remove the device element only if we dont have any other childnodes
                NodeList childList = serverElement.getChildNodes();
                if(childList == null || childList.getLength()==0)
                    m_root.removeChild(serverElement);

                // Rebuild the guid to element map
                _deviceguidtoElement.clear();
                _populateDeviceMap();
            }
            else if(cnodesList.getLength()==0) {
                Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with no CNODES for Server Guid: ").append(serverGuid.toString()).toString());
            } else if (cnodesList.getLength()>1) {
                Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with to many CNODES for Server Guid: ").append(serverGuid.toString()).toString());
            }
        } 
        else {
            Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed with no CNODES for Server Guid: ").append(serverGuid.toString()).toString());
        }
      }
      else {
          Debug.println(Debug.CRITICAL, new StringBuffer().append("deleteServer failed on Server Guid: ").append(serverGuid.toString()).toString());
      }
    }
  }

  /**
   * Parses the root TS attribute as a long; no root, an empty value or unparsable text gives 0,
   * the last case logged.
   */
  public long getTimeStamp() {
      long timeStamp = 0;
      if( m_root != null ) {
          String ts = m_root.getAttribute("TS");
          if( ts != null ) {
              if( ts.length() > 0 ) {
                  try {
                      timeStamp = Long.parseLong(ts);
                  } catch( NumberFormatException nfe ) {
                      Debug.println(Debug.CRITICAL, "NumberFormatException with SANMLDom TimeStamp: " + ts);
                  }
              }
          }
      }
      return timeStamp;
  }
  
 
  /**
   * Builds coremodel objects from every device that has a WWN property. An HBA also needs a
   * PortWwn. Any exception clears the list and returns it empty, so callers get all or nothing.
   */
  public List buildManagedElements() {
      List elements = new ArrayList();
      try {
      Set keySet = _deviceguidtoElement.keySet();
      if(keySet == null || keySet.size()<=0)
          return elements;
      Map nodeMap = new HashMap();
      Element device = null;
      // Devices are visited in HashMap key order, so the result does not follow document order.
      Object[] keyArray = keySet.toArray();
      String guid,type,name,ipaddr,numports,nodewwn,portwwn,origType,vendor,model,firmware,serialNum,label,comments,fcAddress;
      String text1, text2, text3, text4;
      for (int keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
          device = (Element)_deviceguidtoElement.get(keyArray[keyIndex]);
          guid = device.getAttribute("GUID");
          nodewwn =  _getProperty(device, PropertyNames.Wwn);
          portwwn = _getProperty(device, PropertyNames.PortWwn);
          // _getProperty returns an empty string, never null. A missing WWN skips the device, and
          // the null checks below always pass, so absent properties are set as empty strings.
          if(nodewwn==null || nodewwn.length()==0)
              continue;
          type =   _getProperty(device, "DeviceType");
          origType = _getProperty(device, "DeviceTypeOrig");
          name = _getProperty(device, "Name");
          ipaddr = _getProperty(device, "IPAddress");
          String fabric = _getProperty(device, "FabricName");
          fcAddress = _getProperty(device, "FCAddress");
          firmware = _getProperty(device, "Firmware");
          serialNum =  _getProperty(device, "SerialNumber");
          String symbolicName = _getProperty(device, "SymbolicName");
          comments =  _getProperty(device, "Comments");
          numports = _getProperty(device, "PortCount");
          vendor = _getProperty(device, "Vendor");
          text1= _getProperty(device, "Text1");
          text2 = _getProperty(device, "Text2");
          text3 = _getProperty(device, "Text3");
          text4 = _getProperty(device, "Text4");
          model = _getProperty(device, "Model");
          label = _getProperty(device, "Label");
          FCNode fcNode = null;
          Application app = null;
          // DeviceTypeOrig selects the object: each listed code builds an FCNode of the type
          // shown, two codes build an Application, and any other code builds nothing, so the
          // device adds no elements. The HBA branch also skips a device without PortWwn.
          if (origType.equals("2715")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.SWITCH,false);
          }
          else if (origType.equals("2720")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.HUB,false);
          }
          else if (origType.equals("2717")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.BRIDGE,false);
          }
          else if (origType.equals("2716")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.STORAGE,false);
          }
          else if (origType.equals("2713")) {
              if(portwwn==null || portwwn.length()==0)
                  continue;
              fcNode = new FCNode(nodewwn, portwwn,FCNode.FCNodeType.HBA,false);
          }
          else if (origType.equals("2727")) {
              app = new Application(ipaddr, (short)2, false);
          }
          else if (origType.equals("2725")) {
              app = new Application("EFC "+ipaddr, (short)1, false);
          }
          else if (origType.equals("2718")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.TAPE,false);
          }
          else if (origType.equals("2714")) {
              fcNode = new FCNode(nodewwn,FCNode.FCNodeType.NAS,false);
          }

        // When DeviceType differs from DeviceTypeOrig, the setter matching the current DeviceType
        // is called with false on the node built for the original type.
        if(fcNode != null && !origType.equals(type)) // if user changed the type of a device
          {
           if (type.equals("2715")) {
              fcNode.setSwitch(false);
          }
          else if (type.equals("2720")) {
              fcNode.setHub(false);
          }
          else if (type.equals("2717")) {
              fcNode.setBridge(false);
          }
          else if (type.equals("2716")) {
              fcNode.setStorage(false);
          }
          else if (type.equals("2713") ) {
              fcNode.setHBA(false);
          }
          else if (type.equals("2718")) {
              fcNode.setTape(false);
          }
          else if (type.equals("2714")) {
              fcNode.setNAS(false);
          }
          }


          if (fcNode != null) {
              // nodeMap holds only FCNode objects by GUID text; the topology pass below uses it to
              // find link ends.
              nodeMap.put(guid, fcNode);
              elements.add(fcNode);
              if(comments!=null)
                  fcNode.setComments(comments);
              if(text1!=null)
                  fcNode.setText1(text1);
              if(text2!=null)
                  fcNode.setText2(text2);
              if(text3!=null)
                  fcNode.setText3(text3);
              if(text4!=null)
                  fcNode.setText4(text4);
              if(name!=null)
                  fcNode.setName(name);
              // An empty Label falls back to Name.
              if(label==null || label.length()==0)
                  fcNode.setLabel(name);
              else
                  fcNode.setLabel(label);
              if (ipaddr!=null)
                  fcNode.addIPAddress(ipaddr);
              if(numports!=null) {
                  // An empty or non-numeric PortCount is logged and the node is still added
                  // without a port maximum.
                  try {
                  int pCount = Integer.parseInt(numports);
                  fcNode.setMaxNumOfPorts(pCount);
                  }
                  catch( NumberFormatException nfe ) {
                      Debug.println(Debug.CRITICAL, _TAG, "NumberFormatException on PortCount");
                  }
              }
              // Exactly six hex digits are split into three bytes. Example: "0A1B2C" gives 0x0A,
              // 0x1B, 0x2C; "FF" as one byte wraps to -1 through the byte cast.
              if (fcAddress != null && fcAddress.length() == 6) {
                  try {
                      byte d = (byte) Integer.parseInt(fcAddress.substring(0,2), 16);
                      byte a = (byte) Integer.parseInt(fcAddress.substring(2,4),16);
                      byte p = (byte) Integer.parseInt(fcAddress.substring(4,6),16);
                      fcNode.setFabricAddress(new FabricAddress(d,a,p));
                  } catch (NumberFormatException nfe) {
                      Debug.println(Debug.CRITICAL, _TAG, "NumberFormatException on Fabric Address");
                  }
              }
              // The PhysicalElement is keyed by the node's key text, gets the hardware fields, and
              // is added right after its node.
              PhysicalElement pe = fcNode.addRealizedBy(fcNode.getKey().toString());
              if(comments!=null)
                  pe.setComments(comments);
              if(serialNum!=null)
                  pe.setSerialNumber(serialNum);
              if(vendor!=null)
                  pe.setManufacturer(vendor);
              if(model!=null)
                  pe.setModel(model);
              if(firmware!=null)
                  pe.setFirmwareVersion(firmware);
              elements.add(pe);
          }
          else if (app != null) {
              elements.add(app);
              if(comments!=null)
                  app.setComments(comments);
              if(text1!=null)
                  app.setText1(text1);
              if(text2!=null)
                  app.setText2(text2);
              if(text3!=null)
                  app.setText3(text3);
              if(text4!=null)
                  app.setText4(text4);
              if(name!=null)
                  app.setName(name);
              if(label==null || label.length()==0)
                  app.setLabel(name);
              else
                  app.setLabel(label);
              if (ipaddr!=null)
                  app.addIPAddress(ipaddr);
              // Applications get the same hardware fields except the firmware version.
              PhysicalElement pe = app.addRealizedBy(app.getKey().toString());
              if(comments!=null)
                  pe.setComments(comments);
              if(serialNum!=null)
                  pe.setSerialNumber(serialNum);
              if(vendor!=null)
                  pe.setManufacturer(vendor);
              if(model!=null)
                  pe.setModel(model);
              elements.add(pe);
          }
      }
  // Ports and links are built only when this system property equals "true"; otherwise the list
  // holds nodes, applications and their physical elements only.
  String testTopology = System.getProperty("braderex.import.topology.tester");
  if(testTopology==null ||!testTopology.equals("true"))
  	return elements;
  Map portMap = new HashMap();
  for (int keyIndex = 0; keyIndex < keyArray.length; keyIndex++) {
          device = (Element)_deviceguidtoElement.get(keyArray[keyIndex]);
          // Ports are keyed by guid plus port NUM, for example "G" and "3" give "G3". portMap is
          // shared by all devices.
          guid = device.getAttribute("GUID");
          NodeList  nodelistPort = device.getElementsByTagName("PORT");
          if(nodelistPort==null)
              continue;
              Element elementPort = null;
              NodeList nodelistConn = null;
              String tguid, tport;
              String portNumber = null;
              for (int indexTemp=0; indexTemp<nodelistPort.getLength();indexTemp++) {
                  elementPort=(Element)nodelistPort.item(indexTemp);
                  portNumber = elementPort.getAttribute("NUM");
                  nodelistConn = elementPort.getElementsByTagName("CONN");
                  // Only ports with exactly one CONN produce a link.
                  if(nodelistConn != null && nodelistConn.getLength() == 1)
                  {                       
                      tguid=((Element)nodelistConn.item(0)).getAttribute("TGUID");
                      tport=((Element)nodelistConn.item(0)).getAttribute("TPORT");
                      if(tguid!=null && tport!=null) {
                          // Ports on devices that did not become an FCNode, such as applications
                          // or skipped devices, are ignored.
                          FCNode fcNode = (FCNode)nodeMap.get(guid);
                          if(fcNode==null)
                              continue;
                          boolean newLink = false;
                          FCPort fcPort =  (FCPort)portMap.get(guid+portNumber);
                          if ( fcPort == null ) {
                              newLink = true;
                              fcPort = fcNode.addPort(guid+portNumber);
                              elements.add(fcPort);
                              portMap.put(guid+portNumber,fcPort);
                          }
                          // A target GUID with no built FCNode gets a GUID-only FCNode so the link
                          // has an end.
                          FCNode fcNodeAttached = (FCNode)nodeMap.get(tguid);
                          if ( fcNodeAttached == null ) {
                              fcNodeAttached = new FCNode(tguid);
                              elements.add(fcNodeAttached);
                          }
                          FCPort fcPortAttached = (FCPort)portMap.get(tguid+tport);
                          if ( fcPortAttached == null ) {
                              newLink = true;
                              fcPortAttached = fcNodeAttached.addPort(tguid+tport);
                              elements.add(fcPortAttached);
                              portMap.put(tguid+tport,fcPortAttached);
                          }
                          // A link is made only when at least one end port was new. Example: with
                          // A:1 to B:2 written on both devices, A's pass creates ports A1 and B2
                          // and the link; B's pass finds both ports and adds nothing.
                          if ( newLink ) {
                              FCLink fcLink = fcPort.createFCLink(fcPortAttached, true);
                              elements.add(fcLink);
                              elements.add(fcPortAttached.getConnection());
                          }
                      }
                }
              }
          }
      return elements;
      }
      catch(Exception e) {
          Debug.println(Debug.CRITICAL, _TAG,  "buildManagedElements failed");
          elements.clear();
          return elements;
      }
  }
  
  /**
   * Delegates to sanmlutil2_7.getDiscoveryInfo with the current document and a null second
   * argument.
   */
  public DiscoveryInfo getDiscoveryInfo() {
      return sanmlutil2_7.getDiscoveryInfo(getDocument(), null);
  }
  
    /**
     * Loads a SANML file from a fixed path, logs its discovery info, then pretty-prints every
     * element buildManagedElements returns; each element must be a ManagedElement for the cast to
     * work.
     */
    public static void main(final String[] args) throws Exception {
        Debug.quickStart();
        String sanmlFileName = "D:/SanDB2.7/Server/Data/SANs/Local_SAN.xml";
        File sanmlFile = new File(sanmlFileName);
        sanmlDOM dom = new sanmlDOM(sanmlFile);
        DiscoveryInfo info = sanmlutil2_7.getDiscoveryInfo(dom.getDocument(), null);
        Debug.println(Debug.INFORMATIONAL, _TAG, "DiscoveryInfo migrated from 2.7: " + info);
        List elements = dom.buildManagedElements();
        for(int index = 0 ; index < elements.size(); ++index) {
            Debug.println(Debug.INFORMATIONAL, _TAG, ((ManagedElement)elements.get(index)).prettyPrint());
        }
    }
}
