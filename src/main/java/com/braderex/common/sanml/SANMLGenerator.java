/*
 * Builds a W3C DOM document in the SANML format that describes SAN system components. The root
 * holds one DEVICE element for each component in two maps, and each DEVICE holds its port
 * connections, its property collections and, for components that supply it, performance data.
 * generate creates the document through Xerces and calls generateSANML, which calls generateDevice
 * for each component. generateDevice fans out to the port-group, property-collection and
 * performance helpers, in that order. A static overlay flag, shared by every caller, decides
 * whether values merged by OverlayUtility take precedence over the component's own properties.
 * Writable flags are adjusted on a clone of each main property collection before PROP elements
 * carrying WR flags are written.
 */
package com.braderex.common.sanml;

import com.braderex.common.discovery.OverlayUtility;
import com.braderex.common.performance.IPerformanceMonitor;
import com.braderex.common.performance.ISanergyPerformanceMonitor;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.performance.SanergyPerformanceData;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.Property;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * Holds only static members. The private constructor keeps the class from being instantiated, so
 * callers use generate and the overlay accessors directly.
 */
public class SANMLGenerator {
	/**
	 * The static factory to generate a SANML Document object from the system component maps.
	 * 
	 */
	
	public static final String DOCTYPE_QUALIFIEDNAME = "SANML";
	/**
	 * generate passes these three constants to createDocumentType. The qualified name also becomes
	 * the name of the root element.
	 */
	public static final String DOCTYPE_SYSTEMID = "SANML.dtd";
	public static final String DOCTYPE_PUBLICID = "SYSTEM";
	
	/**
	 * A single process-wide switch that starts enabled. generateDevice and
	 * generatePropertyCollection read it afresh for each device, through isOverlay.
	 */
	private static boolean _overlayProperties = true;

	private SANMLGenerator() {
	}

	/**
	 * Returns null in several cases: when both maps are null, when Xerces supplies no DOM
	 * implementation or document type, or when a DOMException is thrown while the document is
	 * being built. Otherwise it returns the populated document.
	 */
	public static Document generate(Map DiscoveredSystemComponentMap, Map GeneratedSystemComponentMap, List ipAddrItemList) {
		Document doc = null;
		// Only both maps being null ends the call here. If one map is null, the document is built
		// from the other map alone.
		if (DiscoveredSystemComponentMap == null && GeneratedSystemComponentMap == null) {
			return null;
		}
		
		DOMImplementation domSigleton = DOMImplementationImpl.getDOMImplementation();
		if (domSigleton != null) {
			DocumentType docType =
				domSigleton.createDocumentType(
					DOCTYPE_QUALIFIEDNAME,
					DOCTYPE_PUBLICID,
					DOCTYPE_SYSTEMID);

			if (docType != null) {
				try {
					// A null namespace URI together with the SANML qualified name creates a root
					// element named SANML, and the document type is attached to the document.
					doc =
						domSigleton.createDocument(
							null,
							DOCTYPE_QUALIFIEDNAME,
							docType);
					
					if (doc != null) {
						generateSANML(doc, DiscoveredSystemComponentMap, GeneratedSystemComponentMap, ipAddrItemList);	
					}
				} catch (DOMException de) {
					// A DOMException raised during creation or population throws away the partly
					// built document, so the caller never gets one half filled. Other runtime
					// exceptions are not caught and reach the caller.
					doc = null;
				}
			} 
		} 
		return doc;
	}

	private static void generateSANML(Document doc, Map DiscoveredSystemComponentMap, Map GeneratedSystemComponentMap, List ipAddrItemList) {
		if (doc == null || (DiscoveredSystemComponentMap == null && GeneratedSystemComponentMap == null)) {
			return;
		}
		
		// The root element is the one createDocument made. Devices are appended to it directly,
		// with no wrapping element.
		Element rootElement = doc.getDocumentElement();
		if (rootElement != null) {
			rootElement.setAttribute("VERSION", "1.0");

			// Discovered components are written before generated ones, and within each map the
			// order follows the map's value iteration. Each value must be an
			// ISANMLSystemComponent, or the cast fails. Null values are skipped, as are components
			// whose generateDevice result is null because they have no GUID.
			if (DiscoveredSystemComponentMap != null) {
				Collection c = DiscoveredSystemComponentMap.values();
				Iterator i = c.iterator();
				while (i.hasNext()) {
					ISANMLSystemComponent sc = (ISANMLSystemComponent) i.next();
					if (sc != null) {
						Element deviceElement = generateDevice(doc, sc);
						if (deviceElement != null) {
							rootElement.appendChild(deviceElement);
						}
					}
				}
			}
			
			// There is no check across the two maps, so a component that appears in both produces
			// two DEVICE elements.
			if (GeneratedSystemComponentMap != null) {
				Collection c = GeneratedSystemComponentMap.values();
				Iterator i = c.iterator();
				while (i.hasNext()) {
					ISANMLSystemComponent sc = (ISANMLSystemComponent) i.next();
					if (sc != null) {
						Element deviceElement = generateDevice(doc, sc);
						if (deviceElement != null) {
							rootElement.appendChild(deviceElement);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns null when the component has no GUID, and in that case nothing is appended. Otherwise
	 * it fills the DEVICE attributes and then adds its children: PGROUP, then PROPCOLL, then PERF
	 * or SPERF.
	 */
	private static Element generateDevice(Document doc, ISANMLSystemComponent sc) {
		Element deviceElement = null;
		
		if (doc != null && sc != null) {
			IGuid g = sc.getGuid();
			if (g != null) {
				String sGUID = g.toString();
				String sNodeWWN = "unknown";
				String sName = null;

				String deviceProperty = sc.getPropertyValue("WWN");
				if (deviceProperty != null) {
					sNodeWWN = deviceProperty;
					if (sNodeWWN.equals("<unknown>")) {
						sNodeWWN = "unknown";
					}
				}

				// Attempt to handle changes to the DeviceType of the topology device.
				int nType = DeviceTypes.UNKNOWN_TYPE;
				String propertyValue = null;
				// With overlay enabled, the merged DeviceType for this GUID wins. The component's
				// own DeviceType is used only when no merged value exists.
				if (isOverlay()) {
					propertyValue = OverlayUtility.getInstance().propertyMerge(g, "DeviceType");
					if (propertyValue == null) {
						propertyValue = sc.getPropertyValue("DeviceType");
					}
				} else {
					propertyValue = sc.getPropertyValue("DeviceType");
				}
				// If no DeviceType value exists at all, TYPE is written as
				// DeviceTypes.UNKNOWN_TYPE.
				if (propertyValue != null) {
					nType = DeviceTypes.getDeviceTypeFromIntString(propertyValue);
				}

				sName = sc.getName();

				// A component with no name still gets a NAME attribute, set to the literal
				// "unknown".
				if (sName == null) {
					sName = "unknown";
				}

				deviceElement = doc.createElement("DEVICE");
				deviceElement.setAttribute("GUID", sGUID);
				deviceElement.setAttribute("TYPE", nType + "");
				deviceElement.setAttribute("NAME", sName);
				deviceElement.setAttribute("AVAILABLE", sc.isAvailable() ? "1" : "0");
				deviceElement.setAttribute("AVAILABLE", sc.isAvailable() ? "1" : "0");
				// The in-band and out-of-band statuses become attribute text through string
				// concatenation.
				deviceElement.setAttribute("IBSTAT", "" + sc.getInBandStatus());
				deviceElement.setAttribute("OBSTAT", "" + sc.getOutOfBandStatus());

				generatePortGroup(doc, deviceElement, sc);
				generatePropertyCollection(doc, deviceElement, sc);

				// IPerformanceMonitor is tested first, so a component that implements both
				// interfaces gets only a PERF element.
				if (sc instanceof IPerformanceMonitor) {
					generatePerformanceData(doc, deviceElement, (IPerformanceMonitor) sc); 
				} else if (sc instanceof ISanergyPerformanceMonitor) {
					generateSanergyPerformanceData(doc, deviceElement, (ISanergyPerformanceMonitor) sc); 
				}
			}
		}
		return deviceElement;
	}
	
	/**
	 * COUNT comes from getPortCount and does not depend on how many PORT children follow. One
	 * PORT, holding exactly one CONN, is written for each non-null entry in the active connection
	 * list, in list order.
	 */
	private static void generatePortGroup(Document doc, Element deviceElement, ISANMLSystemComponent sc) {
		Element portGroupElement = doc.createElement("PGROUP");
		portGroupElement.setAttribute("COUNT", sc.getPortCount() + "");
		deviceElement.appendChild(portGroupElement);

		List alConnections = sc.getActiveConnectionList();
		if (alConnections != null) {
			for (int i = 0; i < alConnections.size(); i++) {
				ISANMLConnection conn = (ISANMLConnection) alConnections.get(i);
				if (conn != null) {
					Element portElement = doc.createElement("PORT");
					portElement.setAttribute("NUM", conn.getSourcePortNum() + "");
					portElement.setAttribute("TYPE", conn.getPortType() + "");
					portGroupElement.appendChild(portElement);

					Element connectionElement = doc.createElement("CONN");
					// Every connection in the list is written with STAT set to 1.
					connectionElement.setAttribute("STAT", "1");
					
					// The target GUID is dereferenced without a null check, so each listed
					// connection needs one.
					connectionElement.setAttribute("TGUID", conn.getTargetGuid().toString());
					
					connectionElement.setAttribute("TPORT", conn.getTargetPortNum() + "");
					connectionElement.setAttribute("TTYPE", conn.getTargetPortType() + "");

					portElement.appendChild(connectionElement);
				}
			}
		}
	}
	
	/**
	 * PROPCOLL is appended only when the component's main property collection is non-null. When it
	 * is null, the adapter, port, statistics and SCSI collections are not written either.
	 */
	private static void generatePropertyCollection(Document doc, Element deviceElement, ISANMLSystemComponent sc) {
		if (doc == null || deviceElement == null || sc == null) {
			return;
		}

		Element pcElement = doc.createElement("PROPCOLL");
		if (pcElement != null) {
			IPropertyCollection pc = sc.getPropertyCollection();
			if (pc != null) {
				// The DeviceTypeOrig copy, the writable flags and the blanking of unknown values
				// are all applied to what clone() returns, and only that object is written out.
				pc = (IPropertyCollection) pc.clone();
				
				// Make a copy of the original device type.
				String propertyValue = pc.getPropertyValue("DeviceType");
				if (propertyValue != null) {
					// This step must come before adjustWriteableProperties, because that method
					// picks its writability rules by reading DeviceTypeOrig.
					pc.setPropertyValue("DeviceTypeOrig", propertyValue);
				}
				
				adjustWriteableProperties(pc);
					
				// If overlay of properties is enabled, the overlay data will override the values
				// loaded from devices during discovery.
				if (isOverlay()) {
					// In the overlay path, merged values replace collection values name by name,
					// and the Label, Comments and Text1 to Text4 properties can also be added.
					addPropertyCollectionOverlay(doc, pcElement, sc.getGuid(), pc);
				} else {
					addPropertyCollection(doc, pcElement, pc);
				}

				// The adapter, port, statistics and SCSI collections are written as the component
				// returns them. They are not cloned or adjusted here, so their WR flags reflect
				// whatever state they already hold.
				addPropertyCollection(doc, pcElement, sc.getAdapterPropertiesCollection());

				// Generate a node for each of the device PortProperties nodes.				
				List portList = sc.getPortPropertiesCollectionList();
				// With no port list, the single port collection is written with plain names. With
				// a list, each entry's names get the suffix of its list position, so a property
				// named Speed in a two-entry list becomes Speed_0 and Speed_1.
				if (portList == null || portList.size() == 0) {
					addPropertyCollection(doc, pcElement, sc.getPortPropertiesCollection());
				} else {
					for (int portIndex = 0; portIndex < portList.size(); portIndex++) {
						IPropertyCollection portPC = (IPropertyCollection) portList.get(portIndex);
						// A null entry is skipped but still uses up its position. With entries
						// null and X, only names ending in _1 are written.
						if (portPC != null) {
							addPropertyCollection(doc, pcElement, portPC, portIndex);
						}
					}
				}

				addPropertyCollection(doc, pcElement, sc.getPortStatisticsPropertiesCollection());
				
				// Generate a node for each of the device SCSIAttributesProperties nodes.				
				List scsiList = sc.getSCSIAttributesPropertiesCollectionList();
				// SCSI attribute collections follow the same rule as ports: one unsuffixed
				// collection, or list entries suffixed by position.
				if (scsiList == null || scsiList.size() == 0) {
					addPropertyCollection(doc, pcElement, sc.getSCSIAttributesPropertiesCollection());
				} else {
					for (int scsiIndex = 0; scsiIndex < scsiList.size(); scsiIndex++) {
						IPropertyCollection scsiPC = (IPropertyCollection) scsiList.get(scsiIndex);
						if (scsiPC != null) {
							addPropertyCollection(doc, pcElement, scsiPC, scsiIndex);
						}
					}
				}

				// PROPCOLL joins the device only after all of its PROP children are in place.
				deviceElement.appendChild(pcElement);
			}
		}
	}

	/**
	 * A null index means property names are written without a suffix.
	 */
	private static void addPropertyCollection(Document doc, Element deviceElement, IPropertyCollection pc) {
		addPropertyCollection(doc, deviceElement, pc, (Integer) null);
	}
	
	/**
	 * Boxes the position so that the shared writer appends it as a suffix.
	 */
	private static void addPropertyCollection(Document doc, Element deviceElement, IPropertyCollection pc, int index) {
		addPropertyCollection(doc, deviceElement, pc, new Integer(index));
	}

	/**
	 * Writes one PROP for each name in getPropertyNames order, skipping null names and names with
	 * null values. For name Model and index 3, NAME becomes Model_3, WR comes from the flag on
	 * Model, and the value becomes the element's text.
	 */
	private static void addPropertyCollection(Document doc, Element deviceElement, IPropertyCollection pc, Integer index) {
		if (doc == null || deviceElement == null || pc == null) {
			return;
		}

		List nameList = pc.getPropertyNames();
		if (nameList != null) {
			for (int nameIndex = 0; nameIndex < nameList.size(); nameIndex++) {
				String propertyName = (String) nameList.get(nameIndex);
				if (propertyName != null) {
					String propertyValue = pc.getPropertyValue(propertyName);
					if (propertyValue != null) {
						Element propertyElement = doc.createElement("PROP");
						if (propertyElement != null) {
							
							// Writability is looked up under the name without its index suffix.
							String elementName = propertyName;
							if (index != null) {
								elementName += "_" + index.intValue();
							}
							propertyElement.setAttribute("NAME", elementName);
							setWritablity(propertyElement, pc, propertyName);
							propertyElement.appendChild(doc.createTextNode(propertyValue));
							deviceElement.appendChild(propertyElement);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Names come from the collection, but each value is first asked of OverlayUtility for this
	 * GUID and taken from the collection only when the merge returns null. NAME never carries an
	 * index suffix here.
	 */
	private static void addPropertyCollectionOverlay(Document doc, Element deviceElement, IGuid g, IPropertyCollection pc) {
		if (doc == null || deviceElement == null || pc == null) {
			return;
		}

		List nameList = pc.getPropertyNames();
		if (nameList != null) {
			for (int nameIndex = 0; nameIndex < nameList.size(); nameIndex++) {
				String propertyName = (String) nameList.get(nameIndex);
				if (propertyName != null) {
					String propertyValue = OverlayUtility.getInstance().propertyMerge(g, propertyName);
					if (propertyValue == null) {
						propertyValue = pc.getPropertyValue(propertyName);
					}
					if (propertyValue != null) {
						Element propertyElement = doc.createElement("PROP");
						if (propertyElement != null) {
							propertyElement.setAttribute("NAME", propertyName);
							setWritablity(propertyElement, pc, propertyName);
							propertyElement.appendChild(doc.createTextNode(propertyValue));
							deviceElement.appendChild(propertyElement);
						}
					}
				}
			}
			
			// After the loop, Label, Comments and Text1 to Text4 are written only when the overlay
			// holds a value for them. Their WR flags come from the collection, where
			// adjustWriteableProperties marked all six writable. These steps sit inside the null
			// check on the name list, so they are skipped when getPropertyNames returns null.
			String propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Label");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Label");
					setWritablity(propertyElement, pc, "Label");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
			
			propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Comments");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Comments");
					setWritablity(propertyElement, pc, "Comments");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
			
			propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Text1");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Text1");
					setWritablity(propertyElement, pc, "Text1");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
			
			propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Text2");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Text2");
					setWritablity(propertyElement, pc, "Text2");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
			
			propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Text3");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Text3");
					setWritablity(propertyElement, pc, "Text3");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
			
			propertyValue = OverlayUtility.getInstance().propertyMerge(g, "Text4");
			if (propertyValue != null) {
				Element propertyElement = doc.createElement("PROP");
				if (propertyElement != null) {
					propertyElement.setAttribute("NAME", "Text4");
					setWritablity(propertyElement, pc, "Text4");
					propertyElement.appendChild(doc.createTextNode(propertyValue));
					deviceElement.appendChild(propertyElement);
				}
			}
		}
	}
	
	/**
	 * Writes nothing when performance data exists but any of the six arrays is null. Writes an
	 * empty PERF with TS 0 when there is no performance data at all.
	 */
	private static void generatePerformanceData(Document doc, Element deviceElement, IPerformanceMonitor pm) {
		PerformanceData pd = pm.getPerformanceData();
		if (pd != null) {
			int [] mbw = pd.getMaxBandwidth();
			int [] tx = pd.getTxThroughput();
			int [] rx = pd.getRxThroughput();
			int [] los = pd.getLosCount();
			int [] oos = pd.getOosCount();
			int [] crc = pd.getCrcCount();
			long ts = pd.getTimestamp();

			if (mbw != null && tx != null && rx != null && los != null && oos != null && crc != null) {
				// The length of the maximum-bandwidth array sets the port count. The other five
				// arrays must be at least this long, or indexing throws.
				int portCount = mbw.length;
				Element performanceElement = doc.createElement("PERF");
				
				performanceElement.setAttribute("TS", "" + ts);
									
				if (performanceElement != null) {
					// The capacity of 80 characters per port is only an initial size, and the
					// buffer grows as needed.
					StringBuffer perfContent = new StringBuffer(portCount * 80);

					// One "port,maxBandwidth,tx,rx,los,oos,crc;" record per port.
					for (int portIndex = 0; portIndex < portCount; portIndex++) {
						// The port field is the array position, not a port number taken from the
						// data. With mbw {100,200}, tx {5,6}, rx {7,8} and zero error counts, the
						// text is 0,100,5,7,0,0,0;1,200,6,8,0,0,0;
						perfContent.append(portIndex);
						perfContent.append(',');
						perfContent.append(mbw[portIndex]);
						perfContent.append(',');
						perfContent.append(tx[portIndex]);
						perfContent.append(',');
						perfContent.append(rx[portIndex]);
						perfContent.append(',');
						perfContent.append(los[portIndex]);
						perfContent.append(',');
						perfContent.append(oos[portIndex]);
						perfContent.append(',');
						perfContent.append(crc[portIndex]);
						perfContent.append(';');
					}
					
					Text tn = doc.createTextNode(perfContent.toString());
					performanceElement.appendChild(tn);

					deviceElement.appendChild(performanceElement);
				}
			}
		} else {
			// A monitor with no data still gets a PERF placeholder, with timestamp 0 and no text.
			Element performanceElement = doc.createElement("PERF");
			performanceElement.setAttribute("TS", "0");				
			deviceElement.appendChild(performanceElement);			
		}
	}
	
	/**
	 * Writes one SPERF record of eight comma-separated rates, ending in a semicolon and carrying
	 * no port field. Unlike PERF, no placeholder is written when the data is null.
	 */
	private static void generateSanergyPerformanceData(Document doc, Element deviceElement, ISanergyPerformanceMonitor pm) {
		SanergyPerformanceData pd = pm.getPerformanceData();
		if (pd != null) {
			long ts = pd.getTimeStamp();
			Element performanceElement = doc.createElement("SPERF");			
			performanceElement.setAttribute("TS", "" + ts);
			if (performanceElement != null) {
				// The capacity of 512 is only an initial size for the single record.
				StringBuffer perfContent = new StringBuffer(512);
				perfContent.append(pd.getUnfusedReadsRate());
				perfContent.append(',');
				perfContent.append(pd.getFusedReadsRate());
				perfContent.append(',');
				perfContent.append(pd.getUnfusedWritesRate());
				perfContent.append(',');
				perfContent.append(pd.getFusedWritesRate());
				perfContent.append(',');
				perfContent.append(pd.getCacheReadsRate());
				perfContent.append(',');
				perfContent.append(pd.getCacheWritesRate());
				perfContent.append(',');
				perfContent.append(pd.getReadsKbSRate());
				perfContent.append(',');
				perfContent.append(pd.getWritesKbSRate());
				perfContent.append(';');
				
				Text tn = doc.createTextNode(perfContent.toString());
				performanceElement.appendChild(tn);

				deviceElement.appendChild(performanceElement);
			}
		}
	}

	/**
	 * Because the flag is static, the change applies to every later generate call in the process,
	 * not to a single document.
	 */
	public static void setOverlay(boolean b) {
		_overlayProperties = b;
	}

	public static boolean isOverlay() {
		return _overlayProperties;
	}
	
	/**
	 * First sets a baseline of flags, then overrides them by device type, which is derived from
	 * DeviceTypeOrig, and finally applies the server-group override. Direct pc.setWritable calls
	 * set the flag unconditionally. The helper setWritable touches only properties that are
	 * present and turns unknown values into blank, writable ones.
	 */
	private static void adjustWriteableProperties(IPropertyCollection pc) {
		pc.setWritable("Label", true);
		pc.setWritable("Comments", true);
		pc.setWritable("Vendor", true);
		pc.setWritable("Status", false);
		pc.setWritable("Text1", true);
		pc.setWritable("Text2", true);
		pc.setWritable("Text3", true);
		pc.setWritable("Text4", true);
		pc.setWritable("Fc4Type", false);
		pc.setWritable("PortCount", false);
		pc.setWritable("PortBase", false);
		pc.setWritable("GUID", false);
		pc.setWritable("UDSFlag", false);
		
		int deviceType = DeviceTypes.UNKNOWN_TYPE;
		
		String deviceTypeProp = pc.getPropertyValue("DeviceTypeOrig");			
		// The original type string is turned into a type name and then back into an integer, and
		// that integer selects one of the branches below.
		deviceType = DeviceTypes.getDeviceTypeInt(DeviceTypes.getDeviceTypeString(deviceTypeProp));
		
		if (deviceType == DeviceTypes.SWITCH_TYPE || deviceType == DeviceTypes.HUB_TYPE || deviceType == DeviceTypes.BRIDGE_TYPE) {
			String value = pc.getPropertyValue("UDSFlag");
			// Any present UDSFlag value other than exactly false counts as set, including TRUE or
			// FALSE in capitals. An absent flag counts as unset.
			if (value != null && ! value.equals("false")) {
				pc.setWritable("WWN", true);
				pc.setWritable("Name", true);
				pc.setWritable("DeviceType", false);
				pc.setWritable("IPAddress", true);
				setWritable(pc, "SerialNumber", true);
				setWritable(pc, "Model", true);
				setWritable(pc, "FCAddress", true);
				pc.setWritable("FabricName", true);
				setWritable(pc, "Firmware", true);
				// Only this branch can make PortCount writable, and only when it is present,
				// overriding the baseline. The other branches leave it read-only.
				setWritable(pc, "PortCount", true);
			} else {
				pc.setWritable("WWN", false);
				pc.setWritable("Name", false);
				pc.setWritable("DeviceType", false);
				pc.setWritable("IPAddress", false);
				setWritable(pc, "SerialNumber", false);
				setWritable(pc, "Model", false);
				setWritable(pc, "FCAddress", false);
				pc.setWritable("FabricName", false);
				setWritable(pc, "Firmware", false);
			}
		} else if (deviceType == DeviceTypes.MANAGER_TYPE) {
			pc.setWritable("WWN", true);
			pc.setWritable("Name", false);
			pc.setWritable("DeviceType", false);
			pc.setWritable("IPAddress", false);
			setWritable(pc, "SerialNumber", true);
			setWritable(pc, "Model", true);
			setWritable(pc, "FCAddress", true);
			setWritable(pc, "FabricName", true);
			setWritable(pc, "Firmware", true);
		} else if (deviceType == DeviceTypes.UNKNOWN_TYPE) {
			// Devices of unknown type get direct calls, so all nine properties are marked writable
			// whether they exist or not, and their unknown values are kept.
			pc.setWritable("WWN", true);
			pc.setWritable("Name", true);
			pc.setWritable("DeviceType", true);
			pc.setWritable("IPAddress", true);
			pc.setWritable("SerialNumber", true);
			pc.setWritable("Model", true);
			pc.setWritable("FCAddress", true);
			pc.setWritable("FabricName", true);
			pc.setWritable("Firmware", true);
		} else {
			pc.setWritable("WWN", false);
			pc.setWritable("PortWwn", false);
			pc.setWritable("Name", false);
			pc.setWritable("DeviceType", true);
			setWritable(pc, "IPAddress", true);
			setWritable(pc, "SerialNumber", true);
			setWritable(pc, "Model", true);
			setWritable(pc, "FCAddress", false);
			setWritable(pc, "FabricName", true);
			setWritable(pc, "Firmware", true);
		}
		
		// This check runs after the branch chain, so for server groups it overrides whatever flags
		// the branch set on IPAddress and WWN. It goes through the helper, so an unknown value is
		// still blanked and made writable.
		if (deviceType == DeviceTypes.SERVER_GROUP_TYPE) {
			setWritable(pc, "IPAddress", false);
			setWritable(pc, "WWN", false);
		}
	}
	
	// Unknown values are cleared and made writable regardless of the requested state.
	private static void setWritable(IPropertyCollection pc, String name, boolean writable) {
		if (pc == null || name == null) {
			return;
		}
		
		// A property that is absent gets no flag set at all. For example, a Model equal to
		// Property.getUnknownValue() becomes an empty, writable value even when false was
		// requested.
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
	
	/**
	 * Every PROP element gets a WR attribute, set to 1 or 0, read from the collection that
	 * supplied the property.
	 */
	private static void setWritablity(Element propertyElement, IPropertyCollection pc, String propertyName) {
		if (propertyElement == null || pc == null || propertyName == null) {
			return;
		}
		
		if (pc.isWritable(propertyName)) {
			propertyElement.setAttribute("WR", "1");
		} else {
			propertyElement.setAttribute("WR", "0");
		}
	}
}
