package com.braderex.common.planning;

import com.braderex.common.debug.Debug;
import com.braderex.common.legacy2_7.Edge;
import com.braderex.common.legacy2_7.Graph;
import com.braderex.common.legacy2_7.SANMLAdapter;
import com.braderex.common.legacy2_7.Vertex;
import com.braderex.common.legacy2_7.VertexPort;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.sanutil.PortUtil;
import com.braderex.common.system.IPropertyFacade;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Converts SANML into the nodes and edges of an IPlanModel.
 * 
 * @see IPlanModel
 *
 */
public class SANMLSerializer
{
	/**
	 * Method reads SANML from the given InputStream and parses its SANML contents
	 * @param is input stream containing SANML
	 * @param model model used to build the actual plan
	 * @param nodeClass class type of each created node
	 * @throws IOException thrown if errors occur reading from the stream
	 * @throws InvalidPlanFormatException thrown on errors parsing
	 * the SANML received from the stream
	 */
	public static void readPlan(InputStream is, IPlanModel model, Class nodeClass) throws IOException, InvalidPlanFormatException
	{
		// The whole stream is read and closed here; each line is rejoined with the platform line
		// separator, and bytes are decoded with the platform default charset.
		String docStr = _stringFromInputStream(is);
		SANMLAdapter sanmlAdapter = new SANMLAdapter();
		// The adapter serves as both the graph source and the property facade passed to
		// copyGraphToPlanModel below.
		sanmlAdapter.updateModel(docStr, false);
		Graph graph = sanmlAdapter.getGraph();
		
		copyGraphToPlanModel(model, graph, sanmlAdapter, nodeClass);
	}

	/**
	 * Method extracts a string from a given InputStream.
	 * @param is inputstream whose string contents will be returned
	 * @return String containing the contents of the stream
	 * @throws IOException thrown if errors occur reading from the stream
	 */
	private static String _stringFromInputStream(InputStream is) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(is));
		String s;
		StringWriter stringWriter = new StringWriter();
		PrintWriter writer = new PrintWriter(stringWriter);
		while ((s=in.readLine()) != null)
			writer.println(s);
		in.close();
		return stringWriter.toString();
	}
	
	/**
	 * Method converts a given Graph into a Plan.
	 * @param destModel model whose information will be filled out by the Graph
	 * @param srcGraph graph to use as source data
	 * @param srcFacade facade to use as source for all node property data
	 * @param nodeClass class type of each created node
	 * @return Map mapping GUIDs to IPlanNodes
	 */
	public static Map copyGraphToPlanModel(IPlanModel destModel, Graph srcGraph,
														IPropertyFacade srcFacade, Class nodeClass)
	{
		// Only the case where both are null returns early, and it returns the immutable
		// Collections.EMPTY_MAP. beginUpdate has not been called on this path, so there is nothing
		// to end.
		if(srcGraph == null && srcFacade == null) 
		{
			Debug.println("GraphToPlanConverter: nothing to copy into plan");
			return Collections.EMPTY_MAP;
		}
		
		HashMap             guidToNodeMap;
		HashSet             graphEdges;
		ArrayList           loopToHubMappings;
		int                 vertexCount;
		int                 size;
		int                 i, j;
		Vertex              vertex;
		Vector              vpV;
		int                 deviceType;
		IPlanNode           planNode;
		IGuid               guid;
		IPropertyCollection props;
		VertexPort          vp;
		Edge                edge;
		ArrayList           containedGuids;
		String              deviceType1;
		Iterator            iter;
		IGuid[]             guids;
		
		guidToNodeMap     = new HashMap();
		graphEdges        = new HashSet();
		loopToHubMappings = new ArrayList();

		// Every path after this must call endUpdate: the normal end of the method does, and so
		// does the node-creation failure below.
		destModel.beginUpdate();

		vertexCount = srcGraph.getNumberOfVertices();
		for(i = 0; i < vertexCount; i++)
		{
			vertex     = srcGraph.getVertexAt(i);
			deviceType = _translateDeviceType(vertex.getType());

			planNode = null;
			// On failure the update is closed before throwing. Nodes already added in earlier
			// iterations stay in the model.
			try { planNode = (IPlanNode)nodeClass.newInstance(); }
			catch(Exception ex) { destModel.endUpdate(); throw new IllegalArgumentException("Could not create class: " + nodeClass.getName()); }

			guid  = vertex.getGuid();
			props = srcFacade.getPropertyCollection(guid);

			_copyProperties(props, planNode);
			// DeviceType is stored as an Integer, as the rules compare it; the edge pass below
			// reads its string form and compares it with equals("2715").
			planNode.setProperty("DeviceType", new Integer(deviceType));
			// Any copied WWN value is replaced with an empty string and made read-only.
			planNode.setProperty("WWN", "");
			planNode.setWritable("WWN", false);

			if(deviceType == DeviceTypes.SERVER_GROUP_TYPE)
			planNode.setProperty("Show In Layout", "1");

			// Remember the guid to guid mapping between this hub and the loop
			// that is mapped to it.
			if(vertex.getMappedGuid() != null && deviceType == DeviceTypes.HUB_TYPE)
			{
				// Index 0 is the vertex guid and index 1 the mapped guid. _fixLoopToHubMappings
				// reads them in that order as hub and loop.
				guids       = new IGuid[2];
				guids[0]    = vertex.getGuid();
				guids[1]    = vertex.getMappedGuid();
				loopToHubMappings.add(guids);
			}

			// A repeated guid replaces the earlier map entry, but both nodes stay in the model.
			guidToNodeMap.put(guid, planNode);
			destModel.addNode(planNode);
		}

		// Gather the edges into a set so that there isn't double processing or adding of edges.
		for(i = 0; i < vertexCount; i++)
		{
			vertex = srcGraph.getVertexAt(i);
			vpV    = vertex.getAllVertexPorts();

			size = vpV.size();
			for(j = 0; j < size; j++)
			{
				vp   = (VertexPort)vpV.get(j);
				edge = vp.getEdge();

				// An edge reached from both of its vertex ports is stored once, because the set
				// relies on Edge equality.
				graphEdges.add(edge);
			}
		}

		// Add the edges into the plan.
		iter = graphEdges.iterator();
		// HashSet order is unspecified, so edges reach the model in no fixed order.
		while(iter.hasNext())
		{
			edge = (Edge)iter.next();

			IGuid guid1 = edge.getVertex1().getGuid();
			IGuid guid2 = edge.getVertex2().getGuid();

			VertexPort port1 = edge.getVertexPort1();
			int portType1    = port1.getPortType();

			VertexPort port2 = edge.getVertexPort2();
			int portType2    = port2.getPortType();
			
			IPlanNode pNode1 = (IPlanNode)guidToNodeMap.get(guid1);
			IPlanNode pNode2 = (IPlanNode)guidToNodeMap.get(guid2);

			// Remap the port types when the first end is a 2715 device.
			deviceType1 = pNode1.getPropertyValue("DeviceType");
			// The second check below runs on the already remapped values. With both ends at 2715
			// and types (300, 300), this step gives (305, 300) and the next gives (300, 305).
			if(deviceType1.equals("2715"))
			{
				if(portType1 == 300)
				{
					 portType1 = 305;
					 portType2 = 300;
				}
				else if(portType1 == 301)
				{
					  portType1 = 306;
					  portType2 = 301;
				}
			}

			// Remap the port types when the second end is a 2715 device.
			deviceType1 = pNode2.getPropertyValue("DeviceType");
			if(deviceType1.equals("2715"))
			{
				if(portType2 == 300)
				{
					 portType2 = 305;
					 portType1 = 300;
				}
				else if(portType2 == 301)
				{
					  portType2 = 306;
					  portType1 = 301;
				}
			}
			
			// Edges have some sort of port label info we can pass along
			String portWwn1   = (String)pNode1.getProperty("PortWwn");
			String portWwn2   = (String)pNode2.getProperty("PortWwn");
			// Labels use the port index and vertex label from the graph, not the remapped port
			// types.
			String portLabel1 = PortUtil.getPortLabel(portWwn1, port1.getPortIndex(), edge.getVertex1().getLabel());
			String portLabel2 = PortUtil.getPortLabel(portWwn2, port2.getPortIndex(), edge.getVertex2().getLabel());

			int portIndex1 = port1.getPortIndex();
			int portIndex2 = port2.getPortIndex();
			
			destModel.addEdge(pNode1, portIndex1, portType1, portLabel1, pNode2, portIndex2, portType2, portLabel2);
		}

		// Add edges between the containing nodes and the nodes they contain.
		for(i = 0; i < vertexCount; i++)
		{
			vertex     = srcGraph.getVertexAt(i);
			deviceType = _translateDeviceType(vertex.getType());

			// Only these two device types link to their contained nodes, and they use the
			// port-less addEdge. Contained guids with no node are only logged.
			if(deviceType == DeviceTypes.SERVER_TYPE || deviceType == DeviceTypes.SERVER_GROUP_TYPE)
			{
				IPlanNode theNode = (IPlanNode)guidToNodeMap.get(vertex.getGuid());

				if(vertex.getContainedGuids() != null)
				{
					containedGuids = vertex.getContainedGuids();
					iter           = containedGuids.iterator();

					while(iter.hasNext())
					{
						IGuid containedGuid = (IGuid)iter.next();
						IPlanNode containedNode = (IPlanNode)guidToNodeMap.get(containedGuid);

						if(theNode != null && containedNode != null)
						{
							Debug.println("PlanConverter: Found an HBA-Server connection: " + vertex.getGuid() + ", " + containedGuid);
							destModel.addEdge(theNode, containedNode);
						}
						else
							Debug.println("GraphToPlanConverter.copyGraphToPlanModel: failed to find an hba-server connection");
					}
				}
			}
		}

		// This must run after all edges exist so the loops' connections can be moved. It also runs
		// before the crossing fix, so that fix sees the hub's new position.
		_fixLoopToHubMappings(loopToHubMappings, guidToNodeMap, destModel);

		_fixCrossingConnections(destModel);

		destModel.endUpdate();

		// Loops merged into hubs have already been removed from this map.
		return guidToNodeMap;
	}

	/**
	 * Moves the position and the connections of loops mapped to hubs onto
	 * the hub, and then deletes the loops.
	 */

	private static void _fixLoopToHubMappings(ArrayList loopToHubMappings, HashMap guidToNodeMap, IPlanModel destModel)
	{
		Iterator   iterMappings;
		IGuid[]    guidPair;
		IPlanNode  hub, loop;
		Object     position;
		Collection hubPorts;
		ArrayList  loopPorts;
		Iterator   iter2;
		IPlanPort  port;
		IPlanEdge  ple;
		IPlanNode  connectedNode;
		IPlanPort  otherPort;

		iterMappings = loopToHubMappings.iterator();
		while(iterMappings.hasNext())
		{
			guidPair = (IGuid[])iterMappings.next();

			hub      = (IPlanNode)guidToNodeMap.get(guidPair[0]);
			// The loop is removed from the map so the map returned to callers has no entry for the
			// deleted node.
			loop     = (IPlanNode)guidToNodeMap.remove(guidPair[1]);

			// Move the loop's position to the hub.

			position = loop.getProperty("Position");
			if(position != null)
				hub.setProperty("Position", position);
			else
				Debug.println("GraphToPlanConverter: WARNING: loop's position was null for a loop-to-hub mapping transfer");

			// Move the connections from the loop to the hub.

			hubPorts = hub.getPorts();
			// Existing hub connections are kept; they only trigger a warning.
			if(hubPorts.size() > 0)
				Debug.println("GraphToPlanConverter: SAN-to-Plan conversion: WARNING: hub has connections");

			// The ports are copied so that removing edges below does not change the collection
			// being iterated.
			loopPorts = new ArrayList(loop.getPorts());

			iter2 = loopPorts.iterator();
			while(iter2.hasNext())
			{
				port          = (IPlanPort)iter2.next();
				ple           = port.getEdge();
				connectedNode = port.getOtherNode();
				otherPort     = port.getOtherPort();

				destModel.removeEdge(ple);
				// The hub edge reuses the loop port's number and type on the hub side. No port
				// labels are passed.
				destModel.addEdge(hub, port.getNumber(), port.getType(), connectedNode,
									 otherPort.getNumber(), otherPort.getType());
			}

			// The loop is removed only after all its edges have been moved.
			destModel.removeNode(loop);
		}
	}

	/**
	 * Moves nodes that lie between the ends of a horizontal edge up by 55.
	 */
	private static void _fixCrossingConnections(IPlanModel inModel)
	{
		IPlanEdge edge;
		IPlanNode node1, node2;
		Point     p1, p2, p3;
		int       x1, x2, x3;
		Iterator  iter, iter2;
		IPlanNode node;

		iter = inModel.getEdges().iterator();
		while(iter.hasNext())
		{
			edge  = (IPlanEdge)iter.next();
			node1 = edge.getNode1();
			node2 = edge.getNode2();

			p1 = node1.getPosition();
			p2 = node2.getPosition();

			// Only horizontal edges, whose ends share a y, are considered.
			if(p1.y == p2.y)
			{
				x1 = p1.x;
				x2 = p2.x;

				iter2 = inModel.getNodes().iterator();
				while(iter2.hasNext())
				{
					node = (IPlanNode)iter2.next();

					if(node == node1 || node == node2) continue;

					p3 = node.getPosition();
					if(p3.y != p1.y) continue;

					x3 = p3.x;

					// Only nodes strictly between the ends, in either direction, are moved. With
					// ends at x=100 and x=300 on y=50, a node at (200,50) moves to (200,-5). A
					// node at x=100 stays.
					if((x3 < x1 && x3 > x2) || (x3 > x1 && x3 < x2))
					{
						// A moved node no longer shares the row, so later edges skip it. Edge
						// order therefore affects the result.
						p3.y -= 55;
					}
				}
			}
		}
	}

	/**
	 * Copies all properties from the source property collection to the dest node.
	 */
	private static void _copyProperties(IPropertyCollection srcCollection, IPlanNode destNode)
	{
		Iterator it;
		String   propName;
		Object   propValue;
		String   positionStr;
		Point    position;
		String   isPlannedStr;
		Boolean  plannedVal;
		String   showPorts;

		it = srcCollection.getPropertyNames().iterator();
		while(it.hasNext())
		{
			propName = (String)it.next();
			propValue = srcCollection.getPropertyValue(propName);

			// Raw values are copied first. Position and IsPlannedDevice are then replaced with
			// parsed Point and Boolean values.
			destNode.setPropertyValue(propName, srcCollection.getPropertyValue(propName));
		}
		// A missing Position becomes (0,0).
		positionStr = srcCollection.getPropertyValue("Position");
		position = _parsePointValue(positionStr);
		destNode.setProperty("Position", position);

		isPlannedStr = srcCollection.getPropertyValue("IsPlannedDevice");
		plannedVal   = _parseBooleanValue(isPlannedStr, false);
		destNode.setProperty("IsPlannedDevice", plannedVal);

		showPorts = srcCollection.getPropertyValue("ShowPorts");
		destNode.setShowPorts(_parseBooleanValue(showPorts, false).booleanValue());
	}

	/**
	 * Device type codes pass through unchanged.
	 */
	private static int _translateDeviceType(int fabcel_deviceType)
	{
		return fabcel_deviceType;
	}

	/**
	 * Expects "x,y". "120,45" gives (120,45) and "120" gives (120,0). ",7" gives (7,0) because the
	 * tokenizer skips empty tokens. " 45" fails parseInt and falls back to 0.
	 */
	private static Point _parsePointValue(String pointStr)
	{
		int             x, y;
		StringTokenizer tok;

		if(pointStr == null)
			return new Point(0,0);

		x = 0; y = 0;
		tok = new StringTokenizer(pointStr, ",");
		if(tok.hasMoreTokens())
			x = _parseIntValue(tok.nextToken(), x);
		if(tok.hasMoreTokens())
			y = _parseIntValue(tok.nextToken(), y);

		return new Point(x,y);
	}

	private static int _parseIntValue(String intStr, int defaultValue)
	{
		if(intStr == null)
			return defaultValue;

		try { return Integer.parseInt(intStr); }
		catch(NumberFormatException ex)
		{
			return defaultValue;
		}
	}

	/**
	 * Trimmed, case-insensitive "true" or "false". Anything else, including null, yields the
	 * default.
	 */
	private static Boolean _parseBooleanValue(String boolStr, boolean defaultValue)
	{
		boolean value = defaultValue;
		if(boolStr != null)
		{
			if(boolStr.trim().equalsIgnoreCase("true"))
				return Boolean.TRUE;
			else if(boolStr.trim().equalsIgnoreCase("false"))
				return Boolean.FALSE;
		}

		return (value ? Boolean.TRUE : Boolean.FALSE);
	}
}
