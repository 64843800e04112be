package com.braderex.common.coremodeladapter;

import com.braderex.common.sanutil.DeviceTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * <code>Graph</code> defines a set of vertices and edges between the vertices.
 *
 * @see Vertex
 * @see Edge
 *
 */
public class Graph
{
    // Vertices do not have to have any edges attached.
    private Vector vertices = null;
    // Edges set and get methods perform the links to each Vertex
    private Vector edges = null;

	/**
	  * Discovery Sequence Number.
	  */
	private Long discoverySequence = null;
    private int _nPortCount = 0;
    private long _timeStamp = 0;

    /**
     * Constructor for the Graph object.
     * 
     * @param vertices Vector
     * @param edges Vector
     * @param discoverySequence Long
     */
    public Graph(Vector vertices, Vector edges, Long discoverySequence, int nPortCount, long inTimeStamp)
    {
        // Both Vectors are stored as given and not copied, so the caller and this Graph share
        // them. Either one may be null.
        this.vertices = vertices;
        this.edges = edges;
        this.discoverySequence = discoverySequence;
        _nPortCount = nPortCount;
        _timeStamp = inTimeStamp;
    }

    // **********************************************************************
    // Accessor methods
    // **********************************************************************

    /**
     * Access the Discovery Sequence Number.
     * @return Long
     */
    final public Long getDiscoverySequence() {
        return discoverySequence;
    }

    /**
     * Returns the Port Count.
     */
    public final int getPortCount()
    {
        return _nPortCount;
    }
     /**
     * Returns the TimeStamp.
     */
    public final long getTimeStamp()
    {
        return _timeStamp;
    }
    // **********************************************************************
    // Vertex/Edge add/remove methods.
    // **********************************************************************

    /**
     * Adds the vertex to this object.
     *
     * @param inVertex Vertex
     */
    public void addVertex(Vertex inVertex)
    {
        vertices.add(inVertex);
    }

    /**
     * Removes the vertex from this object.
     *
     * @param inVertex Vertex
     */
    public void removeVertex(Vertex inVertex)
    {
        vertices.remove(inVertex);
    }

    /**
     * Removes the edge from this object.
     *
     * @param inEdge Edge
     */
    public void removeEdge(Edge inEdge)
    {
        edges.remove(inEdge);
    }


    /**
     * This method sorts vertices and edges and then removes
     * isolated loops.
     */
    public void sort()
    {
        // Each list is sorted in place only if present. Loop cleanup runs afterwards and only
        // removes vertices, so the remaining vertices stay in sorted order.
        if (vertices!=null)
            Collections.sort(vertices, new VertexComparator());
        if (edges!=null)
            Collections.sort(edges, new EdgeComparator());
        cleanupIsolatedLoops();
    }

    /**
     *  Returns the number of edges in this graph.
     *
     * @return int number of edges in this graph
     */
    public int getNumberOfEdges()
    {
        // A null list counts as empty.
        if(edges == null) return 0;
        return edges.size();
    }

    /**
     * Returns the number of vertices in this graph
     *
     * @return int number of vertices in this graph
     */
    public int getNumberOfVertices()
    {
        if(vertices == null) return 0;
        return vertices.size();
    }


    /**
     * Get the edge in this graph at the specified index.
     *
     * @param inIndex int
     * @return Edge in this graph at the specified index
     */
    public Edge getEdgeAt(int inIndex) throws ArrayIndexOutOfBoundsException
    {
        // Returns null when there is no edge list. An index out of range throws from Vector.get.
        if(edges==null) return null;
        return (Edge)edges.get(inIndex);
    }

    /**
     * Gets the vertex in this graph at the specified index.
     *
     * @param inIndex int
     * @return Vertex in this graph at the specified index
     */
    public Vertex getVertexAt(int inIndex) throws ArrayIndexOutOfBoundsException
    {
        if(vertices == null) return null;
        return (Vertex)vertices.get(inIndex);
    }

    // **********************************************************************
    // Vector methods
    // **********************************************************************

    /**
     * Access the Vertices of this Graph.
     *
     * Note that this method is indended as an internal interface for the CoreModel Adapter.
     * The caller must not remove or add Vertices from/to the returned Vector. Changes to Vertex
     * states are allowed.
     *
     * @return Vector
     */
    public Vector getVertices() {
        return vertices;
    }

    /**
     * Access the Edges of this Graph.
     *
     * Note that this method is indended as an internal interface for the CoreModel Adapter.
     * The caller must not remove or add Edges from/to the returned Vector. Changes to Edges
     * states are allowed.
     *
     * @return Vector
     */
    public Vector getEdges() {
        return edges;
    }


    // **********************************************************************
    // Other public methods
    // **********************************************************************

    /**
     * Returns true if anything in this graph is flagged as stale.
     *
     * @return true if anything in this graph is flagged as stale
     */
    public boolean isAnythingStale()
    {

        // Returns at the first stale vertex or edge; null lists are skipped.
        if (vertices != null)
        {
            Vertex v = null;
            int size = vertices.size();
            for (int i = 0; i < size;  i++)
            {
                v = (Vertex)vertices.get(i);
                if (v.isStale())
                    return true;
            }
        }
        if (edges != null)
        {
            Edge e = null;
            int size = edges.size();
            for (int i = 0; i < size;  i++)
            {
                e = (Edge)edges.get(i);
                if (e.isStale())
                    return true;
            }
        }
        return false;
    }

    /**
     * Removes all Loop vertices that have no connections from this Graph.
     */
    public void cleanupIsolatedLoops()
    {
        // Matches are collected first and removed afterwards, so the scan below never sees indices
        // shift.
        ArrayList removeVertexList = new ArrayList();

        Vertex v = null;
        int numVertices = getNumberOfVertices();
        for(int i = 0; i < numVertices; i++ )
        {
            // Never null here: with no vertex list, numVertices is 0 and the loop does not run.
            v = getVertexAt(i);
            // 2721 is the Loop device type
            if( v.getConnectionCount() == 0 &&
                v.getType() == DeviceTypes.LOOP_TYPE )
            {
                removeVertexList.add(v);
            }
        }

        for( int i = 0; i < removeVertexList.size(); i++ )
        {
            v = (Vertex)removeVertexList.get(i);
            removeVertex(v);
        }
    }

    // **********************************************************************
    // Private inner classes
    // **********************************************************************

    /**
     * <code>VertexComparator</code> compares two Vertex objects based on
     * key values.
     */
    private class VertexComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            if (!(o1 instanceof Vertex))
                throw new IllegalArgumentException();
            if (!(o2 instanceof Vertex))
                throw new IllegalArgumentException();
            Vertex v1 = (Vertex)o1;
            Vertex v2 = (Vertex)o2;

            // Order is lexicographic on the keys' toString values, so keys with equal strings
            // compare as equal.
            String keyStr1 = v1.getKey().toString();
            String keyStr2 = v2.getKey().toString();

            return keyStr1.compareTo(keyStr2);
        }
        public boolean equals(Object o)
        {
            if(getClass() != o.getClass())
                return false;
            else
                return false;
        }
    }

    /**
     * <code>EdgeComparator</code> compares two Edge objects based on
     * key values and port numbers.
     */
    private class EdgeComparator implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            if (!(o1 instanceof Edge))
                throw new IllegalArgumentException();
            if (!(o2 instanceof Edge))
                throw new IllegalArgumentException();
            Edge edge1 = (Edge)o1;
            Edge edge2 = (Edge)o2;

            // Fetch strings to compare.
            String e1s1 = edge1.getVertex1().getKey().toString();
            String e1s2 = edge1.getVertex2().getKey().toString();

            int e1port1 = edge1.getVertexPort1().getPortIndex();
            int e1port2 = edge1.getVertexPort2().getPortIndex();

            String e2s1 = edge2.getVertex1().getKey().toString();
            String e2s2 = edge2.getVertex2().getKey().toString();

            int e2port1, e2port2;
            e2port1 = edge2.getVertexPort1().getPortIndex();
            e2port2 = edge2.getVertexPort2().getPortIndex();

            // Always normalize so that s1 is less than or equal to s2
            if (e1s1.compareTo(e1s2) > 0)
            {
                String tempStr = e1s1;
                e1s1 = e1s2;
                e1s2 = tempStr;
                int tempInt = e1port1;
                e1port1 = e1port2;
                e1port2 = tempInt;
            }


            if (e2s1.compareTo(e2s2) > 0)
            {
                String tempStr = e2s1;
                e2s1 = e2s2;
                e2s2 = tempStr;
                int tempInt = e2port1;
                e2port1 = e2port2;
                e2port2 = tempInt;
            }

            // Compare the strings
            int compare1 = e1s1.compareTo(e2s1);
            int compare2 = e1s2.compareTo(e2s2);
            // Always false here, so an edge pair whose lower and higher keys both match falls
            // through to the port comparison.
            boolean oldSorting = false;

            // Order is: lower key, then higher key, then port at the lower key, then port at the
            // higher key. For example, A(1)-B(3) sorts before A(2)-B(0) because 1 < 2.
            if (compare1 == 0)
            {
                if (oldSorting ||
                    compare2 != 0)
                    return compare2;

                // Compare the port numbers to provide a better sort
                if (e1port1 < e2port1)
                    return -1;
                if (e1port1 > e2port1)
                    return 1;
                if (e1port2 < e2port2)
                    return -1;
                if (e1port2 > e2port2)
                    return 1;
                return 0;
            }
            return compare1;
        }
        public boolean equals(Object o)
        {
            if(getClass() != o.getClass())
                return false;
            else
                return false;
        }
    }
}
