/*
 * Converts a plan model (its nodes, their ports, the edges between them, and each object's
 * property map) to and from a flat java.util.Properties table. writePlan numbers nodes and ports
 * in iteration order, writes each object's property key list and typed values through one shared
 * SerializerFacade, and adds a checksum of the node and edge counts. readPlan checks that
 * checksum, creates the nodes in index order inside a single model update, then adds the edges by
 * stored node index and restores port properties from the node's port keys. Values are stored as
 * class name, a slash, then a type-specific string, and only Integer, Boolean, Point and String
 * values are handled.
 */
package com.braderex.common.planning;

import com.braderex.common.exception.ParseException;

import java.awt.Point;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.StringTokenizer;

/**
 * Supports reading and writing of plans to Java Properties objects.
 */
public class PropertiesSerializer 
{
    /**
     * Passed to Properties.store as the comment written at the top of the output.
     */
    private static final String PLAN_HEADER = "BradeRex Plan";

    /**
     * Holds the sum of the node and edge counts, which _isValidPlan checks before anything is
     * read.
     */
    private static final String PLAN_CHECKSUM_KEY = "csm";
    private static final String VERSION_KEY = "version";
    private static final String VERSION_1_0 = "1.0";

    private static final String NODE_KEY = "node";
    private static final String PORT_KEY = "port";
    private static final String NODE_COUNT_KEY = "nodeCount";

    private static final String EDGE_COUNT_KEY = "edgeCount";
    private static final String NODE1_KEY = "node1";
    private static final String NODE2_KEY = "node2";
    private static final String PORT1_KEY = "port1";
    private static final String PORT2_KEY = "port2";

    private static final String PROPERTIES_KEY = "properties";
    private static final String PROPERTY_KEY = "property";

    /**
     * Edge entries use this prefix plus the edge index, e.g. "connection0.node1" holds the index
     * of the first node of edge 0.
     */
    private static final String EDGE_KEY = "connection";

    /**
     * Joins key parts, giving keys such as "node2.port1.properties".
     */
    private static final String KEY_SEP = ".";
    /**
     * Separates the property names in a key list and the two coordinates of a Point.
     */
    private static final String LIST_SEP = ",";

    /**
     * A single static instance serves every read and write; its serializer map is filled in the
     * constructor and only read afterwards.
     */
    private static SerializerFacade _serializerFacade = new SerializerFacade();

    /**
     * Reads a plan from a properties input stream
     *
     * @param is Input stream to read from
     * @param model Model that should be populated
     * @param nodeClass Class of nodes that should be created on the model
     */
    public static void readPlan(InputStream is, IPlanModel model, Class nodeClass)
            throws IOException, InvalidPlanFormatException
    {
        // Loads every entry before the checksum check, so a bad stream fails here with IOException
        // and the model is not touched.
        Properties props = new Properties();
        props.load(is);
        
        // A missing or non-numeric count or checksum also fails this check, so the Integer parsing
        // of the counts below only runs on numeric values.
        if (!_isValidPlan(props)) {
            throw new InvalidPlanFormatException("Bad checksum");
        }

        // Nodes are kept in creation order so an edge's stored node index can be looked up by
        // position.
        ArrayList nodes = new ArrayList();
        HashMap ports = new HashMap();
        try {
            // The normal path and every caught exception path call endUpdate to close this
            // update.
            model.beginUpdate();

            //read nodes
            int nodeCount = new Integer(props.getProperty(NODE_COUNT_KEY)).intValue();
            // Loop index i becomes the node's key suffix, matching the index writePlan gave that
            // node.
            for (int i = 0; i < nodeCount; i++) {
                IPlanNode node = null;
                try {
                    // nodeClass must be an IPlanNode with a no-argument constructor that
                    // newInstance can call.
                    node = (IPlanNode)nodeClass.newInstance();
                }
                catch (Exception ex) {
                    // The update is ended before throwing, so the RuntimeException handler below
                    // sees isUpdating() false and rethrows this IllegalArgumentException
                    // unwrapped.
                    model.endUpdate();
                    throw new IllegalArgumentException("Could not create class: " +
                            nodeClass.getName());
                }

                // For i = 2 the node's entries are read from keys beginning "node2.", such as
                // "node2.properties".
                String nodeBaseKey = NODE_KEY + i;
                _readProperties(props, nodeBaseKey, node);
                // writePlan stores this flag as the string "true" or "false". Any other stored
                // value, or none, turns ports off.
                String showPorts = (String) node.getProperty("ShowPorts");
                // The stored value comes back through the facade, so an entry
                // "java.lang.String/true" yields the String "true" and turns ports on.
                if (Boolean.TRUE.toString().equals(showPorts)) {
            	node.setShowPorts(true);               	  
                }
                else {
            	node.setShowPorts(false);
                }
                // The position in this list must equal the index writePlan stored, or edges would
                // join the wrong nodes.
                nodes.add(node);
                model.addNode(node);
            }

            //read edges
            int edgeCount = new Integer(props.getProperty(EDGE_COUNT_KEY)).intValue();
            // Edges are read only after every node exists, since each one refers to nodes by
            // index.
            for (int i = 0; i < edgeCount; i++) {
                String edgeBaseKey = EDGE_KEY + i;
                // A missing index entry makes parseInt throw NumberFormatException, which the
                // handler below turns into InvalidPlanFormatException.
                int firstNodeIdx = Integer.parseInt(
                        props.getProperty(edgeBaseKey + KEY_SEP + NODE1_KEY));
                int secondNodeIdx = Integer.parseInt(
                        props.getProperty(edgeBaseKey + KEY_SEP + NODE2_KEY));
                int firstPortIdx = Integer.parseInt(
                        props.getProperty(edgeBaseKey + KEY_SEP + PORT1_KEY));
                int secondPortIdx = Integer.parseInt(
                        props.getProperty(edgeBaseKey + KEY_SEP + PORT2_KEY));
                // The model creates the edge between the two nodes; the stored port indexes are
                // not used to pick ports, only to find the port property keys below.
                IPlanEdge edge = model.addEdge((IPlanNode)(nodes.get(firstNodeIdx)),
                        (IPlanNode)(nodes.get(secondNodeIdx)));
                _readProperties(props, edgeBaseKey, edge);
                // Port properties sit under the owning node's key, e.g. "node0.port1", and are
                // applied to the port the model gave the new edge; port entries are only read
                // through edges, so a port with no edge keeps none of its written properties.
                _readProperties(props, 
                        NODE_KEY + Integer.toString(firstNodeIdx) + KEY_SEP +
                                PORT_KEY + Integer.toString(firstPortIdx),
                                edge.getPort1());
                _readProperties(props,
                        NODE_KEY + Integer.toString(secondNodeIdx) + KEY_SEP +
                                PORT_KEY + Integer.toString(secondPortIdx),
                                edge.getPort2());
            }

            // Ends the update on success; each failure path ends it separately before throwing.
            model.endUpdate();
        }
        catch (ParseException ex) {
            // Raised by a property value that the facade cannot decode, such as an unknown class
            // name or a missing slash.
            model.endUpdate();
            throw new InvalidPlanFormatException(ex);
        }
        catch (NumberFormatException ex) {
            model.endUpdate();
            throw new InvalidPlanFormatException(ex);
        }
        catch (RuntimeException ex) {
            // Any other fault in the plan's entries (a node or port index out of range, a value
            // of the wrong type) also ends the update; a failed node creation has ended it already.
            if (!model.isUpdating()) {
                // Only the failed node creation gets here, as it has already ended the update.
                throw ex;
            }
            model.endUpdate();
            throw new InvalidPlanFormatException(ex);
        }
    }

    /**
     * Writes a plan to a properties output stream
     *
     * @param os Output stream to write to
     * @param model Model to write
     * @param nodes Collection of nodes to write (null implies all nodes in model)
     */
    public static void writePlan(OutputStream os, IPlanModel model, Collection nodes)
            throws IOException
    {
        // nodeMap and portMap record the index given to each node and port so edge entries can
        // refer to them by number.
        Properties props = new Properties();
        HashMap nodeMap = new HashMap();
        HashMap portMap = new HashMap();

        //write the version of the plan file format
        props.setProperty(VERSION_KEY, VERSION_1_0);

        Collection edges;
        // Null means the whole model; otherwise the edges are taken from PlanUtil.getEdgeSet for
        // the given nodes.
        if (nodes == null) {
            nodes = model.getNodes();
            edges = model.getEdges();
        }
        else {
            edges = PlanUtil.getEdgeSet(nodes);
        }

        //write nodes
        props.setProperty(NODE_COUNT_KEY, Integer.toString(nodes.size()));
        Iterator nit;
        Iterator pit;
        int nodeIdx = 0;
        // nodeIdx counts up with the iterator, so the iteration order of the collection fixes each
        // node's index.
        for (nit = nodes.iterator(); nit.hasNext(); ++nodeIdx) {
            IPlanNode node = (IPlanNode)nit.next();
            // Stored as an Integer so the edge loop can write it back as text.
            nodeMap.put(node, new Integer(nodeIdx));
            String nodeKey = NODE_KEY + nodeIdx;
            Boolean showPorts = new Boolean(node.isShowPorts());
            // Writes the flag into the node's own property map, so it is saved with the other
            // properties and also changes the live node.
            node.setPropertyValue("ShowPorts", showPorts.toString());
            _writeProperties(props, nodeKey, node);
            int portIdx = 0;
            // Port indexes restart at 0 for each node, so the second port of node 3 is written
            // under "node3.port1".
            for (pit = node.getPorts().iterator(); pit.hasNext(); ++portIdx) {
                IPlanPort port = (IPlanPort)pit.next();
                portMap.put(port, new Integer(portIdx));
                String portKey = nodeKey + KEY_SEP + PORT_KEY + portIdx;
                _writeProperties(props, portKey, port);
            }
        }

        //write edges
        props.setProperty(EDGE_COUNT_KEY, Integer.toString(edges.size()));
        int edgeIdx = 0;
        for (Iterator eit = edges.iterator(); eit.hasNext(); ++edgeIdx) {
            IPlanEdge edge = (IPlanEdge)eit.next();
            String edgeKey = EDGE_KEY + edgeIdx;
            // Both ends of every edge must belong to the written nodes, since the indexes come
            // from nodeMap and portMap filled above.
            props.setProperty(edgeKey + KEY_SEP + NODE1_KEY,
                    ((Integer)nodeMap.get(edge.getPort1().getNode())).toString());
            props.setProperty(edgeKey + KEY_SEP + NODE2_KEY,
                    ((Integer)nodeMap.get(edge.getPort2().getNode())).toString());
            props.setProperty(edgeKey + KEY_SEP + PORT1_KEY,
                    ((Integer)portMap.get(edge.getPort1())).toString());
            props.setProperty(edgeKey + KEY_SEP + PORT2_KEY,
                    ((Integer)portMap.get(edge.getPort2())).toString());
            _writeProperties(props, edgeKey, edge);
        }

        // Uses the same node and edge counts written above, so _isValidPlan can recompute the sum
        // from them on read.
        _writeChecksum(props, nodes, edges);

        props.store(os, PLAN_HEADER);
    }

    //read the checksum stored in a properties class contents to determine
    //if the table is in a valid format
    private static boolean _isValidPlan(Properties props)
    {
        // Any missing or non-numeric entry throws inside the try and is reported as an invalid
        // plan.
        try {
            int csum = Integer.parseInt(props.getProperty(PLAN_CHECKSUM_KEY));
            int nodeCount = Integer.parseInt(props.getProperty(NODE_COUNT_KEY));
            int edgeCount = Integer.parseInt(props.getProperty(EDGE_COUNT_KEY));
            // For a plan with 3 nodes and 2 edges the stored value must be 5.
            if (csum != _calcChecksum(nodeCount, edgeCount)) {
                return false;
            }
            return true;
        }
        catch (Exception ex) {
            return false;
        }
    }

    //write a checksum to ensure plan integrity (counts nodes and edges)
    private static void _writeChecksum(Properties props, Collection nodes, Collection edges)
    {
        int csum = _calcChecksum(nodes.size(), edges.size());
        props.setProperty(PLAN_CHECKSUM_KEY, "" + csum);
    }

    /**
     * Only the sum is kept, so 3 nodes with 2 edges and 2 nodes with 3 edges give the same value
     * of 5.
     */
    private static int _calcChecksum(int nodeCount, int edgeCount)
    {
        return nodeCount + edgeCount;
    }

    //read an object's properties from a properties table
    private static void _readProperties(Properties props, String baseKey,
            IPlanObject object) throws ParseException
    {
        // For baseKey "node0" the key list "Name,ShowPorts" under "node0.properties" leads to
        // values under "node0.property.Name" and "node0.property.ShowPorts"; a missing list sets
        // nothing.
        ArrayList propList = _readListProperty(props, baseKey + KEY_SEP + PROPERTIES_KEY);
        String propBaseKey = baseKey + KEY_SEP + PROPERTY_KEY + KEY_SEP;
        for (Iterator it = propList.iterator(); it.hasNext(); ) {
            String propKey = (String)it.next();
            Object propValue = _readObjectProperty(props, propBaseKey + propKey);
            object.setProperty(propKey, propValue);
        }
    }

    // read a list of property keys from a properties table
    private static ArrayList _readListProperty(Properties props, String key)
    {
        // StringTokenizer skips empty tokens, so an empty or "," string gives an empty list, and a
        // property name must not contain a comma or it splits in two.
        ArrayList list = new ArrayList();
        String listStr = props.getProperty(key);
        if (listStr != null) {
            for (StringTokenizer st = new StringTokenizer(listStr, LIST_SEP); st.hasMoreTokens(); ) {
                String tok = st.nextToken();
                list.add(tok);
            }
        }
        return list;
    }

    //read a serialized object from a properties table
    private static Object _readObjectProperty(Properties props, String key) throws ParseException
    {
        // A missing entry gives null from getProperty, which the facade returns as a null value.
        String value = props.getProperty(key);
        return _serializerFacade.fromString(value);
    }

    //write an object's properties to a properties table
    private static void _writeProperties(Properties props, String baseKey,
            IPlanObject object)
    {
        //write property key list

        StringBuffer buf = new StringBuffer();
        // Keys are taken once as an array so the key list and the value loop use the same order.
        String[] propKeys = new String[object.getPropertyKeys().size()];
        propKeys = (String[])(object.getPropertyKeys().toArray(propKeys));
        int max = propKeys.length;
        // Joins the names with commas and no trailing separator; an object with no properties gets
        // an empty list string.
        for (int i = 0; i < max; i++) {
            buf.append(propKeys[i]);
            if (i < max - 1) {
                buf.append(LIST_SEP);
            }
        }
        props.setProperty(baseKey + KEY_SEP + PROPERTIES_KEY, buf.toString());

        //write properties

        String basePropertyKey = baseKey + KEY_SEP + PROPERTY_KEY + KEY_SEP;
        // A null value writes no entry, but its name stays in the key list, so on read that key is
        // set to null.
        for (int i = 0, max2 = propKeys.length; i < max2; ++i) {
            _writeObjectProperty(props,
                    basePropertyKey + propKeys[i], object.getProperty(propKeys[i]));
        }
    }

    //write a serialized object to a properties table
    private static void _writeObjectProperty(Properties props, String key, Object value)
    {
        if (value != null) {
            props.setProperty(key, _serializerFacade.toString(value));
        }
    }

    //
    // facade for resolving serializers
    //

    private static class SerializerFacade implements ObjectSerializer
    {
        /**
         * Keyed by exact runtime class, so a subclass of a supported type has no serializer.
         */
        private HashMap _serializers = new HashMap();
        private static char CLASS_SEP = '/';

        public SerializerFacade() {
            _serializers.put(Integer.class, new IntegerSerializer());
            _serializers.put(Boolean.class, new BooleanSerializer());
            _serializers.put(Point.class, new PointSerializer());
            _serializers.put(String.class, new StringSerializer());
        }

        /**
         * A Point(3, 4) becomes "java.awt.Point/3,4" and the String "abc" becomes
         * "java.lang.String/abc".
         */
        public String toString(Object o) {
            ObjectSerializer ser = getSerializer(o);
            return o.getClass().getName() + CLASS_SEP + ser.toString(o);
        }

        /**
         * A missing entry maps to null instead of a parse error.
         */
        public Object fromString(String s) throws ParseException {
            if (s == null) {
                return null;
            }

            try {
                // Splits at the first slash, so a String value that itself contains slashes is
                // kept whole after it.
                int sepIdx = s.indexOf(CLASS_SEP);
                String typeStr = s.substring(0, sepIdx);
                // Class.forName loads the class named in the entry; any failure here, or an
                // unsupported class giving a null serializer, ends in the ParseException below.
                Class type = Class.forName(typeStr);
                ObjectSerializer ser = (ObjectSerializer)_serializers.get(type);
                return ser.fromString(s.substring(sepIdx + 1));
            }
            catch (Exception ex) {
                throw new ParseException("could not convert " + s + " to an object.", ex);
            }
        }

        /**
         * Throws for any unsupported class rather than returning null, so writePlan fails on such
         * a property.
         */
        private ObjectSerializer getSerializer(Object o) {
            ObjectSerializer ser = (ObjectSerializer)_serializers.get(o.getClass());
            if (ser == null) {
                throw new IllegalArgumentException(
                        "don't know how to serialize " + o.getClass());
            }
            return ser;
        }
    }

    //
    // Property serializers
    //

    // provides a convenient interface for conversion of property objects to string
    // form that can be serialized to the properties table as a string
    private static interface ObjectSerializer {
        /**
         * Each implementation must make fromString accept what its toString produced.
         */
        public String toString(Object o);
        public Object fromString(String s) throws ParseException;
    }

    // serializer for integers (Integer instance)
    private static class IntegerSerializer implements ObjectSerializer {
        public String toString(Object o) {
            return o.toString();
        }

        public Object fromString(String s) throws ParseException {
            try {
                // Non-numeric text such as "12a" becomes a ParseException carrying the
                // NumberFormatException message.
                return new Integer(s);
            }
            catch (NumberFormatException ex) {
                throw new ParseException(ex.getMessage(), ex);
            }
        }
    }

    // serializer for boolean properties (Boolean instance)
    private static class BooleanSerializer implements ObjectSerializer {
        public String toString(Object o) {
            return o.toString();
        }

        public Object fromString(String s) throws ParseException {
              // Never fails: any text other than "true" in any letter case gives false.
              return Boolean.valueOf(s);
        }
    }

    // serializer for arbitrary strings (java.lang.String instance)
    private static class StringSerializer implements ObjectSerializer {
        public String toString(Object o) {
            return (String)o;
        }

        public Object fromString(String s) {
            return s;
        }
    }

    // serializer for java.awt.Point objects
    private static class PointSerializer implements ObjectSerializer {
        /**
         * Writes "x,y", so Point(3, 4) becomes "3,4".
         */
        public String toString(Object o) {
            return Integer.toString(((Point)o).x) + LIST_SEP +
                Integer.toString(((Point)o).y);
        }

        public Object fromString(String s) throws ParseException {
            // Fewer than two tokens throws NoSuchElementException, turned into a ParseException; a
            // non-numeric token throws NumberFormatException, which the facade wraps; tokens after
            // the second are ignored.
            StringTokenizer st = new StringTokenizer(s, LIST_SEP);
            try {
                int x = (new Integer(st.nextToken())).intValue();
                int y = (new Integer(st.nextToken())).intValue();
                return new Point(x, y);
            }
            catch (NoSuchElementException ex) {
                throw new ParseException("Error reading point", ex);
            }
        }
    }
}
