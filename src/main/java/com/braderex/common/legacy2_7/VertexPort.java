package com.braderex.common.legacy2_7;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.PortUtil;

/**
* The class that defines the relationships between a vertex and a connection port.
*/
public class VertexPort {
  private Edge _edge;
  private Vertex _vertex;
  private int _portIndex;
  private int _portType;
  private String _portLabel;
  

  public VertexPort(Edge edge, Vertex vertex, int portIndex)
  {
      this( edge, vertex, portIndex, 0);//0 is port type not specified
  }
  /**
  * constructor
  * @param edge the Edge reference
  * @param vertex Vertex reference
  * @param portIndex the port index for the Vertex
  * @param portType the port type
  */
    public VertexPort(Edge edge, Vertex vertex, int portIndex, int portType)
    {
       _edge = edge;
        _vertex = vertex;
        _portIndex = portIndex;
        _portType = portType;
        // The label is computed once, from the guid and the vertex label at construction time. A
        // later setLabel on the vertex does not change it. A null guid makes this throw.
        _portLabel = PortUtil.getPortLabel( vertex.getGuid().toString(), portIndex, vertex.getLabel() );
    }
  
  /**
  * returns the Edge assoicated with this VertexPort
  * @return the Edge assoicated with this VertexPort
  */
  public final Edge getEdge() {
    return _edge;
  }
  
  /**
  * returns the Vertex assoicated with this VertexPort
  * @return the Vertex assoicated with this VertexPort
  */
  public final Vertex getVertex() {
    return _vertex;
  }

  /**
  * returns the port index in the vertex
  * @return the port index in the vertex
  */
  public final int getPortIndex() {
    return _portIndex;
  }
  /**
	 * returns the port type
	 * @return the port type
	 */
	public final int getPortType() {
	    return _portType;
	}

  /**
  * returns the VertexPort assoicated
  * with the other end of the Edge
  * @return the VertexPort assoicated
  * with the other end of the Edge
  */
  public VertexPort getOtherVertexPort() {
    if( _edge == null) {
      return null;
    }
    // Returns null when the edge does not hold this exact port object.
    return _edge.getOtherVertexPort(this);
  }
  
  /**
  * Sets the Edge of this VertexPort as being stale
  * @param stale boolean denoting whether
  * to set the Edge as being stale
  */
  public void setStale( boolean stale) {
      // Staleness belongs to the whole edge, so both ends report the new value.
      if( _edge != null) {
        _edge.setStale( stale);
      }
  }

  /**
  * returns the Vertex assoicated with the other
  * end of the Edge
  * @return the Vertex assoicated with the other
  * end of the Edge
  */
  public Vertex getOtherVertex() {
    
    VertexPort vp = getOtherVertexPort();
            
    if (vp == null) {
        Debug.println("WARNING: null VertexPort in VertexPort.getOtherVertex()");
      return null;    
    }
    return vp.getVertex();
  }

  /**
  * destroys the Edge of this VertexPort, detaching it from both vertices
  */
  public void destroy() {
    if (_edge != null) {
      // This destroys the entire edge, so both ends are detached from their vertices, not just
      // this port.
      _edge.destroy();
    } else {
    	Debug.println("WARNING: null _edge in VertexPort.destroy()");
    }
  }
  
  /**
   * Retrieves this port's pre-determined label/name.
   */
  public final String getPortLabel() {
      return _portLabel;
  }

}
