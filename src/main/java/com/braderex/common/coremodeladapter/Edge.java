package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.IFCPort;

/**
 * <code>Edge</code> defines the connectivity between two vertex objects.
 *
 * @see Vertex
 */
public class Edge
{
    // Vertex ports of the edge
    private VertexPort vertexPort1;
    private VertexPort vertexPort2;
    private boolean _stale;
    //
    // Originating and Terminating Edge Keys from the CoreModel objects.
    // This is used when we need to delete the actual real CoreModel link. It stores
    // pointers to the actual represantative edges in the CoreModel.
    //
    private Object _originatingEdgeKey = null;
    private Object _terminatingEdgeKey = null;

    /**
     * Constructor for the Edge object.
     *
     * @param vertex1 The vertex object that serves as end point of the edge.
     * @param port1 The port index associated with the edge at vertex1.
     */
    public Edge(Vertex vertex1, int port1, int portType1, IFCPort fcPort1,
            Vertex vertex2, int port2, int portType2, IFCPort fcPort2)
    {
        this(vertex1, port1, portType1, fcPort1, vertex2, port2, portType2, fcPort2,false);
    }

    /**
     * Neither end has a Fibre Channel port, and the edge starts out not stale.
     */
    public Edge(Vertex vertex1, int port1, int portType1,
	  	Vertex vertex2, int port2, int portType2)
  	{
        this(vertex1, port1, portType1, null, vertex2, port2, portType2,null,false);
  	}
    /**
     * Only the first end carries a Fibre Channel port; the second end's port is null.
     */
    public Edge(Vertex vertex1, int port1, int portType1, IFCPort fcPort1,
            Vertex vertex2, int port2, int portType2)
      {
        this(vertex1, port1, portType1, fcPort1, vertex2, port2, portType2,null,false);
      }
    /**
     * Constructor for the Edge object.
     *
     * @param vertex1 The vertex object that serves as end point of the edge.
     * @param port1 The port index associated with the edge at vertex1.
     * @param portType1 The type of port1.
     * @param vertex2 The second vertex.
     * @param port2 The port index associated with the second vertex.
     * @param portType2 The type of port2.
     */
    public Edge(Vertex vertex1, int port1, int portType1, IFCPort fcPort1, Vertex vertex2, int port2,
            int portType2, IFCPort fcPort2,boolean stale)
    {
        // Set the first VertexPort data and notify Vertex to add to its list
        vertexPort1 = new VertexPort(this, vertex1, port1, portType1, fcPort1);
        // Adding the port to its vertex is what makes the edge reachable from that vertex.
        // destroy() undoes this and the matching step below.
        vertex1.addVertexPort(vertexPort1);
        // Set the second VertexPort data and notify Vertex to add to its list
        vertexPort2 = new VertexPort(this, vertex2, port2, portType2, fcPort2);
        vertex2.addVertexPort(vertexPort2);
        _stale = stale;
    }

    /**
     * Gets the first VertexPort.
     *
     * @return The first VertexPort
     */
    final public VertexPort getVertexPort1()
    {
        return vertexPort1;
    }

    /**
     * Gets the second VertexPort.
     *
     * @return The second VertexPort
     */
    final public VertexPort getVertexPort2()
    {
        return vertexPort2;
    }

    /**
     * Gets the vertex at the first end point.
     *
     * @return The vertex of the first VertexPort.
     */
    public Vertex getVertex1()
    {
        return vertexPort1.getVertex();
    }

    /**
     * Gets the vertex at the second end point.
     *
     * @return The vertex of the second VertexPort.
     */
    public Vertex getVertex2()
    {
        return vertexPort2.getVertex();
    }

    /**
     * Returns the Stale indication.
     */
    final public boolean isStale() {
        return _stale;
    }

    /**
     * Sets the Stale indication.
     */
    final public void setStale(boolean stale) {
        _stale = stale;
    }

    // **********************************************************************
    // Other public methods
    // **********************************************************************

    /**
     * Gets the port index at the specified device end.
     *
     * @param inDeviceKey Object
     * @return Int
     */
    public int getPortIndex(Object inDeviceKey)
    {
        // Ends are matched by equals on the vertex keys. When both ends share the key, the first
        // end's index is returned; when neither matches, the result is -1.
        if(vertexPort1.getVertex().getKey().equals(inDeviceKey))
            return vertexPort1.getPortIndex();
        if(vertexPort2.getVertex().getKey().equals(inDeviceKey))
            return vertexPort2.getPortIndex();
        return -1;
    }

    /**
     * Determines and returns the Vertex that represents the other end of the Edge.
     *
     * @param inNotThisDeviceKey Object
     */
    public Vertex getOtherVertex(Object inNotThisDeviceKey)
    {
        // Returns null if the key matches neither end. When both ends share the key, vertex2 is
        // returned.
        if(vertexPort1.getVertex().getKey().equals(inNotThisDeviceKey))
            return vertexPort2.getVertex();
        if(vertexPort2.getVertex().getKey().equals(inNotThisDeviceKey))
            return vertexPort1.getVertex();
        else
            return null;
    }

    /**
     * Used to determine the other end of the Edge.
     *
     * @param notThisVertexPort VertexPort
     * @return VertexPort
     */
    public VertexPort getOtherVertexPort(VertexPort notThisVertexPort)
    {
        // Compared by reference, so only the VertexPort objects held by this edge match.
        if (vertexPort1 == notThisVertexPort)
            return vertexPort2;
        if (vertexPort2 == notThisVertexPort)
            return vertexPort1;
        return null;
    }

    /**
     * Removes the vertex ports of this edge from the vertex port list
     * of vertices attached to this object.
     */
    public void destroy()
    {
        // This only detaches the ports from their vertices; the edge stays in any Graph that holds
        // it.
        vertexPort1.getVertex().removeVertexPort(vertexPort1);
        vertexPort2.getVertex().removeVertexPort(vertexPort2);
    }


    /**
     * The stale flags, and each end's vertex, port index and port type, are compared in order.
     * Vector.remove and contains call equals(Object), not this overload.
     */
    public boolean equals(Edge inEdge)
    {
        if(inEdge.isStale() != this.isStale()
            || !getVertex1().equals(inEdge.getVertex1()) || !getVertex2().equals(inEdge.getVertex2())
            || vertexPort1.getPortIndex() != inEdge.vertexPort1.getPortIndex() || vertexPort2.getPortIndex() != inEdge.vertexPort2.getPortIndex()
            || vertexPort1.getPortType() != inEdge.vertexPort1.getPortType() || vertexPort2.getPortType() != inEdge.vertexPort2.getPortType())
            return false;
        else
            return true;
    }

    /**
     * Returns the vertex port of this Edge at the given vertex.
     * Returns null if the vertex is not an end point of this Edge
     * or if both ends are the same vertex.
     *
     * @param inVertex Vertex
     * @return VertexPort
     */
    public VertexPort getVertexPort(Vertex inVertex)
    {
        // On a self-loop both ports sit on the same vertex, so no single port can be chosen and
        // null is returned.
        if(this.getVertex1() == this.getVertex2())
            return null;
        if(inVertex == this.getVertex1())
            return vertexPort1;
        if(inVertex == this.getVertex2())
            return vertexPort2;
        return null;
    }

    /**
     * Associates the CoreModel originating and terminating edge keys.
     *
     * @param originatingEdgeKey Object
     * @param terminatingEdgeKey Object
     */
    public void setCoreModelEdgeKeys(Object originatingEdgeKey,Object terminatingEdgeKey)
    {
        // Kept so that the real CoreModel links can be deleted later; Edge itself never reads
        // them.
        _originatingEdgeKey = originatingEdgeKey;
        _terminatingEdgeKey = terminatingEdgeKey;

    }


    /**
     * Set the port labels on both end vertexPort
     *
     * @param orginatingPortLabel String
     * @param terminatingPortLabel String
     */
    public void setPortLabels(String orginatingPortLabel,
                              String terminatingPortLabel)
    {
        // The originating label goes on vertex1 and the terminating label on vertex2, following
        // constructor order.
        vertexPort1.setPortLabel(orginatingPortLabel);
        vertexPort2.setPortLabel(terminatingPortLabel);
    }

    public Object getOriginatingEdgeKey()
    {
        return _originatingEdgeKey;
    }

    public Object getTerminatingEdgeKey()
    {
        return _terminatingEdgeKey;
    }
    
    public void setOriginatingLabel(String label)
    {
    	vertexPort1.setPortLabel(label);
    }
    public void setOriginatingPortNumber(int num)
    {
    	// The port index feeds getPortIndex and Graph's edge sort order, so a sorted graph should
    	// be sorted again after this changes.
    	vertexPort1.setPortIndex(num);
    }

    public void setTerminatingLabel(String label)
    {
    	vertexPort2.setPortLabel(label);
    }
    public void setTerminatingPortNumber(int num)
    {
    	vertexPort2.setPortIndex(num);
    }
    
}
