package com.braderex.common.sanml;

import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.eventsystem.IEventManager;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.util.sanmlutil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.dom.DOMImplementationImpl;
import org.w3c.dom.DOMException;
import org.w3c.dom.DOMImplementation;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class is used to find the differences between two trees of type SANML.  
 * The two trees are the sanmlBase (start point) sanmlTemp (target point).
 * The resulting tree is the difference between sanmlTemp and sanmlBase.
 * This is done by finding all nodes in sanmlTemp and checking if they are the
 * same in the base tree.  Nodes that are different are added to the difference
 * tree.  Nodes in sanmlBase that don't occur in sanmlTemp are assumed to
 * be offline nodes.
 */
public class SANMLUtility {

	/**
	 * Flags selecting which parts of a device are diffed
	 */
	private static boolean _diffPortGroup = true;
	private static boolean _diffPerf      = true;
	private static boolean _diffPropColl  = true;

	/**
	 * Private constructor to prevent instantiate 
	 */
	private SANMLUtility() {
	}

	/**
	 * @param diffFlag true to diff the port groups of devices
	 */
	public static void setDiffPortGroup(boolean diffFlag) {
		// The flag is static, so this changes every later diff in the process, not only the next
		// call.
		_diffPortGroup = diffFlag;
	}

	/**
	 * @param diffFlag true to add the performance blocks of devices
	 */
	public static void setDiffPerf(boolean diffFlag) {
		_diffPerf = diffFlag;
	}

	/**
	 * @param diffFlag true to diff the property collections of devices
	 */
	public static void setDiffPropColl(boolean diffFlag) {
		_diffPropColl = diffFlag;
	}

	/**
	 * @param docBase the target to diff from
	 * @param docTemp the target to diff too
	 * @param eventManager the event manager to post events too
	 * @return a Document object representing the difference between sanmlBase and sanmlTemp
	  */
	public static Document diff(
		Document docBase,
		Document docTemp,
		IEventManager eventManager) {

		// result declarations
		Document docDelta = null;
		Element elementRootDelta = null;

		CodeTimer _testTimer =
			new CodeTimer(
				"SANMLDiffer",
				true,
				"com.braderex.server.discovery.sanml");

		// If either document is null, or the delta document cannot be created, the method returns
		// null rather than an empty delta.
		if (docBase != null && docTemp != null) {
			// Get a list of all device nodes in the file
			NodeList nodelistBase = docBase.getElementsByTagName("DEVICE");
			if (nodelistBase != null) {
				_testTimer.printLapTime("Base NodeList");

				NodeList nodelistTemp = docTemp.getElementsByTagName("DEVICE");
				if (nodelistTemp != null) {
					_testTimer.printLapTime("Temp NodeList");

					// Map the base devices by GUID; devices left in the map afterwards are missing from the temp doc
					Map mapDeviceElementsBase = new HashMap();
					populateAttributeToElementMap(
						mapDeviceElementsBase,
						nodelistBase,
						"GUID");
					_testTimer.printLapTime("Base HashMap populated");

					// Build a new DocumentType document for the device deltas
					DOMImplementation domSigleton =
						DOMImplementationImpl.getDOMImplementation();
					if (domSigleton != null) {
						// Get a new handle on the document type. (Required)
						DocumentType docType = domSigleton.createDocumentType("SANML", "SYSTEM", "SANML.dtd"); //$NON-NLS-2$
						if (docType != null) {
							// Create a new document from the previously created document type
							try {
								// The root element is SANML with no namespace. A DOMException
								// leaves docDelta null, so the method returns null.
								docDelta = domSigleton.createDocument(null, "SANML", docType); //$NON-NLS-1$
								if (docDelta != null) {
									// Get the entry point
									elementRootDelta = docDelta.getDocumentElement();
								}
							} catch (DOMException de) {
								// nothing to do just set the document to null and let it return
								docDelta = null;
							}
						}
					}
					_testTimer.printLapTime("Delta Document created");

					if (docDelta != null && elementRootDelta != null) {
						for (int indexTemp = 0;
							indexTemp < nodelistTemp.getLength();
							indexTemp++) {
							// Get the temp device element
							Element elementDeviceTemp =
								(Element) nodelistTemp.item(indexTemp);
							if (elementDeviceTemp != null) {
								// extract the guid of the device element
								String sGuid =
									elementDeviceTemp.getAttribute("GUID");

								// if the guid is not null
								if (sGuid != null) {
									// get the element from the base HashMap
									Element elementDeviceBase =
										(Element) mapDeviceElementsBase.get(sGuid);
									if (elementDeviceBase != null) {
										// if the guid exists in both map then process the pair 
										Element elementDeviceDelta = null;

										// copy the shallow Device (no children but attributes are included)
										try {
											// A shallow import copies the temp attributes but no
											// children. Only the blocks the helpers choose to
											// append appear under the delta device.
											elementDeviceDelta =
												(Element) docDelta.importNode(elementDeviceTemp,
													false);
										} catch (DOMException de) {
											// nothing to do if this fails just set the device to null
											Debug.println(
												Debug.CRITICAL,
												"Differ", //$NON-NLS-1$
												"DOMException caught in Device Diff Pahse I: import shallow clone into Delta Document"); //$NON-NLS-1$
											elementDeviceDelta = null;
										}

										if (elementDeviceDelta != null) {
											// assume the base and temp device are equal
											boolean addDelta = false;

											// check the AVAILABLE attribute of the device						
											String attributeAvailableBase =
												elementDeviceBase.getAttribute(
													"AVAILABLE");
											String attributeAvailableTemp =
												elementDeviceTemp.getAttribute(
													"AVAILABLE");
											// A missing attribute reads as an empty string, so an
											// attribute added or removed between the two trees
											// counts as a change.
											if (attributeAvailableBase != null
												&& attributeAvailableTemp != null) {
												// if the attribute are not the same then we found a difference;
												// so we add the whole delta device to the final delta tree.
												if (!attributeAvailableBase
													.equals(attributeAvailableTemp)) {
													addDelta = true;
												}
											} else {
												Debug.println(Debug.CRITICAL, "Differ", "Available attribute is null"); //$NON-NLS-1$ //$NON-NLS-2$
											}

											// check the OBSTAT attribute of the device						
											String attributeOutOfBandBase =
												elementDeviceBase.getAttribute(
													"OBSTAT");
											String attributeOutOfBandTemp =
												elementDeviceTemp.getAttribute(
													"OBSTAT");
											if (attributeOutOfBandBase != null
												&& attributeOutOfBandTemp != null) {
												// if the attribute are not the same then we found a difference;
												// so we add the whole delta device to the final delta tree.
												if (!attributeOutOfBandBase
													.equals(attributeOutOfBandTemp)) {
													addDelta = true;
												}
											} else {
												Debug.println(Debug.CRITICAL, "Differ", "InBand status attribute is null"); //$NON-NLS-1$ //$NON-NLS-2$
											}

											// check the IBSTAT attribute of the device						
											String attributeInBandBase =
												elementDeviceBase.getAttribute(
													"IBSTAT");
											String attributeInBandTemp =
												elementDeviceTemp.getAttribute(
													"IBSTAT");
											if (attributeInBandBase != null
												&& attributeInBandTemp != null) {
												// if the attribute are not the same then we found a difference;
												// so we add the whole delta device to the final delta tree.
												if (!attributeInBandBase
													.equals(attributeInBandTemp)) {
													addDelta = true;
												}
											} else {
												Debug.println(Debug.CRITICAL, "Differ", "OutOfBand status attribute is null"); //$NON-NLS-1$ //$NON-NLS-2$
											}

											// The helpers append their blocks to
											// elementDeviceDelta even while addDelta is still
											// false. Those blocks are dropped with the device if
											// nothing sets the flag.
											if (_diffPortGroup) {
												// compare the port groups objects
												if (diffPortGroup(
													elementDeviceBase,
													elementDeviceTemp,
													elementDeviceDelta,
													docDelta,
													eventManager)) {
													addDelta = true;
													Debug.println(Debug.CRITICAL, "Differ", "Diff found in "); //$NON-NLS-1$ //$NON-NLS-2$
												}
												_testTimer.printLapTime(
													"PortGroup diff complete");
											}

											// diffPerf does not compare with the base. With this
											// flag on, an available temp device that has a PERF or
											// SPERF block that imports is always added to the
											// delta.
											if (_diffPerf) {
												// just always add the perf block to the Temp Doc
												if (diffPerf(
													elementDeviceBase,
													elementDeviceTemp,
													elementDeviceDelta,
													docDelta)) {
													addDelta = true;
												}
												_testTimer.printLapTime(
													"PERF diff complete");
											}

											if (_diffPropColl) {
												if (diffPropColl(
													elementDeviceBase,
													elementDeviceTemp,
													elementDeviceDelta,
													docDelta)) {
													addDelta = true;
												}
												_testTimer.printLapTime(
													"PROPCOLL diff complete");

											}

											if (addDelta) {
												// add the temp Device to the final delta tree.
												elementRootDelta.appendChild(elementDeviceDelta);
											}
											// Removal happens only after the shallow import
											// succeeded. A device whose import failed stays in the
											// map, and the offline pass below reports it as gone.
											// A GUID repeated in the temp document finds no base
											// entry the second time, so it is added as a new
											// device.
											mapDeviceElementsBase.remove(sGuid);
										}
									} else {
										// this guid is not in the base objects 	
										Debug.println(Debug.CRITICAL, "Differ", "Guid not found in base Map " + sGuid); //$NON-NLS-1$ //$NON-NLS-2$
										// A GUID with no base entry is a new device and is
										// deep-imported whole, children included.
										importAndAddElement(
											docDelta,
											elementRootDelta,
											elementDeviceTemp);
									}
								}
							}
						}

						// toArray takes a snapshot of the leftover base devices. HashMap order
						// makes their order in the delta unspecified.
						Collection collDeviceElementsBase =
							mapDeviceElementsBase.values();
						Object[] arrayDeviceElementsBase =
							collDeviceElementsBase.toArray();
						for (int indexBase = 0;
							indexBase < arrayDeviceElementsBase.length;
							indexBase++) {
							Element elementDeviceBase =
								(Element) arrayDeviceElementsBase[indexBase];
							if (elementDeviceBase != null) {

								// don't add server groups to the list..
								boolean isServerGroup = false;
								try {
									// A missing or non-numeric TYPE makes parseInt throw. The
									// catch treats such a device as not TYPE 1236, so it is still
									// reported.
									if ( DeviceTypes.SERVER_GROUP_TYPE == Integer.parseInt(elementDeviceBase.getAttribute("TYPE")) ) {
										isServerGroup = true;
									}
								} catch (Exception ex) {
									isServerGroup = false;
								}

								// only add to the diff doc if the device doesnt exist in the scan
								String available = elementDeviceBase.getAttribute("AVAILABLE");
								// Only base devices that were available (AVAILABLE "1") are
								// reported. A device already unavailable in the base is not
								// repeated in the delta.
								if ( !isServerGroup	&& (available != null)	&& available.equals("1") ) { //$NON-NLS-1$												

									// The whole base device is deep-imported and then edited in
									// the delta document. The base document itself is not changed.
									Element elementDeviceDelta =
										importAndAddElement(
											docDelta,
											elementRootDelta,
											elementDeviceBase);
									// PROPCOLL and PERF are removed so no property or performance
									// data is sent for an offline device. removeChild needs each
									// match to be a direct child of the device; a deeper match
									// makes it throw a DOMException.
									if (elementDeviceDelta != null) {
										// remove the PROPCOLL block
										removeAllChildElement(
											elementDeviceDelta,
											"PROPCOLL");
										// remove the PERF block
										removeAllChildElement(
											elementDeviceDelta,
											"PERF");

										// change the available flag to 0
										elementDeviceDelta.setAttribute(
											"AVAILABLE",
											"0"); //$NON-NLS-1$
										
										// If the InBand status of this host was up originally, then change the IBSTAT flag to -1
										// so that any recipient of this doc will be aware of this change in InBand status
										String ibStatus = elementDeviceBase.getAttribute("IBSTAT");
										// "-1" marks a status that was up ("1") in the base. Any
										// other value is kept as copied from the base.
										if ( (ibStatus != null) && ibStatus.equals("1") ) {
											elementDeviceDelta.setAttribute("IBSTAT", "-1");
										}
										
										// If the OutOfBand status of this host was up originally, then change the OBSTAT flag to -1
										// so that any recipient of this doc will be aware of this change in OutOfBand status
										String obStatus = elementDeviceBase.getAttribute("OBSTAT");
										if ( (obStatus != null) && obStatus.equals("1") ) {
											elementDeviceDelta.setAttribute("OBSTAT", "-1");
										}

										// PortGroup Block   
										// This part of the code extracts the CONN elements within the Device element
										// and sets the stat of each CONN element to 0. This will basically
										// inform any recipient of this doc that the status of the connection is now OFF.
										NodeList nodelistConnDelta = elementDeviceDelta.getElementsByTagName("CONN");
										// The CONN list is taken from the delta copy, so setting
										// STAT changes the delta only. Each CONN's parent NUM
										// names the port for the offline event. A CONN whose
										// parent is not an element posts nothing.
										for (int deltaIndex = 0; deltaIndex < nodelistConnDelta.getLength(); deltaIndex++) {
											Element elementConnDelta = (Element) nodelistConnDelta.item(deltaIndex);
											// change the stat of the CONN element to 0
											elementConnDelta.setAttribute("STAT", "0");
											
											// Also post a LINK OFFLINE event for the port owning this connection
											Node parentNode = elementConnDelta.getParentNode();
											if ( (parentNode != null) && (parentNode.getNodeType() == Node.ELEMENT_NODE) ) {
											  String portNumber = ((Element) parentNode).getAttribute("NUM");
											  if (portNumber != null) {
											    postLinkOffLineEvent(elementDeviceBase, eventManager, portNumber);
											  }
											}
										}
									}
								}
							}
						}

					}
				} else {
					// nothing to do for this Temp list of devices 
					Debug.println(Debug.CRITICAL, "Differ", "Temp Device NodeList is null"); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				// nothing to do for this Base list of devices
				Debug.println(Debug.CRITICAL, "Differ", "Base Device NodeList is null"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return docDelta;
	}

	/**
	 * Find the differences between two PortGroup objects:
	 * @param elementBase <Device> of the base device
	 * @param elementTemp <Device> of the temp device
	 * @param elementDelta <Device> of the delta device 
	 * @param docDelta the delta document containing the <Device> elementDelta
	 * @param eventManager the event manager to post link events to
	 * @return true if differences where found
	*/
	private static boolean diffPortGroup(
		Element elementBase,
		Element elementTemp,
		Element elementDelta,
		Document docDelta,
		IEventManager eventManager) {

		// default the found diff flag to false
		boolean foundDiff = false;

		NodeList nodelistPGBase =
			elementBase.getElementsByTagName("PGROUP");
		// PORT elements are collected from the whole device, not only from inside the PGROUP.
		NodeList nodelistBase = elementBase.getElementsByTagName("PORT");

		// check if there is a Group in the base
		if (nodelistPGBase != null && nodelistBase != null) {
			// Port diffing runs only when the base device has exactly one PGROUP. With none or
			// several, no port changes are reported for the device.
			if (nodelistPGBase.getLength() == 1) {
				// get the entire group elemet from the two objects
				NodeList nodelistPGTemp =
					elementTemp.getElementsByTagName("PGROUP");
				NodeList nodelistTemp =
					elementTemp.getElementsByTagName("PORT");

				if (nodelistPGTemp != null && nodelistTemp != null) {
					// Map the base ports by number; ports left in the map afterwards are missing from the temp device
					Map mapPortElementsBase = new HashMap();
					populateAttributeToElementMap(
						mapPortElementsBase,
						nodelistBase,
						"NUM");

					// create a new group 
					Element elementPortGroupDelta =
						docDelta.createElement("PGROUP");
					if (elementPortGroupDelta != null) {
						// loop all temp ports elements
						for (int indexTemp = 0;
							indexTemp < nodelistTemp.getLength();
							indexTemp++) {
							// Get the temp port element
							Element elementPortTemp =
								(Element) nodelistTemp.item(indexTemp);
							if (elementPortTemp != null) {
								// extract the num of the port element
								String sNum = elementPortTemp.getAttribute("NUM");
								if (sNum != null) {
									// get the element from the base HashMap
									Element elementPortBase =
										(Element) mapPortElementsBase.get(sNum);
									// A base port is removed from the map only when both ports
									// have exactly one CONN or both have none. Otherwise it stays there, and the
									// leftover pass below adds it to the delta as offline.
									if (elementPortBase != null) {
										// process the pair
										// get the portbase conn element
										NodeList elementConnBase =
											elementPortBase.getElementsByTagName(
												"CONN");
										if (elementConnBase != null) {

											// if there is the expected one conn tag
											if (elementConnBase.getLength() == 1) {
												// get the portTemp conn element
												NodeList elementConnTemp =
													elementPortTemp.getElementsByTagName(
														"CONN");
												// if there is one conn tag to process
												if (elementConnTemp != null
													&& elementConnTemp.getLength() == 1) {
													// Two ports count as unchanged only when both TGUID
													// and TPORT match. A missing attribute reads as an
													// empty string, so two ports that both lack TPORT
													// compare equal.
													boolean diffFound = false;
													// extract the tguid attribute from the conn element
													String tguidBase =
														((Element) elementConnBase
															.item(0))
															.getAttribute(
															"TGUID");
													String tguidTemp =
														((Element) elementConnTemp
															.item(0))
															.getAttribute(
															"TGUID");
													// if the tguid is not null and the values are equal
													if (tguidBase != null
														&& tguidTemp != null
														&& tguidBase
															.equals(tguidTemp)) {
														// extract the tport attribute from the conn element
														String tportBase =
															((Element) elementConnBase
																.item(0)).getAttribute(
																"TPORT");
														String tportTemp =
															((Element) elementConnTemp
																.item(0)).getAttribute(
																"TPORT");
														// if the tport values are not null and the values are equal
														if (tportBase != null
															&& tportTemp != null
															&& tportBase
																.equals(tportTemp)) {
															// tport values are present and equal no change
															diffFound = false;
														} else {
															// tport values are not equal or one is not present
															diffFound = true;
														}
													} else {
														// tguid values are not equal or one is not present
														diffFound = true;
													}

													// if there is a diff found between the temp an base nodes
													if (diffFound) {
														// On a change the old port is added first, with its
														// CONN STAT set to 0, and then the new port. The
														// delta group therefore holds two PORT entries with
														// the same NUM, in that order.
														foundDiff = true;
														// Import and Add The Base element but set the stat of the 
														// conn node to 0 for off line
														Element elementPortDelta =
															importAndAddElement(
																docDelta,
																elementPortGroupDelta,
																elementPortBase);
														if (elementPortDelta != null) {
															// get the conn  
															NodeList nodelistConnDelta = 
																elementPortDelta.getElementsByTagName("CONN");
															if (nodelistConnDelta != null && nodelistConnDelta.getLength() == 1) {
																Element elementConn =
																	(Element) nodelistConnDelta.item(0);
																if (elementConn != null) {
																	elementConn.setAttribute(
																		"STAT",
																		"0"); //$NON-NLS-1$
																	
																	// post the LINK OFFLINE event
																	postLinkOffLineEvent(elementBase, eventManager, sNum);
																}
															}
														}
														// Import and Add The Temp element 
														importAndAddElement(
															docDelta,
															elementPortGroupDelta,
															elementPortTemp);

													}

													// remove the base node from the map
													mapPortElementsBase.remove(sNum);
												}
											} else if (elementConnBase.getLength() == 0
												&& elementPortTemp.getElementsByTagName("CONN").getLength() == 0) {
												// neither port has a connection, so there is nothing to compare
												mapPortElementsBase.remove(sNum);
											}
										}
									} else {
										// this num is not in the base objects 	
										// add this Temp port to the delta group
										importAndAddElement(
											docDelta,
											elementPortGroupDelta,
											elementPortTemp);
										// post the LINK ONLINE event for the new port
										postLinkOnLineEvent(elementTemp, eventManager, sNum);
										// A port NUM absent from the base is a new port. Its
										// online event is posted against the temp device.
										foundDiff = true;
									}
								}
							}
						}

						Collection collBasePortElements = 
							mapPortElementsBase.values();
						Object[] arrayBasePortElements = 
							collBasePortElements.toArray();
						// Base ports left in the map were never matched. Each is added with every
						// CONN set to STAT 0 and one offline event per CONN, in unspecified
						// HashMap order.
						for(int indexBase = 0; indexBase < arrayBasePortElements.length; indexBase++) {
							Element elementPortBase = 
								(Element) arrayBasePortElements[indexBase];
							if(elementPortBase != null) {
								// Import and Add The Port element but set the stat of the 
								// conn node to 0 for off line		
								Element elementPortDelta =
									importAndAddElement(
										docDelta,
										elementPortGroupDelta,
										elementPortBase);
								if (elementPortDelta != null) {
									// get the conn  
									NodeList nodelistPGDelta = 
										elementPortDelta.getElementsByTagName("CONN");
									for(int deltaIndex = 0; deltaIndex < nodelistPGDelta.getLength(); deltaIndex++) {
										Element elementConnDelta = (Element)nodelistPGDelta.item(deltaIndex);
										if(elementConnDelta != null) {
											elementConnDelta.setAttribute("STAT", "0");
											// Also post a LINK OFFLINE event
											Node parentNode = elementConnDelta.getParentNode();
											if ( (parentNode != null) && (parentNode.getNodeType() == Node.ELEMENT_NODE) ) {
											  String portNumber = ((Element) parentNode).getAttribute("NUM");
											  if (portNumber != null) {
											    postLinkOffLineEvent(elementBase, eventManager, portNumber);
											  }
											}
										}
									}
									// Every leftover base port that imports marks a difference,
									// even one with no CONN.
									foundDiff = true;
								}
							}
						}
						// if a difference was found then add the delta port group to the delta device
						if (foundDiff) {
							// get the base Group count
							String portCountBase =	((Element) nodelistPGBase.item(0)).getAttribute("COUNT");
							if (portCountBase != null) {
								// get the temp group count
								String portCountTemp =	nodelistPGTemp.getLength() > 0 ? ((Element) nodelistPGTemp.item(0)).getAttribute("COUNT") : null;
								// Both branches end up writing the temp count. Base "8" and temp
								// "16" gives "16"; equal counts give that same value.
								if (portCountTemp != null) {
									// count in the delta group
									if (!portCountBase.equals(portCountTemp)) {
										elementPortGroupDelta.setAttribute("COUNT",	portCountTemp);
									} else {
										elementPortGroupDelta.setAttribute("COUNT",	portCountBase);
									}
									// always add the Port group to the delta device
									elementDelta.appendChild(elementPortGroupDelta);
								}
							}
							// always add the Port group to the delta device
							elementDelta.appendChild(elementPortGroupDelta);
						}
					}
				}
			}
		}

		return foundDiff;
	}

	/**
	 * Adds the PERF and SPERF blocks of an available temp device to the delta device.
	 * @param elemnetBase the base device
	 * @param elementTemp the temp device
	 * @param elementDelta the delta device
	 * @param docDelta the delta document
	 * @return true if the last present performance block was added
	 */
	private static boolean diffPerf(
		Element elemnetBase,
		Element elementTemp,
		Element elementDelta,
		Document docDelta) {

		boolean foundDiff = false;

		String available = elementTemp.getAttribute("AVAILABLE");
		// Only an available temp device gets its performance blocks, and the base device is not
		// read.
		if ((available != null) && available.equals("1")) { //$NON-NLS-1$

			NodeList nodelistPERF =
				elementTemp.getElementsByTagName("PERF");
			if (nodelistPERF != null && nodelistPERF.getLength() == 1) {
				Element elementPerfTemp = (Element) nodelistPERF.item(0);
				if (elementPerfTemp != null) {
					Element elementPerfDelta =
						importAndAddElement(docDelta, elementDelta,
							elementPerfTemp);
					foundDiff = (elementPerfDelta != null);
				}
			}

			NodeList nodelistSPERF =
				elementTemp.getElementsByTagName("SPERF");
			if (nodelistSPERF != null && nodelistSPERF.getLength() == 1) {
				Element elementSPerfTemp = (Element) nodelistSPERF.item(0);
				if (elementSPerfTemp != null) {
					Element elementSPerfDelta =
						importAndAddElement(docDelta, elementDelta,
							elementSPerfTemp);
					// This overwrites the PERF result, so the return value reflects the last block
					// present. If PERF imported but SPERF fails, the result is false; if SPERF is
					// missing, the PERF result stands.
					foundDiff = (elementSPerfDelta != null);
				}
			}
		}

		return foundDiff;
	}

	/**
	 * Compares the property collections of two devices and adds the temp one to the delta device if they differ.
	 * @param elementBase the base device
	 * @param elementTemp the temp device
	 * @param elementDelta the delta device
	 * @param docDelta the delta document
	 * @return true if a difference was found
	 */
	private static boolean diffPropColl(
		Element elementBase,
		Element elementTemp,
		Element elementDelta,
		Document docDelta) {

		// default the found diff flag to false
		boolean foundDiff = false;

		NodeList nodelistPropCollBase =
			elementBase.getElementsByTagName("PROPCOLL");
		NodeList nodelistPropCollTemp =
			elementTemp.getElementsByTagName("PROPCOLL");

		// check if there is a PROPCOLL object in the base and the temp
		if ((nodelistPropCollBase.getLength() > 0) && (nodelistPropCollTemp.getLength() > 0)) {
			// only proceed if the PROPCOLL object in the temp and base exists only once
			if (nodelistPropCollBase.getLength() == 1
				&& nodelistPropCollTemp.getLength() == 1) {
				// get the entire PROPCOLL element from the two objects
				Element elementPropCollBase =
					(Element) nodelistPropCollBase.item(0);
				Element elementPropCollTemp =
					(Element) nodelistPropCollTemp.item(0);

				if (elementPropCollBase != null
					&& elementPropCollTemp != null) {
					// get the list of PROP objects
					NodeList nodelistPropBase =
						elementPropCollBase.getElementsByTagName("PROP");
					NodeList nodelistPropTemp =
						elementPropCollTemp.getElementsByTagName("PROP");

					// A different PROP count is a difference on its own. With equal counts, each
					// temp PROP must find a base PROP with the same NAME and the same text.
					if (nodelistPropBase != null && nodelistPropTemp != null) {
						// if they are not of the same length then import the entire Temp entry to the
						// delta property collection
						if (nodelistPropBase.getLength()
							== nodelistPropTemp.getLength()) {

							// Map the base properties by name
							Map mapPropElementsBase = new HashMap();
							populateAttributeToElementMap(
								mapPropElementsBase,
								nodelistPropBase,
								"NAME");

							// loop all temp PROP elements
							for (int indexTemp = 0;
								indexTemp < nodelistPropTemp.getLength();
								indexTemp++) {
								// Get the temp prop element
								Element elementPropTemp =
									(Element) nodelistPropTemp.item(indexTemp);
								if (elementPropTemp != null) {
									// extract the name of the Temp PROP element
									String sName =
										elementPropTemp.getAttribute("NAME");
									if (sName != null) {
										// get the Base element from the base HashMap
										Element elementPropBase =
											(Element) mapPropElementsBase.get(sName);
										if (elementPropBase != null) {
											foundDiff = compareContent(elementPropBase, elementPropTemp);
										} else {
											// this name is not in the base objects 	
											foundDiff = true;
										}
										// if a difference was found then stop looking for others; a difference is a difference!
										if (foundDiff) {
											// The break keeps a true result from being overwritten
											// by a later matching PROP.
											break;
										}
									} else {
										// unexcpected missing NAME value
										Debug.println(Debug.CRITICAL, "Differ", "Temp ISANMLKWD.NAME is null"); //$NON-NLS-1$ //$NON-NLS-2$
									}
								} else {
									// unexcpected missing Temp PROP 
									Debug.println(Debug.CRITICAL, "Differ", "Temp PROP is null"); //$NON-NLS-1$ //$NON-NLS-2$
								}
							}
						} else {
							// there is a different number of PROP elements in the two trees. Copy this node to the diff tree.
							foundDiff = true;
						}

						// if a difference was found then add the delta propertycollection to the delta device
						if (foundDiff) {
							// always add the entire element to the delta device (in order to keep structure integrity)
							Debug.println(Debug.CRITICAL, "Differ", "Diff found in diffPropColl"); //$NON-NLS-1$ //$NON-NLS-2$
							// The entire temp PROPCOLL is copied, not just the changed PROP
							// elements.
							importAndAddElement(docDelta, elementDelta,	elementPropCollTemp);
						}
					}
				}
			} else {
				// more than one PROPCOLL tag in one device tree
				Debug.println(Debug.CRITICAL, "Differ", "More than one PROPCOLL in tree"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (nodelistPropCollTemp.getLength() > 0) {
			// base node doesnt exist but temp does so just add the temp node to the delta
			if (nodelistPropCollTemp.getLength() == 1) {
				// get the entire PROPCOLL element from the temp object
				Element elementPropTemp =
					(Element) nodelistPropCollTemp.item(0);
				if (elementPropTemp != null) {
					// always add the entire element to the delta device (in order to keep structure integrity)
					importAndAddElement(docDelta, elementDelta, elementPropTemp);
					foundDiff = true;
				}
			} else {
				// more than one PROPCOLL tag in one device tree
				Debug.println(Debug.CRITICAL, "Differ", "More than one Temp PROPCOLL in tree"); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		return foundDiff;
	}

	/**
	 * This method takes the result of getElementsByTagName and puts it in a HashMap
	 * where the value is the element and the key is the value of an attribute of the
	 * element. This is done in order to remove the nodes which have been processed by
	 * the outer loop of the diff method so that when the outer loop is done we are left
	 * with the nodes that are in the base doc but not in the temp doc (the offline nodes).
	 * 
	 * @param map - the map to fill
	 * @param nodelist - the list of nodes to use. These should all be immediate children of the same parent.
	 * @param attribute - the name of the attribute to use to create a key. The value of this key should be unique in the list.
	 * @return Map - the filled map. 
	 **/
	private static Map populateAttributeToElementMap(Map map, NodeList nodelist, String attribute) {
		// getElementsByTagName matches descendants at any depth, so a nested element with the same
		// tag also lands in the map.
		for (int index = 0; index < nodelist.getLength(); index++) {
			Element element = (Element) nodelist.item(index);
			if (element != null) {
				String key = element.getAttribute(attribute);
				if (key != null) {
					// getAttribute returns an empty string, not null, for a missing attribute, so
					// all elements lacking it share one empty key. On a repeated key the later
					// element replaces the earlier one, which is then never matched or reported as
					// left over.
					map.put(key, element);
				}
			}
		}
		return map;
	}

	/**
	 * @param node the Node to get the value of
	 * @return the string value of the first text child of the Node
	 */
	private static String getContent(Node node) {
		String content = null;
		NodeList nl = node.getChildNodes();
		if( nl != null) {
			for(int index = 0; index < nl.getLength(); index++) {
				Node child = nl.item(index);
				// Only the first TEXT_NODE child is read. CDATA sections are a different node type
				// and are skipped, and later text nodes are ignored.
				if( child != null && child.getNodeType() == Node.TEXT_NODE) {
					content = child.getNodeValue();
					break;
				}
			}
		}
		return content;
	}

	/**
	 * @param base the base (orig) node to compare 
	 * @param temp the new node to compare
	 * @return true if the node values do not match else false
	 */
	private static boolean compareContent(Element base, Element temp) {
		boolean bRC = false;

		String contentBase = getContent(base);
		String contentTemp = getContent(temp);

		// Two null contents count as equal, while null against any string is a difference. The
		// compare is exact, so " 5" and "5" differ.
		if ( (contentBase != null) && (contentTemp != null) ) {
			if( ! contentBase.equals(contentTemp) ) {
				Debug.println(Debug.CRITICAL, "Differ", "diff: " + contentBase + " " + contentTemp); 
				bRC = true;
			}	
		}
		else if ( (contentBase == null) && (contentTemp != null) ) {
			Debug.println(Debug.CRITICAL, "Differ", "diff: contentBase is null"); 
			bRC = true;
		}
		else if ( (contentBase != null) && (contentTemp == null) ) {
			Debug.println(Debug.CRITICAL, "Differ", "diff: contentTemp is null"); 
			bRC = true;
		}

		return bRC;
	}
	
	/**
	 * Deep-imports an element into the document and appends it to the given parent.
	 * @param doc the document to import into
	 * @param elementParent the parent to append the imported element to
	 * @param elementImportee the element to import
	 * @return the imported element, or null if the import failed
	 */
	private static Element importAndAddElement(
		Document doc,
		Element elementParent,
		Element	elementImportee) {
			
		Element	elementImported = null;

		// copy the element into the delta doc
		try {
			// A deep import copies the element and all its descendants into doc, leaving the
			// source unchanged. On failure nothing is appended and null is returned, so callers
			// check the result.
			elementImported = 
				(Element) doc.importNode(elementImportee, true);
		} catch (DOMException de) {
			// nothing to do if this fails just set the element to null
			Debug.println(Debug.CRITICAL, "Differ", "import failure");
			elementImported = null;
		}

		if (elementImported != null) {
			// add the imported child elment
			elementParent.appendChild(elementImported);
		}

		return elementImported;
	}
	
	/**
	 * Utility method to remove all Element children of a specific tag type. This is 
	 * used to remove all the PROPCOLL and PERF blocks from a device element.
	 * 
	 * @param elementParent - the parent element
	 * @param tagName - the tag name used to lookup the children to be removed
	 */
	private static void removeAllChildElement(Element elementParent, String tagName) {
		// get the list of element to remove
		NodeList nodelist =	elementParent.getElementsByTagName(tagName);
		// walk backwards since the node list is live and shrinks on every removal
		for (int index = nodelist.getLength() - 1; index >= 0; index--) {
			// get the individual element
			Element elementChild = (Element) nodelist.item(index);
			// remove the element form the parent
			elementParent.removeChild(elementChild);
		}
	}

	/**
	 * Dump the difference tree to the debug stream
	 * @param doc the SANML document
	 */
	public static void dumpSANML(Document doc) {
		Debug.println(Debug.CRITICAL, "Differ", sanmlutil.toString(doc, " ") ); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Returns the Property string for the given property name.
	 *
	 * @param elementBase Device XML Element 
	 *
	 * @param propertyName the property name as listed in the XML file
	 *
	 * @return the Property value for the given property name
	 *
	 */
	private static String getProperty(Element elementBase, String propertyName) {

		String value = null;

		NodeList nodelistPropCollBase =
			elementBase.getElementsByTagName("PROPCOLL");

		if ((nodelistPropCollBase != null) && (nodelistPropCollBase.getLength() == 1)) {
			Element elementPropCollBase =(Element) nodelistPropCollBase.item(0);
			if (elementPropCollBase != null) {
				// get the list of PROP objects
				NodeList nodelistPropBase =
					elementPropCollBase.getElementsByTagName("PROP");

				if (nodelistPropBase != null) {
					for(int indexTemp = 0; indexTemp < nodelistPropBase.getLength(); indexTemp++) {
						// Get the base prop element
						Element elementPropBase = (Element) nodelistPropBase.item(indexTemp);
						if (elementPropBase != null) {
							// extract the name of the Base PROP element
							String sName = elementPropBase.getAttribute("NAME");
							if (sName != null) {
								// There is no break, so when several PROP elements share the name
								// the last one wins. The result is null when the device has no
								// PROPCOLL, more than one, or no matching PROP.
								if (sName.equals(propertyName)) {
									value = getContent(elementPropBase);
								}
							}
						}
					}
				}
			}
		}
		return value;
	}

	/**
	 * Posts a LINK OFFLINE event for a port of a device. Sending the event is
	 * still a stub that only logs a stack trace.
	 *
	 * @param elementBase the DEVICE element owning the port
	 * @param eventManager the event manager to post events too
	 * @param portNumber the number of the port that went offline
	 */
	private static void postLinkOffLineEvent(
			Element elementBase,
			IEventManager eventManager,
			String portNumber) {

		// parameter validation
		if ((elementBase == null) ||
			(eventManager == null) || 
			(portNumber == null) ) {
			// A null device, event manager or port number posts nothing. With a null eventManager,
			// diff still builds the full delta.
			return;
		}

		// skip server groups, port groups and all but port 0 of hosts
		String type = elementBase.getAttribute("TYPE");
		// TYPE 1236 and 2721 devices post nothing, and a TYPE 2713 device posts only for port "0".
		if ( (type == null) || 
			 type.equals("1236") || 
			 type.equals("2721") || 
			 (type.equals("2713") && !portNumber.equals("0")) ) {
			return;
		}

		String guid = elementBase.getAttribute("GUID");
		String ip   = getProperty(elementBase, "IPAddress");

		String name = getProperty(elementBase, "Name");
		// An empty Name property falls back to the NAME attribute, just as a missing one does.
		if ( (name == null) || (name.length() == 0) ) {
			name = elementBase.getAttribute("NAME");                
		}

		// Get the port WWN from property either by port index or by PortWWN
		String keyPortWWN = "PortWwn_" + portNumber;
		// For port "3" the key is "PortWwn_3". The device-wide PortWwn property is the fallback.
		String wwnPort = getProperty(elementBase, keyPortWWN);

		// Get the port WWN from the property of portwwn
		if (wwnPort == null){
			wwnPort = getProperty(elementBase, "PortWwn");
		}

		String wwn = getProperty(elementBase, "WWN");

		Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% SystemEventFactory.LINK_OFFLINE_EVENT");
	}

	/**
	 * Posts a LINK ONLINE event for a port of a device. Sending the event is
	 * still a stub that only logs a stack trace.
	 *
	 * @param elementBase the DEVICE element owning the port
	 * @param eventManager the event manager to post events too
	 * @param portNumber the number of the port that came online
	 */
	private static void postLinkOnLineEvent(
			Element elementBase,
			IEventManager eventManager,
			String portNumber) {

		// parameter validation
		if ((elementBase == null) ||
			(eventManager == null) || 
			(portNumber == null) ) {
			return;
		}

		// skip server groups, port groups and all but port 0 of hosts
		String type = elementBase.getAttribute("TYPE");
		if ( (type == null) || 
			 type.equals("1236") || 
			 type.equals("2721") || 
			 (type.equals("2713") && !portNumber.equals("0")) ) {
			return;
		}

		String guid = elementBase.getAttribute("GUID");
		String ip   = getProperty(elementBase, "IPAddress");

		String name = getProperty(elementBase, "Name");
		if ( (name == null) || (name.length() == 0) ) {
			name = elementBase.getAttribute("NAME");                
		}

		// Get the port WWN from property either by port index or by PortWWN
		String keyPortWWN = "PortWwn_" + portNumber;
		String wwnPort = getProperty(elementBase, keyPortWWN);

		// Get the port WWN from the property of portwwn
		if (wwnPort == null){
			wwnPort = getProperty(elementBase, "PortWwn");
		}

		String wwn = getProperty(elementBase, "WWN");

		Debug.printStackTrace(Debug.CRITICAL, "%%%STUB%%% SystemEventFactory.LINK_ONLINE_EVENT");
	}

}
