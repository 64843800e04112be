package com.braderex.common.planning;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/****
 * This class contains useful static functions that will be used by the verification rule
 * classes. Generally these functions are used in the verify routines.
 */
public class VerifierRuleUtil
{
    /**
     * Finds all nodes in the given collection that are of similar type (given devicetype)
     * and then evaluates to see if those particular nodes are connected or not.
     * Returns an arraylist of arrays. Each array is of size 2, and has a pair
     * of like devices connected together.
     * 
     * @param inNodes the collection of nodes to loop through
     * @param inDeviceType the type of the device to consider
     * @return the list of pairs
     */
    public static ArrayList findLikeConnectedPairs(Collection inNodes, int inDeviceType)
    {
        if (inNodes == null) {
            return null;
        }
        ArrayList pairsList = new ArrayList();
        for (Iterator i = inNodes.iterator(); i.hasNext(); ) {
            IPlanNode node = (IPlanNode)i.next();

            // DeviceType must be an Integer on every node and on every neighbour reached through a
            // port.
            int deviceType = ((Integer)node.getProperty("DeviceType")).intValue();
            if (deviceType != inDeviceType) {
                continue;
            }
            for (Iterator iter = node.getPorts().iterator(); iter.hasNext(); ) {
                IPlanPort port = (IPlanPort)iter.next();
    
                IPlanNode otherNode = port.getOtherNode();
    
                int otherDeviceType = ((Integer)otherNode.getProperty("DeviceType")).intValue();
    
                if (otherDeviceType != inDeviceType) {
                    continue;
                }
                // Each link is seen from both ends. Deduplication keeps a single pair per link, in
                // the order it was first found.
                _tryToAddTwoDevices(pairsList, node, otherNode);
            }
        }
        return pairsList;
    }

    /**
     * Finds all nodes in the given collection that match the given set of properties in the
     * property collection, and in turn are also connected to nodes with the same properties.
     * Returns an arraylist of arrays. Each array is of size 2, and has a pair
     * of like devices connected together.
     *
     * This is the same as like connected pairs above, but for a given set of
     * properties instead of the device type
     */
    public static ArrayList findLikeConnectedPairs(Collection inNodes, HashMap srcProperty) {
        if (inNodes == null) {
            return null;
        }
        ArrayList pairsList = new ArrayList();
        Iterator nodesIterator = inNodes.iterator();
        Iterator propertyIterator = srcProperty.keySet().iterator();
        //Iterate through nodes with same properties first
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();
            
            //First check whether the source node belongs to the given set
            if (isRequiredNode(node, srcProperty, -1)) {
                Iterator iter = node.getPorts().iterator();
                while (iter.hasNext()) {
                    IPlanPort port = (IPlanPort)iter.next();
                    IPlanNode otherNode = port.getOtherNode();
    
                    //See if the same set of properties is present on the other node
                    if (isRequiredNode(node, otherNode, srcProperty)) {
                        //Log these two nodes into the return collection
                        _tryToAddTwoDevices(pairsList, node, otherNode);
                    }
                }
            }
        }
        return pairsList;
    }

    /**
     * Given an array of properties, finds all the nodes that match that particular set
     * of properties. Returns a list of such nodes.
     */
    public static ArrayList findNodes(Collection inNodes, HashMap properties)
    {
        if (inNodes == null) {
            return null;
        }
        ArrayList resultList = new ArrayList();
        Iterator nodesIterator = inNodes.iterator();
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();
            if (isRequiredNode(node, properties, -1)) {
                resultList.add(node);
            }
        }
        return resultList;
    }

    /**
     * Given the properties of two nodes, and the nodes themselves, finds if the
     * two nodes are connected. Returns boolean true of false
     */
    public static boolean isRequiredNode(IPlanNode srcNode, IPlanNode dstNode, HashMap property)
    {
        //For each port on this node, see if it's connected to the second node
        for (Iterator iter = dstNode.getPorts().iterator(); iter.hasNext(); ) {
            IPlanPort port = (IPlanPort)iter.next();

            if (port.getOtherNode() == srcNode) {
                //see if the given ports have the same property as in "property"
                if (isRequiredNode(dstNode, property, port.getType())) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Finds all pairs of connected nodes where the first node matches srcProperty
     * and the second node, over the connecting port, matches dstProperty.
     */
    public static ArrayList findConnectedPairs(Collection inNodes, HashMap srcProperty, HashMap dstProperty) {
        if (inNodes == null) {
            return null;
        }
        ArrayList pairsList = new ArrayList();
        Iterator nodesIterator = inNodes.iterator();

        Iterator propertyIterator = srcProperty.keySet().iterator();
        boolean compareResult = true;
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();

            //First check whether the source node belongs to the given set
            if (isRequiredNode(node, srcProperty, -1)) {
                Iterator iter = node.getPorts().iterator();
                while (iter.hasNext()) {
                    IPlanPort port = (IPlanPort)iter.next();
                    IPlanNode otherNode = port.getOtherNode();

                    if (isRequiredNode(node, otherNode, dstProperty)) {
                        //Log these two nodes into the return collection
                        _tryToAddTwoDevices(pairsList, node, otherNode);
                    }
                }
            }
        }
        return pairsList;
    }

    /**
     * Same as above but for nodes connected through an intermediate node
     * matching thruProperty. Each result is {source, destination, intermediate}.
     * If dstProperty is null, srcProperty is used for the destination.
     */
    public static ArrayList findConnectedPairs(
        Collection inNodes,
        HashMap srcProperty,
        HashMap dstProperty,
        HashMap thruProperty)
    {
        if (inNodes == null) {
            return null;
        }
        ArrayList pairsList = new ArrayList();
        Iterator nodesIterator = inNodes.iterator();

        Iterator propertyIterator = srcProperty.keySet().iterator();
        boolean compareResult = true;
        //Iterate through nodes with same properties first
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();

            //First check whether the source node belongs to the given set
            if (isRequiredNode(node, srcProperty, -1)) {
                for (Iterator thruNodeIterator = node.getPorts().iterator(); thruNodeIterator.hasNext(); ) {
                    IPlanPort thruPort = (IPlanPort)thruNodeIterator.next();
                    IPlanNode thruNode = thruPort.getOtherNode();

                    if (isRequiredNode(node, thruNode, thruProperty)) {
                        for (Iterator dstNodeIterator = thruNode.getPorts().iterator(); dstNodeIterator.hasNext(); ) {
                            IPlanPort dstPort = (IPlanPort)dstNodeIterator.next();
                            IPlanNode dstNode = dstPort.getOtherNode();

                            HashMap property = dstProperty;
                            if (property == null) {
                                property = srcProperty;
                            }
                            if (dstNode != node && isRequiredNode(thruNode, dstNode, property)) {
                                // Results here are three-element arrays. A triple whose first two
                                // nodes are swapped but whose intermediate is the same counts as
                                // already present.
                                _tryToAddTwoDevices(pairsList, node, dstNode, thruNode);
                            }
                        }
                    }
                }
            }
        }
        return pairsList;
    }

    /**
     * Given two subsets, finds all pairs of connected nodes where a node of one
     * subset is connected to a node that does not match the other subset.
     * Returns the result as a list of pairs of devices.
     */
    public static ArrayList findNotConnectedPairs(Collection inNodes, HashMap srcProperty, HashMap dstProperty)
    {
        if (inNodes == null) {
            return null;
        }
        ArrayList pairsList = new ArrayList();
        Iterator nodesIterator = inNodes.iterator();
        Iterator propertyIterator = srcProperty.keySet().iterator();

        //Iterate through nodes with same properties first
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();
            
            //First check whether the source node belongs to the given set
            if (isRequiredNode(node, srcProperty, -1)) {
                Iterator iter = node.getPorts().iterator();
                while (iter.hasNext()) {
                    IPlanPort port = (IPlanPort)iter.next();
                    IPlanNode otherNode = port.getOtherNode();
    
                    //Otherwise, see if it's not the same node as in dstProperty
                    if (!isRequiredNode(node, otherNode, dstProperty)) {
                        //Log these two nodes into the return collection
                        _tryToAddTwoDevices(pairsList, node, otherNode);
                    }
                }
            }
        }

        //And vice versa
        nodesIterator = inNodes.iterator();
        propertyIterator = dstProperty.keySet().iterator();
        while (nodesIterator.hasNext()) {
            IPlanNode node = (IPlanNode)nodesIterator.next();
            if (isRequiredNode(node, dstProperty, -1)) {
                Iterator iter = node.getPorts().iterator();
                while (iter.hasNext()) {
                    IPlanPort port = (IPlanPort)iter.next();
                    IPlanNode otherNode = port.getOtherNode();
    
                    if (!isRequiredNode(node, otherNode, srcProperty)) {
                        //Log these two nodes into the return collection
                        _tryToAddTwoDevices(pairsList, node, otherNode);
                    }
                }
            }
        }
        return pairsList;
    }
    
    /**
     * Given the properties of a node, and the node itself,
     * finds if the given node matches all the given properties.
     * Returns boolean true of false
     * The port type, if not -1, is the type of the port through which
     * the node is reached, and is used for the "PortType" property.
     *
     * For e.g.: to find if the node n1 reached over port type pt1 belongs to
     * the class represented by srcProperty, we'll invoke this function
     * as:
     * isRequiredNode(n1, srcProperty, pt1)
     * (Note that srcProperty is the comparator properties as passed by the
     * rule definition)
     */
    public static boolean isRequiredNode(IPlanNode node, HashMap property, int portType)
    {
        Iterator propertyIterator = property.keySet().iterator();
        
        //Return to false if there's anything wrong
        boolean isRequiredNode = false;
        while (propertyIterator.hasNext()) {
            Object propertyValue = null;
            String propValue = null;
            String str = null;
            int op = 0;

            //Assume it's true. Make it false in case it's not
            isRequiredNode = true;
            String propertyName = (String)propertyIterator.next();
            boolean compareResult = false;
            //See if it's the property on the port
            if (propertyName.equalsIgnoreCase("PortType")) {
                Object value = property.get(propertyName);

                if (value instanceof ArrayList) {
                    ArrayList notEqualsList = new ArrayList();
                    //Equal values are or'ed, not-equal values are and'ed.
                    ArrayList valueList = (ArrayList)value;
                    for (int i = 0; i < valueList.size(); i++) {
                        str = (String)valueList.get(i);
                        op = Integer.parseInt(str.substring(0, 1));
                        propValue = str.substring(1, str.length());
                        propertyValue = RulesParserUtil.mapToPropertyValue(propValue);

                        // Operator 6 entries are OR-ed together. All other entries are AND-ed, and
                        // that group succeeds as a whole. Either group succeeding is enough. For
                        // example, two operator-6 entries with operands A and B accept a node
                        // whose value is A or B.
                        if (op == 6) {
                            if (_checkPort(node, propertyValue, op, portType)) {
                                compareResult = true;
                            }
                        }
                        else {
                            notEqualsList.add(valueList.get(i));
                        }
                    }

                    if (notEqualsList.size() > 0) {
                        boolean notEquals = true;
                        for (int i = 0; i < notEqualsList.size(); i++) {
                            str = (String)notEqualsList.get(i);
                            op = Integer.parseInt(str.substring(0, 1));
                            propValue = str.substring(1, str.length());
                            propertyValue = RulesParserUtil.mapToPropertyValue(propValue);
                            if (!_checkPort(node, propertyValue, op, portType)) {
                                notEquals = false;
                            }
                        }
                        if (notEquals) {
                            compareResult = true;
                        }
                    }
                }
                else {
                    str = (String)value;
                    op = Integer.parseInt(str.substring(0, 1));
                    propValue = str.substring(1, str.length());
                    propertyValue = RulesParserUtil.mapToPropertyValue(propValue);
                    compareResult = _checkPort(node, propertyValue, op, portType);
                }
            }
            else {
                //See if the values / operands are arraylist
                propertyValue = property.get(propertyName);
                // Other keys are looked up as node properties under their exact name.
                Object nodePropertyValue = node.getProperty(propertyName);
                if (propertyValue instanceof ArrayList) {
                    ArrayList valueList = (ArrayList)propertyValue;
                    boolean foundNode = false;

                    ArrayList notEqualsList = new ArrayList();
                    //Equal values are or'ed, not-equal values are and'ed.
                    for (int i = 0; i < valueList.size(); i++) {
                        str = (String)valueList.get(i);
                        op = Integer.parseInt(str.substring(0, 1));
                        propValue = str.substring(1, str.length());
                        propertyValue = RulesParserUtil.mapToPropertyValue(propValue);

                        if (op == 6) {
                            if (_compareValues(propertyValue, nodePropertyValue, op)) {
                                foundNode = true;
                            }
                        }
                        else {
                            notEqualsList.add(valueList.get(i));
                        }
                    }

                    if (notEqualsList.size() > 0) {
                        boolean notEquals = true;
                        for (int i = 0; i < notEqualsList.size(); i++) {
                            str = (String)notEqualsList.get(i);
                            op = Integer.parseInt(str.substring(0, 1));
                            propValue = str.substring(1, str.length());
                            propertyValue = RulesParserUtil.mapToPropertyValue(propValue);
                            if (!_compareValues(propertyValue, nodePropertyValue, op)) {
                                notEquals = false;
                            }
                        }
                        if (notEquals) {
                            foundNode = true;
                        }
                    }

                    if (foundNode) {
                        compareResult = true;
                    }
                }
                else {
                    str = (String)propertyValue;
                    op = Integer.parseInt(str.substring(0, 1));
                    
                    propValue = str.substring(1, str.length());
                        
                    //See if property values match
                    propertyValue = RulesParserUtil.mapToPropertyValue(propValue);
                    compareResult = _compareValues(propertyValue, nodePropertyValue, op);
                }
            }
            if (compareResult == false) {
                isRequiredNode = false;
                break;
            }
        }
        return isRequiredNode;
    }
    
    /**
     * Local helper method
     */
    private static boolean _compareValues(Object propertyValue, Object nodePropertyValue, int op) {
        boolean compareResult = false;
        // The operand's type decides the comparison. Integers compare by value, and Strings with
        // equals.
        if (propertyValue instanceof Integer) {
            // A type mismatch returns false before the operator is applied. So a negated test also
            // fails when the node's value is missing or of another type.
            if (!(nodePropertyValue instanceof Integer)) {
                return false;
            }
            if (((Integer)propertyValue).intValue() == ((Integer)nodePropertyValue).intValue()) {
                compareResult = true;
            }
            else {
                compareResult = false;
            }
        }
        else if (propertyValue instanceof String) {
            // "*" matches any node value and returns true even under a negating operator.
            if (((String)propertyValue).equals("*")) {
                return true;
            }
            if (!(nodePropertyValue instanceof String)) {
                return false;
            }
            if (((String)propertyValue).equals((String)nodePropertyValue)) {
                compareResult = true;
            }
            else {
                compareResult = false;
            }
        }
        // Operator 6 keeps the comparison result, and any other operator inverts it. An operand
        // that is neither Integer nor String therefore gives false under 6 and true otherwise.
        if (op == 6) {
            return compareResult;
        }
        else {
            return !compareResult;
        }
    }


    /**
     * Compares the given port type value using the operator, either against
     * srcPortType or, if that is -1, against any of the node's ports.
     */
    private static boolean _checkPort(IPlanNode node, Object portValue, int op, int srcPortType) {
        Integer portType = null;
        boolean compareResult = false;
        if (portValue instanceof Integer) {
            portType = (Integer)portValue;
            // With no specific port (-1), operator 6 is true if any port has the type. Other
            // operators are true if any port has a different type, not only when no port has it. A
            // node with no ports gives false either way.
            if (srcPortType == -1) {
                for (Iterator portIterator = node.getPorts().iterator(); portIterator.hasNext(); ) {
                    IPlanPort port = (IPlanPort)portIterator.next();
                    if (op == 6) {
                        if (port.getType() == portType.intValue()) {
                            compareResult = true;
                        }
                    }
                    else if (port.getType() != portType.intValue()) {
                        compareResult = true;
                    }
                }
                return compareResult;
            }
            else if (op == 6) {
                if (srcPortType == portType.intValue()) {
                    compareResult = true;
                }
            }
            else if (srcPortType != portType.intValue()) {
                compareResult = true;
            }
            return compareResult;
        }
        // A non-Integer port operand never matches, under any operator.
        return false;
    }

    /**
     * Local helper method
     */
    private static void _tryToAddTwoDevices(ArrayList pairList, IPlanNode node1, IPlanNode node2) {
        // The comparison is by identity, ignoring the order within the pair. It scans the whole
        // list on each add. Every entry is assumed to hold at least two nodes.
        for (Iterator iter = pairList.iterator(); iter.hasNext(); ) {
            IPlanNode nodePair[] = (IPlanNode [])iter.next();
            if (nodePair[0] == node1 && nodePair[1] == node2) {
                //Already added. Do nothing
                return;
            }
            else if (nodePair[0] == node2 && nodePair[1] == node1) {
                //It's being added in reverse
                return;
            }
        }
        pairList.add(new IPlanNode[] {node1, node2});
    }
    
    /**
     * Same as above but for 3 nodes
     */
    private static void _tryToAddTwoDevices(ArrayList pairList, IPlanNode node1, IPlanNode node2, IPlanNode node3) {
        for (Iterator iter = pairList.iterator(); iter.hasNext(); ) {
            IPlanNode [] nodePair = (IPlanNode [])iter.next();
            // Entries that are not triples are skipped, so pairs and triples can share one list.
            if (nodePair.length != 3) {
                continue;
            }
            if (nodePair[0] == node1 && nodePair[1] == node2 && nodePair[2] == node3) {
                //Already added. Do nothing
                return;
            }
            else if (nodePair[0] == node2 && nodePair[1] == node1 && nodePair[2] == node3) {
                //It's being added in reverse
                return;
            }
        }
        pairList.add(new IPlanNode [] {node1, node2, node3});
    }

}
