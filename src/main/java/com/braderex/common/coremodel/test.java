/*
 * Builds in-memory core-model networks as flat collections and runs merges, clones, event firing
 * and service queries on them, printing the results to standard output. The networks hold fabrics,
 * switches, HBAs, a loop and hub, zones, hosts, storage volumes and FCIP gateways.
 * simulateFirstRound and simulateSecondRound build two versions of one network whose elements
 * share keys. update merges one collection into another by key and can pass the change events it
 * gets to the shared static avcProcessor. The check methods find elements by key, compare them by
 * identity with what navigation from ports and loops reaches, and print PASS or FAIL. Static
 * fields hold each round's latest collection, so cloneElements and the checks need a simulate
 * method to have run first.
 */
package com.braderex.common.coremodel;

import com.braderex.common.gui.dialog.coremodel.CoreModelBrowser;

import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Every field and method declared directly in this class is static, so the round collections and
 * the event processor are shared by all calls in one JVM.
 */
public class test {

	/**
	 * Set to a new list by each simulateFirstRound call; cloneElements reads it, and update grows
	 * it when it is passed as the destination.
	 */
	public static Collection firstRoundElements;
	/**
	 * Filled by cloneElements with one clone per first-round element, in the same order.
	 */
	public static List clonedElements;
	/**
	 * Set by each simulateSecondRound call; updateTest merges it into firstRoundElements.
	 */
	public static Collection secondRoundElements;
	
	/**
	 * Used by every update call with fireevents true and by performanceDataTest, so listeners
	 * registered on it stay attached for later updates in the same run.
	 */
	public static AVCProcessor avcProcessor = new AVCProcessor();
	
	/**
	 * Builds the first network in a fresh list, adding each element right after creating it and
	 * then, for nodes, the elements reached through its associations. The fabric name, the node
	 * names from createNodeName and the zone and host names are reused by simulateSecondRound, so
	 * update can pair the two versions by key.
	 */
	public static Collection simulateFirstRound(){
		firstRoundElements = new ArrayList();
		
		// fabric with two switches
		Fabric fabric = new Fabric("fabric1");
		firstRoundElements.add(fabric);
		FCNode switch1 = createFCNode(fabric, 1, FCNode.FCNodeType.SWITCH, 32);
		// Sets the declared maximum above the 32 ports actually created; the second round sets 60,
		// so a merge sees a changed value.
		switch1.setMaxNumOfPorts(64);
		FCNode switch2 = createFCNode(fabric, 2, FCNode.FCNodeType.SWITCH, 8); 
		firstRoundElements.add(switch1);
		// Adding the node's associated references right after the node keeps each node's related
		// objects next to it in the list; contains checks keep out repeats.
		addMEAssociations(switch1, firstRoundElements);
		firstRoundElements.add(switch2);
		addMEAssociations(switch2, firstRoundElements);
		
		// Loop
		FCLoop loop1 = attachLoop(switch1, "31");
		loop1.setDescription("Loop One");
		firstRoundElements.add(loop1);
		// Adds five single-port HBAs with ids 0 to 4, so their names end in 0 to 4 and their IP
		// addresses are "0" to "4"; each HBA's port joins the loop.
		for (int i = 0; i < 5; i++){
			FCNode hba = createFCNode(fabric, i, FCNode.FCNodeType.HBA, 1);
			firstRoundElements.add(hba);
			addMEAssociations(hba, firstRoundElements);
			IFCPort[] ports = hba.getPorts();
			for (int j = 0; j < ports.length; j++){
				loop1.addPort((FCPort)ports[j], true);
			}
		}
		// The hub has zero ports, so it adds nothing to the fabric, and it is tied to the loop
		// only after all HBA ports are in it.
		FCNode hub1 = createFCNode(fabric, 1, FCNode.FCNodeType.HUB, 0);
		hub1.setLoop(loop1, true);
		firstRoundElements.add(hub1);
		addMEAssociations(hub1, firstRoundElements);
		
		// FCLink		
		FCPort port1 = findPort(switch1, "0");
		FCPort port2 = findPort(switch2, "0");
		port1.setPortType((short) 304);
		port2.setPortType((short) 304);
		port1.createFCLink(port2, true);
		// The connection is fetched from each end and added separately; firstRoundCheck later
		// expects each end's link to be found by a key built from that end's port.
		firstRoundElements.add(port1.getConnection());
		firstRoundElements.add(port2.getConnection());
		
		port1 = findPort(switch1, "1");
		port2 = findPort(switch2, "1");
		
		// Zone config; associate host1 with switch1 and host2 with switch2
		ZoneLibrary library1 = fabric.createDiscoveredZoneLibrary();
		firstRoundElements.add(library1);
		Zone zone1 = library1.createZone("First zone");
		firstRoundElements.add(zone1);
		ZoneAlias zoneAlias1 = library1.createZoneAlias("First Zone Alias");
		firstRoundElements.add(zoneAlias1);
		ZoneSet zoneSet1 = library1.createZoneSet("First Zone Set");
		firstRoundElements.add(zoneSet1);
		zoneSet1.addZone(zone1);
		zone1.addAlias(zoneAlias1);
		
		zone1.addMember(ZoneMember.create(switch1.getNodeWWN()));
		zoneAlias1.addMember(ZoneMember.create(switch2.getNodeWWN()));

		
		// The application is bound to the library here; the second round instead sets the
		// library's application to null, which gives update a difference.
		Application app = new Application("application", 1);
		app.setZoneLibrary(library1, true);
		firstRoundElements.add(app);
		
		Host h1 = new Host("Host1");
		firstRoundElements.add(h1);
		Host h2 = new Host("Host2");
		firstRoundElements.add(h2);
		
		// Each switch gets a host as its container; the second round swaps them, putting switch1
		// in Host2 and switch2 in Host1.
		switch1.setContainer(h1, true);
		switch2.setContainer(h2, true);
		
		
		// Named directly instead of through createNodeName and given id 1000, so its IP address is
		// "1000"; it is a STORAGE node here and a SWITCH under the same name in the second round.
		FCNode changeableNode = createFCNode(fabric, "changeableNode", 1000, FCNode.FCNodeType.STORAGE, 1);
		firstRoundElements.add(changeableNode);
		addMEAssociations(changeableNode, firstRoundElements);
		
		ComputerSystem stSys1 = new ComputerSystem("storage system1");
		
		// vol2 is created through the two-argument form; the second round has vol1, vol3 and vol4
		// instead.
		StorageVolume vol1 = stSys1.createStorageVolume("vol1");
		StorageVolume vol2 = stSys1.createStorageVolume("vol2","vol2instance");
		
		firstRoundElements.add(stSys1);
		firstRoundElements.add(vol1);
		firstRoundElements.add(vol2);
		

		FCIPGateway gateway1 = new FCIPGateway("gateway1");
		firstRoundElements.add(gateway1);
		
		// Gateway nodes get a null fabric, so createFCNode adds their two ports to no fabric;
		// their ids 1 and 2 match the switches', so they share IP addresses "1" and "2" with them.
		FCNode gatewayNode1 = createFCNode(null, 1, FCNode.FCNodeType.GATEWAY, 2);
		firstRoundElements.add(gatewayNode1);   
		addMEAssociations(gatewayNode1, firstRoundElements);
		gateway1.setNode(gatewayNode1, true);
		
		EtherPort gateway1ep1 = gateway1.createEtherPort("etherport11");
		firstRoundElements.add(gateway1ep1);
		EtherPort gateway1ep2 = gateway1.createEtherPort("etherport12");
		firstRoundElements.add(gateway1ep2);
		
		FCIPGateway gateway2 = new FCIPGateway("gateway2");
		firstRoundElements.add(gateway2);
		
		FCNode gatewayNode2 = createFCNode(null, 2, FCNode.FCNodeType.GATEWAY, 2);
		firstRoundElements.add(gatewayNode2);   
		addMEAssociations(gatewayNode2, firstRoundElements);
		gateway2.setNode(gatewayNode2, true);
		
		
		EtherPort gateway2ep1 = gateway2.createEtherPort("etherport21");
		firstRoundElements.add(gateway2ep1);
		EtherPort gateway2ep2 = gateway2.createEtherPort("etherport22");
		firstRoundElements.add(gateway2ep2);
		

		
		// Ether ports are linked straight across, 11 to 21 and 12 to 22; the second round crosses
		// them.
		IPLink link11 = gateway1ep1.createIPLink(gateway2ep1);
		firstRoundElements.add(link11);
		IPLink link22 = gateway1ep2.createIPLink(gateway2ep2);
		firstRoundElements.add(link22);

		
		
		FCPort gatewayNode1Port0 = findPort(gatewayNode1, "0");
		FCPort gatewayNode1Port1 = findPort(gatewayNode1, "1");
		findPort(gatewayNode2, "0");
		findPort(gatewayNode2, "1");
		
		// gatewayNode1's ports 0 and 1 each get an FCIP connection to one of two address strings;
		// the second round swaps which port gets which.
		FCIPLink fLink00 = gatewayNode1Port0.createFCIPConnection("1.1.1.1");
		firstRoundElements.add(fLink00);
		FCIPLink fLink11 = gatewayNode1Port1.createFCIPConnection("2.2.2.2");
		firstRoundElements.add(fLink11);

		
		// Returns the same list that the static field now holds.
		return firstRoundElements;
		
	} // end of simulate first round
	
	
	/**
	 * Creates a loop on the node's port with the given permanent address; a missing port gives
	 * null from findPort and a NullPointerException here.
	 */
	public static FCLoop attachLoop(FCNode n, String pwwn){
		FCPort port = findPort(n, pwwn);
		FCLoop loop = port.createFCLoop();
		return loop;
	}
	
	
	/**
	 * Searches the node's ports in order, comparing permanent address strings with equals; the
	 * first match wins. Callers pass the same strings createFCNode gives to addPort, such as "31"
	 * for switch1's last port.
	 */
	public static FCPort findPort(FCNode n, String pwwn){
		IFCPort[] ports = n.getPorts();
		int i = 0;
		for (; i < ports.length; i++){
			if (ports[i].getPermanentAddress().equals(pwwn))
				break;
		}
		// i equals the length only when no port matched, which includes a node with no ports, and
		// then null is returned.
		if (i == ports.length)
			return null;
		
		return (FCPort)ports[i];
	}
	
	
	/**
	 * Adds to c the reference held by each non-null association of e, unless c already contains an
	 * equal object. Only e's direct associations are followed, one level deep, and e itself is not
	 * added, so callers add it first.
	 */
	public static void addMEAssociations(ManagedElement e, Collection c){
		Collection as = e.getAssociations();
		for (Iterator i = as.iterator(); i.hasNext(); ){
			ManagedElement.Association a = (ManagedElement.Association)i.next();
			if (a != null && !c.contains(a.getReference()))
				c.add(a.getReference());
		}
	}

	/**
	 * Builds the name from the type's string form and the id with no separator, so nodes of
	 * different types with the same id get different names but two nodes of the same type and id
	 * collide; findSwitch, findHBA and findHub rebuild keys from these names.
	 */
	public static String createNodeName(FCNode.FCNodeType type, int id) {
		return type + "" + id;	
	}

	/**
	 * Names the node through createNodeName and delegates; the id also becomes the node's IP
	 * address and goes into its physical element's fields.
	 */
	public static FCNode createFCNode(Fabric f, int id, FCNode.FCNodeType type, int numOfPorts){
		String nodeName = createNodeName(type, id);
		return createFCNode(f, nodeName, id, type, numOfPorts);
	}
	
	/**
	 * Builds a node of the given type with numOfPorts ports named "0" up to numOfPorts-1 and gives
	 * it a physical realization. Its ports are added to the fabric only when f is not null.
	 */
	public static FCNode createFCNode(Fabric f, String nodeName, int id, FCNode.FCNodeType type, int numOfPorts){
		
		FCNode node = new FCNode(nodeName, type);
		node.setName(nodeName);
	
		// The IP address is the id as text, so nodes of different types with the same id share it;
		// ipAddressTest depends on this to match several nodes on "1".
		node.addIPAddress(id + "");
		
		// A count of zero leaves the node with no ports, as for the hub.
		for (int i = 0; i < numOfPorts; i++) {
			FCPort fcp = node.addPort(i + "");
			fcp.setLabel("port " + i);
			fcp.setPortNumber((short) i);
			fcp.setLinkTechnology((short) 3);
			fcp.setPortType((short) 305);
				
			// The transfer unit and both speeds are offset by the port index, so port 3 gets 1003
			// for all three and each port's values differ.
			fcp.setActiveMaximumTU(1000 + i);
			fcp.setMaxSpeed(1000 + i);
			fcp.setSpeed(1000 + i);
			
			// The active classes of service (1 and 2) are a subset of the supported ones (1, 2 and
			// 3), and the three active FC4 types are among the four supported ones.
			fcp.addActiveCOS((short) 1);
			fcp.addActiveCOS((short) 2);
			
			fcp.addSupportedCOS((short) 1);
			fcp.addSupportedCOS((short) 2);
			fcp.addSupportedCOS((short) 3);
			
			fcp.addActiveFC4Types((short) 4);
			fcp.addActiveFC4Types((short) 96);
			fcp.addActiveFC4Types((short) 17);
			
			fcp.addSupportedFC4Types((short) 4);
			fcp.addSupportedFC4Types((short) 96);
			fcp.addSupportedFC4Types((short) 17);
			fcp.addSupportedFC4Types((short) 36);
			
			fcp.setAvailability(true);
			
		}
		
		
		node.setDescription( type + " with " + numOfPorts + " ports");
		
		// The physical element is named with the node name plus "pe", and the fields below are
		// built from the id; for example, id 2 gives version "100.2" and tag "Tag 2".
		PhysicalElement pe = node.addRealizedBy(nodeName + "pe");
		
		pe.setManufactureDate("1/11/02");
		pe.setManufacturer("ExampleCorp");
		pe.setModel("Director");
		pe.setPartNumber("Partnumber " + id);
		pe.setSKU("Don't have a clue " + id);
		pe.setVersion("100." + id);
		pe.setTag("Tag " + id);
		pe.setDescription(nodeName + "'s physical realization");
		
		
		// With a null fabric, the node's ports are in no fabric's port count.
		if (f != null)
			f.addPorts(node, true);
		
		return node;
	}

	/**
	 * Prints the collection twice: first each element's toString, then its prettyPrint with the
	 * prefix. The second pass casts each element to ManagedElement, so a collection holding
	 * anything else throws there after the first pass has already printed.
	 */
	public static void print(String prefix, Collection c){
		System.out.println(prefix + "Elements in short style");
		for (Iterator i = c.iterator(); i.hasNext(); )
			System.out.println(prefix + i.next());
		
		System.out.println(prefix + "Elements in pretty print");
		for (Iterator i = c.iterator(); i.hasNext(); ){
			ManagedElement me = (ManagedElement)i.next();
			System.out.println(me.prettyPrint(prefix,false,null));
		}
		
	}
	
	/**
	 * Clones each first-round element into a new list and keeps that list in clonedElements;
	 * firstRoundElements must already have been set by simulateFirstRound, or the iterator call
	 * throws NullPointerException.
	 */
	public static Collection cloneElements(){
		clonedElements = new ArrayList();
		for (Iterator i = firstRoundElements.iterator(); i.hasNext(); ){
			ManagedElement me = (ManagedElement)i.next();
			clonedElements.add(me.clone());
		}
		return clonedElements;
	}
	
	/**
	 * Rebuilds the network under the same keys as simulateFirstRound, with changes for update to
	 * find. Switch1's maximum drops to 60, and the loop sits on switch2's port 7 instead of
	 * switch1's port 31. The inter-switch link uses ports 31 and 5, and there is an extra zone,
	 * alias and zone set. Host containment is swapped, changeableNode becomes a switch, the
	 * volumes are vol1, vol3 and vol4, and the IP and FCIP links are crossed.
	 */
	public static Collection simulateSecondRound(){
		secondRoundElements = new ArrayList();
		
		// fabric with two switches
		Fabric fabric = new Fabric("fabric1");
		secondRoundElements.add(fabric);
		FCNode switch1 = createFCNode(fabric, 1, FCNode.FCNodeType.SWITCH, 32);
		switch1.setMaxNumOfPorts(60);
		FCNode switch2 = createFCNode(fabric, 2, FCNode.FCNodeType.SWITCH, 8); 
		secondRoundElements.add(switch1);
		addMEAssociations(switch1, secondRoundElements);
		secondRoundElements.add(switch2);
		addMEAssociations(switch2, secondRoundElements);
		
		// Loop
		FCLoop loop1 = attachLoop(switch2, "7");
		secondRoundElements.add(loop1);
		for (int i = 0; i < 5; i++){
			FCNode hba = createFCNode(fabric, i, FCNode.FCNodeType.HBA, 1);
			secondRoundElements.add(hba);
			addMEAssociations(hba, secondRoundElements);
			IFCPort[] ports = hba.getPorts();
			for (int j = 0; j < ports.length; j++){
				loop1.addPort((FCPort)ports[j], true);
			}
		}
		FCNode hub1 = createFCNode(fabric, 1, FCNode.FCNodeType.HUB, 0);
		hub1.setLoop(loop1, true);
		secondRoundElements.add(hub1);
		addMEAssociations(hub1, secondRoundElements);
		
		// FCLink		
		FCPort port1 = findPort(switch1, "31");
		FCPort port2 = findPort(switch2, "5");
		port1.setPortType((short) 304);
		port2.setPortType((short) 304);
		port1.createFCLink(port2, true);
		secondRoundElements.add(port1.getConnection());
		secondRoundElements.add(port2.getConnection());
		
		

		// Zone config; associate host2 with switch1 and host1 with switch2
		ZoneLibrary library = fabric.createDiscoveredZoneLibrary();
		secondRoundElements.add(library);
		Zone zone = library.createZone("First zone");
		// The zones and zone sets in this round have markEverythingSet(true) called on them before
		// they are added; the first round makes no such call.
		zone.markEverythingSet(true);
		secondRoundElements.add(zone);
		
		Zone zone2 = library.createZone("Second zone");
		zone2.markEverythingSet(true);
		secondRoundElements.add(zone2);
		
		ZoneAlias zoneAlias = library.createZoneAlias("First Zone Alias");
		secondRoundElements.add(zoneAlias);
		ZoneAlias zoneAlias2 = library.createZoneAlias("Second Zone Alias");
		secondRoundElements.add(zoneAlias2);
		ZoneSet zoneSet = library.createZoneSet("First Zone Set");
		zoneSet.markEverythingSet(true);
		secondRoundElements.add(zoneSet);
		// Only zone2 goes into zoneSet. zone is linked to zoneAlias2 and takes switch2's WWN,
		// while zoneAlias takes switch1's, reversing the first round's pairing.
		zoneSet.addZone(zone2);
		ZoneSet zoneSet2 = library.createZoneSet("Second Zone Set");
		zoneSet2.markEverythingSet(true);
		secondRoundElements.add(zoneSet2);

		zone.addMember(ZoneMember.create(switch2.getNodeWWN()));
		zone.addAlias(zoneAlias2);
		zoneAlias.addMember(ZoneMember.create(switch1.getNodeWWN()));
		// No Application is created in this round; the library's application is set to null
		// instead.
		library.setApplication(null,false);
		

		Host h1 = new Host("Host1");
		secondRoundElements.add(h1);
		Host h2 = new Host("Host2");
		secondRoundElements.add(h2);
		
		
		switch1.setContainer(h2, true);
		switch2.setContainer(h1, true);
		
		FCNode changeableNode = createFCNode(fabric, "changeableNode", 1000, FCNode.FCNodeType.SWITCH, 1);
		secondRoundElements.add(changeableNode);
		addMEAssociations(changeableNode, secondRoundElements);
		
		ComputerSystem stSys1 = new ComputerSystem("storage system1");
		
		StorageVolume vol1 = stSys1.createStorageVolume("vol1");
		StorageVolume vol3 = stSys1.createStorageVolume("vol3");
		StorageVolume vol4 = stSys1.createStorageVolume("vol4");
		// vol2 from the first round has no counterpart here; the system's storage volume update
		// type is set to REPLACE after the three volumes exist.
		stSys1.setStorageVolumesUT(ManagedElement.UpdateType.REPLACE);
		
		
		
		secondRoundElements.add(stSys1);
		secondRoundElements.add(vol1);
		secondRoundElements.add(vol3);
		secondRoundElements.add(vol4);
		
		
		FCIPGateway gateway1 = new FCIPGateway("gateway1");
		secondRoundElements.add(gateway1);
		
		FCNode gatewayNode1 = createFCNode(null, 1, FCNode.FCNodeType.GATEWAY, 2);
		secondRoundElements.add(gatewayNode1);   
		addMEAssociations(gatewayNode1, secondRoundElements);
		gateway1.setNode(gatewayNode1, true);
		
		EtherPort gateway1ep1 = gateway1.createEtherPort("etherport11");
		secondRoundElements.add(gateway1ep1);
		EtherPort gateway1ep2 = gateway1.createEtherPort("etherport12");
		secondRoundElements.add(gateway1ep2);
		
		FCIPGateway gateway2 = new FCIPGateway("gateway2");
		secondRoundElements.add(gateway2);
		
		FCNode gatewayNode2 = createFCNode(null, 2, FCNode.FCNodeType.GATEWAY, 2);
		secondRoundElements.add(gatewayNode2);   
		addMEAssociations(gatewayNode2, secondRoundElements);
		gateway2.setNode(gatewayNode2, true);
		
		
		EtherPort gateway2ep1 = gateway2.createEtherPort("etherport21");
		secondRoundElements.add(gateway2ep1);
		EtherPort gateway2ep2 = gateway2.createEtherPort("etherport22");
		secondRoundElements.add(gateway2ep2);
		
		// Ether links are crossed compared with the first round: 11 to 22 and 12 to 21.
		IPLink link12 = gateway1ep1.createIPLink(gateway2ep2);
		secondRoundElements.add(link12);
		IPLink link21 = gateway1ep2.createIPLink(gateway2ep1);
		secondRoundElements.add(link21);

		FCPort gatewayNode1Port0 = findPort(gatewayNode1, "0");
		FCPort gatewayNode1Port1 = findPort(gatewayNode1, "1");
		findPort(gatewayNode2, "0");
		findPort(gatewayNode2, "1");
		
		// The two FCIP address strings are swapped between gatewayNode1's ports compared with the
		// first round.
		FCIPLink fLink01 = gatewayNode1Port0.createFCIPConnection("2.2.2.2");
		secondRoundElements.add(fLink01);
		FCIPLink fLink10 = gatewayNode1Port1.createFCIPConnection("1.1.1.1");
		secondRoundElements.add(fLink10);

		
		return secondRoundElements;
	}
	
	
	/**
	 * Returns the first element whose key equals the given key, or null. Each call scans the whole
	 * collection in the worst case, so update scans dest once per source element.
	 */
	public static ManagedElement findME(Collection elements, IKey key){
		for (Iterator i = elements.iterator(); i.hasNext(); ){
			ManagedElement me = (ManagedElement)i.next();
			if (me.getKey().equals(key))
				return me;
		}
		return null;
	}
	
	/**
	 * Builds the first round and prints it with no prefix.
	 */
	public static void firstRoundTest(){
		simulateFirstRound();
		print("", firstRoundElements);
	}

	/**
	 * Prints the first round on lines starting "FR:" and then its clones on lines starting "CL:"
	 * so the two can be compared; simulateFirstRound has to run before cloneElements.
	 */
	public static void cloneTest(){
		simulateFirstRound();
		print("FR:\t", firstRoundElements);
		cloneElements();
		print("CL:\t", clonedElements);
	}

	/**
	 * Merges src into dest by key. A source element whose key is not in dest is added along with
	 * its direct associations. Otherwise the matching dest element's update gets the source
	 * element, and the lists it fills with other modified elements and AVC events are printed.
	 * With fireevents true, each event is also handed to the shared avcProcessor, so its listeners
	 * receive it.
	 */
	public static void update(Collection src, Collection dest, boolean fireevents){

		for (Iterator i = src.iterator(); i.hasNext(); ){
			ManagedElement updatedME = (ManagedElement)i.next();
			ManagedElement oldME = findME(dest, updatedME.getKey());
			// New elements are appended to dest during the loop, so a later source element whose
			// key equals one just added finds that element and is treated as an update.
			if (oldME == null){
				dest.add(updatedME);
				addMEAssociations(updatedME, dest);
			}
			else {
				System.out.println("Updating " + updatedME.getKey());
				
				// Fresh lists for each element, so the counts printed below belong to this element
				// alone.
				List modifiedElements = new ArrayList();
				List avcEvents = new ArrayList();
				boolean modified = oldME.update(null,0L,0L, updatedME, true, false, modifiedElements, avcEvents);
				if (modified)
					System.out.print("\tElement modified. ");
				else
					System.out.print("\tElement not modified. ");
				if (modifiedElements.size() != 0){
					System.out.println(modifiedElements.size() + " other elements modified");
					for (int j = 0; j < modifiedElements.size(); j++)
						System.out.println("\t\t" + ((ManagedElement)modifiedElements.get(j)).getKey());
				}
				else
					System.out.println("No other elements modified");
				
				// With fireevents false the events are only printed, and each event line starts
				// with tabs instead of "Firing".
				if (avcEvents.size() == 0)
					System.out.println("No AVC event generated");
				else {
					System.out.println(avcEvents.size() + " avc events generated");
					for (int j = 0; j < avcEvents.size(); j++){
						AVCEvent ev = (AVCEvent) avcEvents.get(j);
						System.out.println((fireevents ? "Firing" : "") + "\t\t" + ev);
						if (fireevents){
							avcProcessor.fireAVCEvent(ev);
						}
					}
				}
			}
			
		}
		
	}
	
	
	/**
	 * Builds fabric1 again with switch3 (18 ports) and switch1 (32 ports). It then removes switch1
	 * from the fabric while leaving switch1 and its associated references in the returned list,
	 * which no static field keeps.
	 */
	public static Collection simulateDifferentFabric_1(){
		Collection elements = new ArrayList();
		
		// fabric with two switches, one missing from first round
		Fabric fabric = new Fabric("fabric1");
		elements.add(fabric);
		FCNode switch3 = createFCNode(fabric, 3, FCNode.FCNodeType.SWITCH, 18);
		elements.add(switch3);
		addMEAssociations(switch3, elements);
		
		FCNode switch1 = createFCNode(fabric, 1, FCNode.FCNodeType.SWITCH, 32);
		elements.add(switch1);
		addMEAssociations(switch1, elements);
		
		// The removal comes after the associations were collected, so the list still holds what
		// switch1 referred to before it was removed.
		fabric.removeNode(switch1, true);
		
		return elements;
	}
	
	/**
	 * Rebuilds a switch key from the createNodeName form, so only nodes built through the id-based
	 * createFCNode can match; returns null when none does.
	 */
	public static FCNode findSwitch(Collection elements, int id){
		IKey key = FCNode.createKey(createNodeName(FCNode.FCNodeType.SWITCH, id));
		return (FCNode)findME(elements, key);
	}
	public static FCNode findHBA(Collection elements, int id){
		IKey key = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, id));
		return (FCNode)findME(elements, key);
	}
	
	public static FCNode findHub(Collection elements, int id){
		IKey key = FCNode.createKey(createNodeName(FCNode.FCNodeType.HUB, id));
		return (FCNode)findME(elements, key);
	}	

	/**
	 * Looks up the fabric by the fixed name fabric1 that every network built here uses.
	 */
	public static Fabric findFabric(Collection elements){
		IKey key = Fabric.createKey("fabric1");
		return (Fabric)findME(elements, key);
	}
	
	/**
	 * Turns a check's outcome into the PASS or FAIL text printed after it.
	 */
	public static String result(boolean flag){
		if (flag)
			return "PASS";
		return "FAIL";
	}
	
	/**
	 * Prints PASS or FAIL for the first round's port counts and its loop, hub and link wiring. The
	 * identity checks use ==, so they pass only when the object reached through a port or loop is
	 * the same instance found by key in the collection. A lookup that returns null makes the calls
	 * after it throw.
	 */
	public static void firstRoundCheck(Collection elements){
		Fabric fabric = findFabric(elements);
		System.out.println("Fabric.numOfPorts expected 45, found " + fabric.getNumOfPorts() + ". Result " + result(fabric.getNumOfPorts() == 45));
		
		FCNode switch1 = findSwitch(elements, 1);
		System.out.println("Switch1.numOfPorts expected 32, found " + switch1.getNumOfPorts() + ". Result " + result(switch1.getNumOfPorts() == 32));
		
		FCNode switch2 = findSwitch(elements, 2);
		System.out.println("Switch2.numOfPorts expected 8, found " + switch2.getNumOfPorts() + ". Result " + result(switch2.getNumOfPorts() == 8));
		
		FCPort port31 = findPort(switch1, "31");
		FCLoop loop = (FCLoop)port31.getConnection();
		FCLoop otherLoop = (FCLoop)findME(elements, FCLoop.createKey(port31));
		System.out.println("Loop test: " + result(loop == otherLoop));
		
		System.out.println("Loop attached port test: " + result(otherLoop.getAttachedPort() == port31));
		// Six is one more than the five HBA ports added to the loop in simulateFirstRound.
		System.out.println("Loop size check, expected 6, found: " + loop.getNumOfPorts() + ". Result " + result(loop.getNumOfPorts() == 6));
		for (int i = 0; i < 5; i++){
			FCNode hba = findHBA(elements, i);
			FCPort p = findPort(hba, "0");
			System.out.println("Loop contents check for HBA " + i + ": " + result(loop.contains(p)));
		}
		
		FCNode hub = (FCNode)loop.getHub();
		FCNode otherHub = findHub(elements, 1);
		System.out.println("Loop-to-hub test: " + result(hub == otherHub));
		System.out.println("Hub-to-loop test: " + result(loop == hub.getLoop()));
		
		FCPort port1_0 = findPort(switch1, "0");
		FCPort port2_0 = findPort(switch2, "0");
		FCLink link1 = (FCLink)port1_0.getConnection();
		FCLink otherLink1 = (FCLink)findME(elements, FCLink.createKey(port1_0));
		FCLink link2 = (FCLink)port2_0.getConnection();
		FCLink otherLink2 = (FCLink)findME(elements, FCLink.createKey(port2_0));
		System.out.println("Link1 test: " + result(link1 == otherLink1));
		System.out.println("Link2 test: " + result(link2 == otherLink2));
		// Each link's terminating port must be the other switch's port 0, which checks both
		// directions of the link made in the first round.
		System.out.println("Link1's target test: " + result(port2_0 == link1.getTerminatingPort()));
		System.out.println("Link2's target test: " + result(port1_0 == link2.getTerminatingPort()));
	}
	
	/**
	 * The expected 18 equals switch3's port count alone, so this asserts that removing switch1
	 * took its 32 ports out of the fabric; each of switch1's ports must also report a null fabric.
	 */
	public static void differentFabricCheck(Collection elements){
		Fabric fabric = findFabric(elements);
		System.out.println("Fabric.numOfPorts expected 18, found " + fabric.getNumOfPorts() + ". Result " + result(fabric.getNumOfPorts() == 18));
		
		FCNode switch1 = findSwitch(elements, 1);
		System.out.println("Switch1.numOfPorts expected 32, found " + switch1.getNumOfPorts() + ". Result " + result(switch1.getNumOfPorts() == 32));
		
		FCNode switch3 = findSwitch(elements, 3);
		System.out.println("Switch3.numOfPorts expected 18, found " + switch3.getNumOfPorts() + ". Result " + result(switch3.getNumOfPorts() == 18));

		// check Switch1's ports
		IFCPort[] ports = switch1.getPorts();
		for (int i = 0; i < ports.length; i++)
			System.out.println("Switch1.port" + i + "'s fabric test: " + result(ports[i].getFabric() == null));
	
	}
	
	/**
	 * Runs on the collection after the different-fabric list is merged into it. It repeats the
	 * port-count and per-port fabric checks of differentFabricCheck and the loop, hub and link
	 * checks of firstRoundCheck, with switch3 now expected beside switches 1 and 2.
	 */
	public static void updatedFabricCheck(Collection elements){
		Fabric fabric = findFabric(elements);
		System.out.println("Fabric.numOfPorts expected 31, found " + fabric.getNumOfPorts() + ". Result " + result(fabric.getNumOfPorts() == 31));
		
		FCNode switch1 = findSwitch(elements, 1);
		System.out.println("Switch1.numOfPorts expected 32, found " + switch1.getNumOfPorts() + ". Result " + result(switch1.getNumOfPorts() == 32));
		
		FCNode switch2 = findSwitch(elements, 2);
		System.out.println("Switch2.numOfPorts expected 8, found " + switch2.getNumOfPorts() + ". Result " + result(switch2.getNumOfPorts() == 8));
		
		FCNode switch3 = findSwitch(elements, 3);
		System.out.println("Switch3.numOfPorts expected 18, found " + switch3.getNumOfPorts() + ". Result " + result(switch3.getNumOfPorts() == 18));

		// check Switch1's ports
		IFCPort[] ports = switch1.getPorts();
		for (int i = 0; i < ports.length; i++)
			System.out.println("Switch1.port" + i + "'s fabric test: " + result(ports[i].getFabric() == null));
		
		FCPort port31 = findPort(switch1, "31");
		FCLoop loop = (FCLoop)port31.getConnection();
		FCLoop otherLoop = (FCLoop)findME(elements, FCLoop.createKey(port31));
		System.out.println("Loop test: " + result(loop == otherLoop));
		
		System.out.println("Loop attached port test: " + result(otherLoop.getAttachedPort() == port31));
		System.out.println("Loop size check, expected 6, found: " + loop.getNumOfPorts() + ". Result " + result(loop.getNumOfPorts() == 6));
		for (int i = 0; i < 5; i++){
			FCNode hba = findHBA(elements, i);
			FCPort p = findPort(hba, "0");
			System.out.println("Loop contents check for HBA " + i + ": " + result(loop.contains(p)));
		}
		
		FCNode hub = (FCNode)loop.getHub();
		FCNode otherHub = findHub(elements, 1);
		System.out.println("Loop-to-hub test: " + result(hub == otherHub));
		System.out.println("Hub-to-loop test: " + result(loop == hub.getLoop()));
		
		FCPort port1_0 = findPort(switch1, "0");
		FCPort port2_0 = findPort(switch2, "0");
		FCLink link1 = (FCLink)port1_0.getConnection();
		FCLink otherLink1 = (FCLink)findME(elements, FCLink.createKey(port1_0));
		FCLink link2 = (FCLink)port2_0.getConnection();
		FCLink otherLink2 = (FCLink)findME(elements, FCLink.createKey(port2_0));
		System.out.println("Link1 test: " + result(link1 == otherLink1));
		System.out.println("Link2 test: " + result(link2 == otherLink2));
		System.out.println("Link1's target test: " + result(port2_0 == link1.getTerminatingPort()));
		System.out.println("Link2's target test: " + result(port1_0 == link2.getTerminatingPort()));
	}	
	
	/**
	 * Order matters: the first-round checks run before the merge, because update adds to and
	 * updates firstRoundElements, and updatedFabricCheck then inspects that same collection.
	 */
	public static void fabricTest(){
		simulateFirstRound();
		print("FR:\t", firstRoundElements);
		firstRoundCheck(firstRoundElements);
		
		Collection elements = simulateDifferentFabric_1();
		print("DF_1:\t", elements);
		differentFabricCheck(elements);
		update(elements, firstRoundElements, true);
		print("After:\t", firstRoundElements);
		
		updatedFabricCheck(firstRoundElements);
		
	}

	
	/**
	 * Merges the second round into the first with events fired and prints before and after;
	 * nothing is asserted, so the results are read from the output.
	 */
	public static void updateTest(){
		simulateFirstRound();
		print("FR:\t", firstRoundElements);
		simulateSecondRound();
		print("SR:\t", secondRoundElements);
		update(secondRoundElements, firstRoundElements, true);
		print("After Update:\t", firstRoundElements);
		

	}
	
	/**
	 * Builds a switch with two ports and no fabric, and sets every counter in port 0's statistics
	 * to 1. It then clones those statistics with 2 in each counter and clones port 1 with new
	 * statistics of its own. Four listeners are registered on the shared avcProcessor before
	 * update merges the clones into the original collection, so the printed events show which
	 * registrations each change reaches.
	 */
	public static void performanceDataTest(){
		
		FCNode node = createFCNode(null, 1, FCNode.FCNodeType.SWITCH, 2);
		FCPort port1 = findPort(node, "0");
		FCPort port2 = findPort(node, "1");
		
		
		FCPortStatistics stats = port1.createStatistics();
		
		stats.setBytesTransmitted(new BigInteger("1"), 0);
		stats.setBytesReceived(new BigInteger("1"), 0);
		
		stats.setPacketsTransmitted(new BigInteger("1"), 0);
		stats.setPacketsReceived(new BigInteger("1"), 0);
		
		stats.setLipCount(new BigInteger("1"), 0);
		stats.setNOSCount(new BigInteger("1"), 0);
		stats.setErrorFrames(new BigInteger("1"), 0);
		stats.setDumpedFrames(new BigInteger("1"), 0);
		stats.setLinkFailures(new BigInteger("1"), 0);
		stats.setLossOfSignalCounter(new BigInteger("1"), 0);
		stats.setPrimitiveSeqProtocolErCount(new BigInteger("1"), 0);
		stats.setCRCErrors(new BigInteger("1"), 0);
		stats.setInvalidTxWords(new BigInteger("1"), 0);
		stats.setFramesTooShort(new BigInteger("1"), 0);
		stats.setFramesTooLong(new BigInteger("1"), 0);
		stats.setAddressErrors(new BigInteger("1"), 0);
		stats.setBufferCreditNotProvided(new BigInteger("1"), 0);
		stats.setDelimiterErrors(new BigInteger("1"), 0);
		stats.setEndcodingDisparity(new BigInteger("1"), 0);
		stats.setLinkResetsReceived(new BigInteger("1"), 0);	
		stats.setLinkResetsTransmitted(new BigInteger("1"), 0);
		stats.setMulticastFramesTransmitted(new BigInteger("1"), 0);
		stats.setMulticastFramesReceived(new BigInteger("1"), 0);
		stats.setLossOfSyncCounter(new BigInteger("1"), 0);

		
		Collection c = new ArrayList();
		c.add(node);
		// addMEAssociations goes only one level deep, so port1's associations are collected
		// separately from the node's.
		addMEAssociations(node, c);
		addMEAssociations(port1, c);
		print("FR:\t", c);
		// Every counter on the cloned statistics changes from 1 to 2, giving update a difference
		// in each counter when it pairs the clone with the original.
		FCPortStatistics clonedStats = (FCPortStatistics)stats.clone();
		clonedStats.setBytesTransmitted(new BigInteger("2"), 0);
		clonedStats.setBytesReceived(new BigInteger("2"), 0);

		clonedStats.setPacketsTransmitted(new BigInteger("2"), 0);
		clonedStats.setPacketsReceived(new BigInteger("2"), 0);
		
		clonedStats.setLipCount(new BigInteger("2"), 0);
		clonedStats.setNOSCount(new BigInteger("2"), 0);
		clonedStats.setErrorFrames(new BigInteger("2"), 0);
		clonedStats.setDumpedFrames(new BigInteger("2"), 0);
		clonedStats.setLinkFailures(new BigInteger("2"), 0);
		clonedStats.setLossOfSignalCounter(new BigInteger("2"), 0);
		clonedStats.setPrimitiveSeqProtocolErCount(new BigInteger("2"), 0);
		clonedStats.setCRCErrors(new BigInteger("2"), 0);
		clonedStats.setInvalidTxWords(new BigInteger("2"), 0);
		clonedStats.setFramesTooShort(new BigInteger("2"), 0);
		clonedStats.setFramesTooLong(new BigInteger("2"), 0);
		clonedStats.setAddressErrors(new BigInteger("2"), 0);
		clonedStats.setBufferCreditNotProvided(new BigInteger("2"), 0);
		clonedStats.setDelimiterErrors(new BigInteger("2"), 0);
		clonedStats.setEndcodingDisparity(new BigInteger("2"), 0);
		clonedStats.setLinkResetsReceived(new BigInteger("2"), 0);
		clonedStats.setLinkResetsTransmitted(new BigInteger("2"), 0);
		clonedStats.setMulticastFramesTransmitted(new BigInteger("2"), 0);
		clonedStats.setMulticastFramesReceived(new BigInteger("2"), 0);
		clonedStats.setLossOfSyncCounter(new BigInteger("2"), 0);



		// The original port 1 never had createStatistics called on it; only its clone gets
		// statistics.
		FCPort clonedP2 = (FCPort)port2.clone();
		FCPortStatistics stats2 = clonedP2.createStatistics();
		
		Collection c1 = new ArrayList();
		c1.add(clonedStats);
		c1.add(clonedP2);
		c1.add(stats2);
		print("SR:\t", c1);


		AVCListener fpsListener = new AVCListener("FPS Type");
		AVCListener attrListener = new AVCListener("Lip Count");
		AVCListener anyAttrListener = new AVCListener("All Attrs");
		AVCListener meListener = new AVCListener("ME");
		// Listeners are registered by element type, by one attribute, with a null attribute (the
		// one named All Attrs) and by the original statistics' key; they stay on the static
		// processor after this method returns.
		avcProcessor.addAVCListener(fpsListener, ElementType.FCPORTSTATISTICS);
		avcProcessor.addAVCListener(attrListener, Attribute.LIPCOUNT);
		avcProcessor.addAVCListener(anyAttrListener, (IAttribute)null);
		avcProcessor.addAVCListener(meListener, stats.getKey());
		

		update(c1, c, true);
		
		print("After Update:\t", c);

	}
	
	/**
	 * Listener that prints each AVC event it receives, tagged with the id given at construction,
	 * so output from several listeners can be told apart.
	 */
	public static class AVCListener implements IAVCListener{
		String _id;
		public AVCListener(String id){
			_id = id;
		}
		
		public void avc(IAVCListener.IAVCEvent event){
			System.out.println("AVCListener " + _id + " received: " + event);
		}
	}

	/**
	 * Loads the first round into a new MEService and queries it for IP address "1", first
	 * unfiltered and then filtered to FC switches and to FC hubs. In that round switch1, HBA 1,
	 * hub1 and gatewayNode1 are all created with id 1 and so carry IP address "1".
	 */
	public static void ipAddressTest(){
		MEService meService = new MEService(false);
		try {
			meService.updateManagedElements(simulateFirstRound());
		}
		catch(MalformedCoreModelNetworkException e){
			System.out.println("Malformed Core Model??: " + e);
		}
		print("FR:", meService.getManagedElements());
		List l = meService.getManagedElementsByIP("1");
		print("IP_1:", l);
		l = meService.getManagedElementsByIP("1", ElementType.FCSWITCH);
		print("IP_1_Switch:", l);
		l = meService.getManagedElementsByIP("1", ElementType.FCHUB);
		print("IP_1_Hub:", l);
	}

	/**
	 * Prints each first-round element's pretty form with no prefix, in one pass, unlike print.
	 */
	public static void propertiesTest(){
		Collection c = simulateFirstRound();
		for (Iterator i = c.iterator(); i.hasNext(); ){
			ManagedElement me = (ManagedElement)i.next();
			System.out.println(me.prettyPrint("", false, null));
		}
	}
	
	/**
	 * Builds two fabrics and two physical elements twice under the same names and merges the
	 * second set into the first with events fired. In the first set F1 is realized by P1 and P2,
	 * and F2 by P2. In the second set F1 is realized by P2 only and F2 by P1 only, so the merge
	 * sees F1 lose P1 and F2 swap P2 for P1.
	 */
	public static void realizationAVCTest(){
		Fabric f1 = new Fabric("F1");
		Fabric f2 = new Fabric("F2");
		PhysicalElement p1 = new PhysicalElement(null,"P1");
		f1.addRealizedBy(p1,true);
		PhysicalElement p2 = new PhysicalElement(null,"P2");
		f1.addRealizedBy(p2,true);
		f2.addRealizedBy(p2,true);
		Collection c1 = new ArrayList();
		c1.add(f1);
		c1.add(f2);
		c1.add(p1);
		c1.add(p2);
		
		Fabric f3 = new Fabric("F1");
		Fabric f4 = new Fabric("F2");
		PhysicalElement p3 = new PhysicalElement(null,"P1");
		f4.addRealizedBy(p3,true);
		PhysicalElement p4 = new PhysicalElement(null,"P2");
		f3.addRealizedBy(p4,true);
		Collection c2 = new ArrayList();
		// The second list puts a physical element first, so update reaches it before the fabrics
		// that refer to it.
		c2.add(p3);
		c2.add(f3);
		c2.add(f4);
		c2.add(p4);
		
		update(c2, c1, true);
	}
	
	/**
	 * Loads the first round into a service with a listener for every attribute, then sets Host1's
	 * host-to-HBA association three ways. The three forms are a MergeResult with a new value, a
	 * MergeResult with deletions and additions, and a plain key array. Each call has its own
	 * catch, so a failing step is printed and the next step still runs.
	 */
	public static void setAttributeTest(){
		MEService meService = new MEService(false);
		AVCListener anyAttrListener = new AVCListener("All Attrs");
		meService.addAVCListener(anyAttrListener, (IAttribute)null);
		
		try {
			meService.updateManagedElements(simulateFirstRound());
		}
		catch(MalformedCoreModelNetworkException e){
			System.out.println("Malformed Core Model??: " + e);
		}
		print("FR:", meService.getManagedElements());
		
		// The keys are rebuilt from names, the same way findHBA does, instead of being taken from
		// stored elements.
		IKey h1 = Host.createKey("Host1");
		IKey hba0 = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, 0));
		IKey hba1 = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, 1));
		IKey hba2 = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, 2));
		IKey hba3 = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, 3));
		IKey hba4 = FCNode.createKey(createNodeName(FCNode.FCNodeType.HBA, 4));
		
		Collection c = new ArrayList();
		c.add(hba0);
		c.add(hba1);
		
		MergeResult result = new MergeResult();
		result.setNewValue(c);
		System.out.println("1. Updating host-to-hba: MergeResult with new value");
		try {
			meService.setAttribute(h1, Attribute.ASSOC_HOSTTOHBA, result, false);
		}
		catch(Exception e){
			System.out.println("SetAttribute exception: " + e);
		}
		
		result = new MergeResult();
		// Deletes the two keys set in step 1 and adds HBAs 2 and 3.
		result.addDeleted(c);
		result.addAdded(hba2);
		result.addAdded(hba3);
		System.out.println("2. Updating host-to-hba. MergeResult with add and delete");
		try {
			meService.setAttribute(h1, Attribute.ASSOC_HOSTTOHBA, result, false);
		}
		catch(Exception e){
			System.out.println("SetAttribute exception: " + e);
		}
		
		// Step 3 passes HBA 0 and HBA 4 as a raw IKey array instead of a MergeResult.
		IKey[] keys = new IKey[2];
		keys[0] = hba0;
		keys[1] = hba4;
		System.out.println("3. Updating host-to-hba. Keys");
		try {
			meService.setAttribute(h1, Attribute.ASSOC_HOSTTOHBA, keys, false);
		}
		catch(Exception e){
			System.out.println("SetAttribute exception: " + e);
		}
		

		
	}
	
	/**
	 * Shows the browser on the service before any elements are loaded into it. It then adds the
	 * listener, loads the first round and hibernates switch1 by its key.
	 */
	public static void hibernateTest(){
		MEService meService = new MEService(false);
		AVCListener anyAttrListener = new AVCListener("All Attrs");

		System.out.println("Starting coremodel browser");			
		CoreModelBrowser.showCoreModelBrowser("Test", meService);
		System.out.println("Coremodel browser started");			

		
		meService.addAVCListener(anyAttrListener, (IAttribute)null);
		
		try {
			meService.updateManagedElements(simulateFirstRound());
		}
		catch(MalformedCoreModelNetworkException e){
			System.out.println("Malformed Core Model??: " + e);
		}
		
		IKey switch1Key = FCNode.createKey(createNodeName(FCNode.FCNodeType.SWITCH, 1));
		
		
		meService.hibernate(switch1Key);
	}
	
	
	/**
	 * Prints the two ports and their node names only when at least one direction reports an FC
	 * connection, and warns when just one direction does. A node's label is used when it is
	 * present, otherwise its name.
	 */
	public static void checkFCConnectionTest(FCPort firstPort, FCPort secondPort){
		
		// get the nodes
		IFCNode firstNode = firstPort.getNode();
		IFCNode secondNode = secondPort.getNode();

		String firstNodeName = null;
		String secondNodeName = null;
		
		// get nodenames
		firstNodeName = firstNode.getLabel();
		if(firstNodeName == null){
			firstNodeName = firstNode.getName();
		}	
		secondNodeName = secondNode.getLabel();
		if(secondNodeName == null){
			secondNodeName = secondNode.getName();
		}	

		// check connection			
		boolean oneway = firstPort.fcConnectionExists(secondPort,null);
		boolean secondway = secondPort.fcConnectionExists(firstPort,null);
		
		if (!oneway && !secondway) {
			return;
		}
		
		System.out.println("Checking connection between "+firstPort+ " and "+secondPort);
		System.out.println("Checking connection between "+firstNodeName +"'s "+ firstPort.getPortNumber() + " and "+secondNodeName + "'s "+ secondPort.getPortNumber());
		System.out.println("Oneway: "+oneway);
		System.out.println("Secondway: "+secondway);
		
		if (oneway != secondway) {
			System.out.println("##########!!!!!!!### WATCH OUT");
		}
		
	}
		
	/**
	 * Collects each port of each FC storage node, then tests each port of each HBA against every
	 * storage port in both directions. The work grows as HBA ports times storage ports: five
	 * single-port HBAs against two storage nodes of four ports make 40 pairs, each calling
	 * fcConnectionExists twice. Connected pairs are printed by WWN and by port number, with a
	 * warning when only one direction reports the connection.
	 */
	public static void checkFCConnectionsTest(MEService meService){
		List nodes = meService.getManagedElementsByElementType(ElementType.FCHBA);
		List storage = meService.getManagedElementsByElementType(ElementType.FCSTORAGE);
		ArrayList storagePorts = new ArrayList();
		for (int i = 0; i< storage.size(); i++) {
			IFCPort[] ports = ((FCNode)storage.get(i)).getPorts();
			for (int j = 0; j < ports.length; j++){
				storagePorts.add(ports[j]);
			}
		}
		
		System.out.println("HBAs "+nodes.size());
		System.out.println("Storage ports: " + storagePorts.size());
		for (int i = 0; i< nodes.size(); i++){
			FCNode node = (FCNode) nodes.get(i);
			
			String firstNodeName = null;
			String secondNodeName = null;
			
			// get nodename
			firstNodeName = node.getLabel();
			if(firstNodeName == null){
				firstNodeName = node.getName();
			}	
			
			System.out.println(i +". ######### Processing: "+node.getNodeWWN() + " "+firstNodeName);
			IFCPort[] ports = node.getPorts();
			for (int k = 0; k < ports.length; k++){
				FCPort firstPort = (FCPort)ports[k];
				
				for (int j = 0; j<storagePorts.size(); j++) {
					FCPort secondPort =  (FCPort)storagePorts.get(j);
					
					// get storage port nodename
					IFCNode secondNode = secondPort.getNode();
					secondNodeName = null;
					secondNodeName = secondNode.getLabel();
					if(secondNodeName == null){
						secondNodeName = secondNode.getName();
					}
					
					// check connection			
					boolean oneway = firstPort.fcConnectionExists(secondPort,null);
					boolean secondway = secondPort.fcConnectionExists(firstPort,null);
					
					// Unconnected pairs print nothing, so an HBA with no connected storage port
					// shows only its header line.
					if (oneway || secondway) {
						System.out.println("\t<"+firstPort.getPortWWN()+"> <"+secondNode.getNodeWWN() + ", " +secondPort.getPortWWN() +">");
						System.out.println("\t<"+firstPort.getPortNumber()+"> <"+secondNodeName + "'s "+ secondPort.getPortNumber() +">");
						if (oneway != secondway) {
							System.out.println("oneway: "+oneway);
							System.out.println("Secondway: "+secondway);
							System.out.println("##########!!!!!!!### WATCH OUT");
						}
				
					}

				}
				
			}
			
		}
		System.out.println("checkFCConnecnsTest done");		
		
	}
		

	/*
	 	Validate the state of a core model read from the file named by the first argument.
	 */
	public static void main(String[] args){
		// With an argument, reloads a serialized memento into a fresh MEService and scans
		// HBA-to-storage connections; with none, runs updateTest and then hibernateTest.
		if (args.length > 0){
			String coreModelFileName = args[0];
			ObjectInputStream is = null;
			FileInputStream fis = null;
			Object o = null;
			try
			{
				fis = new FileInputStream(coreModelFileName);
				is = new ObjectInputStream(fis);
			}
			catch(Exception ex)
			{
				System.out.println("Failed to construct ObjectInputStream on: " + coreModelFileName); 
				ex.printStackTrace();
				// If the ObjectInputStream constructor fails after the file opened, the file
				// stream is closed here, since no wrapping stream owns it yet.
				if (fis != null) {
					try { fis.close(); } catch(Exception closeEx) { }
				}
				return;	  
			}		  
			
			try
			{
				// The finally block closes the object stream on success and on failure, and it
				// still runs when the catch returns.
				o = is.readObject();
			} 
			catch(Exception ex)
			{
				System.out.println("Failed to deserialize this file: " + coreModelFileName); 
				ex.printStackTrace();
				return;
			}
			finally
			{
				try { is.close(); } catch(Exception closeEx) { }
			}

			// Anything other than an IMemento is refused and its class name printed; the stack
			// trace of the new Exception shows where the refusal happened.
			if(!(o instanceof IMEService.IMemento)){
				System.out.println("Wrong class in serialized file: " + coreModelFileName 
				+ "   " + "class there is: " + o.getClass().getName());
				(new Exception()).printStackTrace();  // will print what line this is in
				return;
			}
			

			MEService meService = new MEService(false);
			
			
			try{
				// refresh loads the service's state from the memento; any failure is printed with
				// the memento's class name and ends the run.
				meService.refresh((IMEService.IMemento)o);
			}
			catch(Exception ex)
			{
				System.out.println("Failed to refresh MEService from memento," 
												+ "   " + "memento class is: " + o.getClass().getName());
				ex.printStackTrace();  // will print what line this is in
				return;
			}
			
			checkFCConnectionsTest(meService);

			return;
		}
		// hibernateTest calls simulateFirstRound again, which replaces the firstRoundElements that
		// updateTest merged into.
		updateTest();
		hibernateTest();
	}
	
}
