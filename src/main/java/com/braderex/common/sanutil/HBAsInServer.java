package com.braderex.common.sanutil;

import com.braderex.common.debug.Debug;
import com.braderex.common.util.sanmlutil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds a server's name and GUID plus the GUIDs added through addHBA, and converts them to and
 * from a SANML DEVICE element.
 */
public class HBAsInServer {
	List m_addHBAs;
	IGuid m_guid;
	String m_name;

	public HBAsInServer() {
		this(null, null, new ArrayList(8));
	}
	
	public HBAsInServer(String name, IGuid guid) {
		this(name, guid, new ArrayList(8));
	}
	
	/**
	 * The list is stored as given, not copied, so later additions are shared with the caller's
	 * list.
	 */
	public HBAsInServer(String name, IGuid guid, List addList) {
		m_name = name;
		m_guid = guid;
		m_addHBAs = addList;
	}

	public String getName() {
		return m_name;
	}

	public IGuid getGuid() {
		return m_guid;
	}

	public void addHBA(IGuid guid) {
		m_addHBAs.add(guid);
	}

	/**
	 * Returns the live list; changes made through it affect what toSanmlElement writes.
	 */
	public List getAddedHBAs() {
		return m_addHBAs;
	}

	/**
	 * Appends to the existing list rather than replacing it, so parsing twice into one object
	 * duplicates GUIDs. CNODE elements are matched at any depth under the device.
	 */
	public void fromSanmlElement(Element deviceElement) {
		NodeList childList;
		Node child;
		Element cNode;
		m_name = deviceElement.getAttribute("NAME");
		m_guid = new FCGuid(deviceElement.getAttribute("GUID"));
		NodeList cNodes = deviceElement.getElementsByTagName("CNODE");
		if ((cNodes != null) && (cNodes.getLength() > 0)) {
			// Both loops run from last to first, so GUIDs from later CNODE elements and text nodes
			// are added before earlier ones; order within one text node is kept.
			for (int i = cNodes.getLength(); i-- > 0;) {
				cNode = (Element)cNodes.item(i);
				childList = cNode.getChildNodes();
				if (childList != null) {
					for (int j = childList.getLength(); j-- > 0;) {
						child = childList.item(j);
						if (child != null)
							stringToGuidList(child.getNodeValue(), m_addHBAs);
					} // for j...
				} // if childList
			} // for i...
		} // if cNodes
	} // fromSanmlElement

	public Element toSanmlElement(Document doc) {
		Element deviceElement = doc.createElement("DEVICE");
		if (deviceElement != null) {
			deviceElement.setAttribute("AVAILABLE", "1");			// available
			deviceElement.setAttribute("GUID", m_guid.toString());	// guid for the element
			deviceElement.setAttribute("NAME", m_name);				// name for element
			deviceElement.setAttribute("TYPE", "1236");				// type of last resort
			// Null when the list is empty, and then the device is written without CNODE and
			// PROPCOLL elements.
			String addCnodes = guidListToString(m_addHBAs);
			if (addCnodes != null) {
				Element cnodesElement = doc.createElement("CNODE");
				if (cnodesElement != null) {
					cnodesElement.appendChild(doc.createTextNode(addCnodes));
					deviceElement.appendChild(cnodesElement);
					Element propcollElement = doc.createElement("PROPCOLL");
					if (propcollElement != null) {
						Element propertyElement = doc.createElement("PROP");
						if (propertyElement != null) {
							propertyElement.setAttribute("NAME", "Name");			// property name=servers label
							propertyElement.setAttribute("WR", "1");				// for read and write
							propertyElement.appendChild(doc.createTextNode(m_name));
							propcollElement.appendChild(propertyElement);
						} // if propertyElement
						propertyElement = doc.createElement("PROP");
						if (propertyElement != null) {
							propertyElement.setAttribute("NAME", "Label");			// property label=servers label
							propertyElement.setAttribute("WR", "1");				// for read and write
							propertyElement.appendChild(doc.createTextNode(m_name)); // property
							propcollElement.appendChild(propertyElement);
						} // if propertyElement
						deviceElement.appendChild(propcollElement);
					} // if propcollElement
				} // if cnodesElement
			} // if addCnodes
		} // if deviceElement
		return deviceElement;
	} // toSanmlElement

	/**
	 * Adds to and returns the same list passed in. StringTokenizer skips empty tokens, so "a,,b"
	 * yields two GUIDs and "" yields none.
	 */
	public static List stringToGuidList(String guidString, List guids) {
		StringTokenizer st = new StringTokenizer(guidString, ",");	// convert back into list
		while (st.hasMoreElements()) {
			String guid = st.nextToken();
			if (guid != null) {
				guids.add(new FCGuid(guid));
			}
		}
		return guids;
	} // stringToGuidList

	public static String guidListToString(List list) {
		int size = list.size();
		if (size < 1)
			return null;
		// With two GUIDs the capacity is 33*2+10 = 76, which is only an initial size because the
		// buffer grows as needed. The output is "g1,g2" with no trailing comma.
		StringBuffer sb = new StringBuffer(33*size+10); // a guid is maximum 32 chars long, leave room for --'s and comma's
		for (int i=0; i<size; i++) {
			sb.append(list.get(i).toString());
			if (i<size-1)
				sb.append(',');
		}
		return sb.toString();
	} // guidListToString

	//---------------------------------------------------------------------------------------------------
	/*		<SANML>
	/*			<DEVICE AVAILABLE="1" GUID="00000000000000000000000000000001" NAME="server-1" TYPE="1236">
	/*				<CNODE>2100000000000001,2100000000000002</CNODE>
	/*				<PROPCOLL>
	/*					<PROP NAME="Label" WR="1">server-1</PROP>
	/*				</PROPCOLL>
	/*			</DEVICE>
	/*			...
	/*		</SANML>
	/*---------------------------------------------------------------------------------------------------*/
	public static List sanmlToHBAsInServers(Document doc) {
		// Never returns null: a null document, or one with no DEVICE elements, gives an empty
		// list.
		List hbasInServers = new ArrayList(8);

		boolean remove = false;
		Debug.println(Debug.CRITICAL, "Differ", "SANMLAdapter: document in CNODES update");
		System.out.println( sanmlutil.toString( doc, "\t" ));
		if ( (doc != null) && (doc.hasChildNodes()) ) {				// document is good and has some nodes
			// DEVICE elements are matched at any depth, in document order.
			NodeList nl = doc.getElementsByTagName("DEVICE");
			if ( (nl != null) && (nl.getLength() > 0) ) {			// there is at least one DEVICE element
				HBAsInServer hbasInServer;
				for ( int i = 0; i < nl.getLength(); i++ ) {		// go through 'em all
					Element currentElement = (Element)nl.item(i);	// get the Device out
					hbasInServer = new HBAsInServer();
					hbasInServer.fromSanmlElement(currentElement);

					hbasInServers.add(hbasInServer);
				}
			} // if there is an element for DEVICE
		} // if doc is good
		return hbasInServers;
	} // sanmlToHBAsInServers

	public static Document HBAsInServersToSanml(List serverHbas) {
		// Returns null only when no DOM implementation is available. Every list element must be an
		// HBAsInServer, and devices are appended in list order.
		DOMImplementation domSigleton = DOMImplementationImpl.getDOMImplementation();
		if (domSigleton != null) {
			DocumentType docType = domSigleton.createDocumentType("SANML", "SYSTEM", "SANML.dtd");
			Document doc = domSigleton.createDocument(null, "SANML", docType);
			Element rootElement = doc.getDocumentElement();
			if (rootElement != null) {
				rootElement.setAttribute("CNODE", "true");

				int size = serverHbas.size();
				for (int i=0; i<size; i++) {
					HBAsInServer hbasInServer = (HBAsInServer)serverHbas.get(i);
					Element deviceElement = hbasInServer.toSanmlElement(doc);
					if (deviceElement != null)
						rootElement.appendChild(deviceElement);
				} // for i...
			} // if rootElement
			return doc;
		} // if domSingleton
		return null;
	} // HBAsInServersToSanml

	/**
	 * Round trip: parses each file named on the command line into servers, then writes each list
	 * back out as SANML.
	 */
	public static void main(String args[]) {
		ArrayList list = new ArrayList();
		Document doc;
		List hbaServerList;
		for (int i=0; i<args.length; i++) {
			doc = sanmlutil.getDocument(new File(args[i]));
			hbaServerList = sanmlToHBAsInServers(doc);	// convert back to list
			list.add(hbaServerList);
		}
		for (int i=0; i<list.size(); i++) {
			hbaServerList = (List)list.get(i);
			doc = HBAsInServersToSanml(hbaServerList);
			System.out.println( sanmlutil.toString( doc, "\t" ));
		} // for i...
	}
} // class HBAsInServer
