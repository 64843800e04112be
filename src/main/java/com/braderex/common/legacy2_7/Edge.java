package com.braderex.common.legacy2_7;

public class Edge
{

private VertexPort vertexPort1;
private VertexPort vertexPort2;
private boolean _stale;

/**
* Constructor; the port type of vertex2 defaults to 0
* @param vertex1 one of the end vertices
* @param port1 the Vertex port for one end
* @param portType1 the port type for vertex1 port
* @param vertex2 the other end vertex
* @param port2 the port for the other end
*/
public Edge(Vertex vertex1, int port1, int portType1, Vertex vertex2, int port2) 
{
    this(vertex1,port1,portType1, vertex2, port2, 0, false);
}

/**
 * Same as the constructor above; but needs to specify the port types
 * @param vertex1
 * @param port1
 * @param portType1
 * @param vertex2
 * @param port2
 * @param portType2
 */
public Edge(Vertex vertex1, int port1, int portType1, Vertex vertex2, int port2, int portType2) {
	this(vertex1,port1,portType1, vertex2, port2, portType2, false);
}


/**
* Constructor; the port type of vertex2 defaults to 0
* @param vertex1 one of the end vertices
* @param port1 the Vertex port for one end
* @param portType1 the port type for vertex1 port
* @param vertex2 the other end vertex
* @param port2 the port for the other end
* @param stale boolean representing whether the edge is up-to-date or not
*/
public Edge(Vertex vertex1, int port1, int portType1, 
		Vertex vertex2, int port2, boolean stale)
{
	this(vertex1,port1,portType1, vertex2, port2, 0,stale);
}

/**
 * Same as the constructor above; but needs to specify the port types
 * @param vertex1
 * @param port1
 * @param portType1
 * @param vertex2
 * @param port2
 * @param portType2
 * @param stale
 */
public Edge(Vertex vertex1, int port1, int portType1,
		Vertex vertex2, int port2, int portType2, boolean stale) {
	
  // Each end registers its new port with its vertex here, so a freshly built edge is already
  // counted by both vertices' getConnectionCount and listed by getAllVertexPorts. If both vertices
  // are the same object, that vertex gets two ports for this one edge.
  vertexPort1 = new VertexPort(this, vertex1, port1, portType1);
  vertex1.addVertexPort(vertexPort1);

  vertexPort2 = new VertexPort(this, vertex2, port2, portType2);
  vertex2.addVertexPort(vertexPort2);

  _stale = stale;
}

/**
* returns the first VertexPort associated with this Edge
* @return the first VertexPort associated with this Edge
*/
public final VertexPort getVertexPort1() {
  return vertexPort1;
}

/**
* returns the second VertexPort associated with this Edge
* @return the second VertexPort associated with this Edge
*/
public final VertexPort getVertexPort2() {
  return vertexPort2;
}

/**
* returns the first vertex associated with this Edge
* @return the first vertex associated with this Edge
*/
public Vertex getVertex1() {
  return vertexPort1.getVertex();
}

/**
* returns the second vertex associated with this Edge
* @return the second vertex associated with this Edge
*/
public Vertex getVertex2() {
  return vertexPort2.getVertex();
}

/**
* returns boolean denoting whether the edge has become stale
* @return boolean denoting whether the edge has become stale
*/
public final boolean isStale() {
  return _stale;
}

/**
* sets the stale boolean value for this edge
* @param stale boolean denoting whether the edge has become stale
*/
public final void setStale(boolean stale) {
  _stale = stale;
}

/**
* returns the VertexPort of the other end
* @param notThisVertexPort this VertexPort
* @return the VertexPort of the other end
*/
public VertexPort getOtherVertexPort(VertexPort notThisVertexPort) {
  // Ports are matched by identity, not equals. A port that belongs to another edge, or null, gets
  // null back.
  if (vertexPort1 == notThisVertexPort) {
      return vertexPort2;
  }
  if (vertexPort2 == notThisVertexPort) {
      return vertexPort1;
  }
  return null;

}

/**
* Detaches this edge's ports from both of its vertices.
*/
public void destroy(){

  // This only unhooks the two ports from their vertices. The edge keeps its port references and
  // stays in any Graph edge vector that holds it.
  vertexPort1.getVertex().removeVertexPort(vertexPort1);
  vertexPort2.getVertex().removeVertexPort(vertexPort2);

}

/**
* Compares this edge to the specified Edge
* @param inEdge Edge to compare with this Edge
* @return boolean value representing whether or not the two objects are equivalent
*/
public boolean equals(Edge inEdge)
{
  // Looking for any meaningful differences...
          
  if (  ( inEdge.isStale() != this.isStale() )
        || !getVertex1().equals(inEdge.getVertex1()) || !getVertex2().equals(inEdge.getVertex2())
        || vertexPort1.getPortIndex() != inEdge.vertexPort1.getPortIndex() || vertexPort2.getPortIndex() != inEdge.vertexPort2.getPortIndex()
        || vertexPort1.getPortType() != inEdge.vertexPort1.getPortType() || vertexPort2.getPortType() != inEdge.vertexPort2.getPortType() ) {
          return false;
  } else {
      return true;
  }
}

/**
* Returns the port of this edge that is attached to the given vertex
* @param inVertex the given vertex that you want a port handle to.
* @return returns the port that corresponds to the vertex, null if both ends are the same vertex
* or the vertex is not an end of this edge */
public VertexPort getVertexPort(Vertex inVertex){

    // On a self-loop both ports sit on one vertex, so there is no single port to return for it.
    if (this.getVertex1() == this.getVertex2()){
        return null;
    }
    if (inVertex == this.getVertex1())
    {
        return this.vertexPort1;
    }
    else if (inVertex == this.getVertex2())
    {
        return this.vertexPort2;
    }
    else return null;
    
}

}
