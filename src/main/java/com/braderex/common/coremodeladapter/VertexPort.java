package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.debug.Debug;

/**
 * A port of a vertex in the view representation 
 *
 */
public class VertexPort
{
    private Edge            _edge = null;
    private Vertex          _vertex = null;
    private int             _portIndex = 0;
    private int             _portType = 0;
    /**
     * When _fcPort is null, getKey returns null.
     */
    private IFCPort           _fcPort = null;
    private String          _portLabel = "";


    /**
     * Constructor
     * 
     * @param edge       the edge
     * @param vertex     the vertex
     * @param portIndex  the port index 
     */
    public VertexPort(Edge edge, Vertex vertex, int portIndex)
    {
        // Both the port type and the FC port default to 0 and null.
        this( edge, vertex, portIndex, 0, null);
    }

    /**
     * Constructor
     * 
     * @param edge       the edge
     * @param vertex     the vertex
     * @param portIndex  the port index 
     * @param portType   the portType 
     * @param fcPort     the fcPort
     */
    public VertexPort(Edge edge, Vertex vertex, int portIndex, int portType, IFCPort fcPort)
    {
        _edge = edge;
        _vertex = vertex;
        _portIndex = portIndex;
        _portType = portType;
        // The label stays "" here even when portIndex is -1. The " " placeholder is applied only
        // through setPortLabel.
        _fcPort = fcPort;
    }



    /**
     * Get the port's edge
     * 
     * @return the edge
     */
    public final Edge getEdge()
    {
    	return _edge;
    }
    
    
    /**
     * Get the port's vertex
     * 
     * @return the vertex
     */
    public final Vertex getVertex()
    {
    	return _vertex;
    }
    
    
    /**
     * Get the port's index
     * 
     * @return the port index
     */
    public final int getPortIndex()
    {
    	return _portIndex;
    }
    
    
    /**
     * Get the port's type
     * 
     * @return the port type
     */
     public final int getPortType()
     {
        return _portType;
     }
     
     
     /**
      * Get the port's fcPort
      * 
      * @return the fcPort
      */
      public final IFCPort getFCPort()
      {
         return _fcPort;
      }
      
    /**
     * Get the port's fcPort key
     *
     * @return the fcPort key
     */
    public final Object getKey()
    {
        if( _fcPort == null)
            return null;
        return _fcPort.getKey();
    }


    /**
     * Get the adjacent port
     * 
     * @return the adjacent port
     */
    public VertexPort getOtherVertexPort()
    {
        if( _edge == null)
            return null;
        // The edge resolves the far end relative to this port.
        return _edge.getOtherVertexPort( this);
    }

    /**
     * Set the stale status
     * 
     * @param stale true if stale, false otherwise
     */
    public void setStale(boolean stale)
    {
        if( _edge != null)
        {
            // Staleness is held on the edge, not on the port, so a port with no edge ignores this
            // call.
            _edge.setStale( stale);
        }
    }
    
    /**
     * Get the adjacent vertex
     * 
     * @return the adjacent vertex
     */
    public Vertex getOtherVertex()
    {
        VertexPort vp = getOtherVertexPort();
        if( vp == null)
        {
            // Reached both when there is no edge and when the edge has no far end.
            Debug.println( "WARNING: null VertexPort in VertexPort.getOtherVertex()");
            return null;
        }
        return vp.getVertex();
    }

    public void destroy()
    {
        if( _edge != null)
        {
            // This destroys the entire edge, not just this end of it.
            _edge.destroy();
        }
        else
        {
            Debug.println( "WARNING: null _edge in VertexPort.destroy()");
        }
    }


    /**
     * Get the port's label
     * 
     * @return the label
     */
    public final String getPortLabel()
    {
        return _portLabel;
    }

    
    /**
     * Set the port's label
     * 
     * @param portLabel the label
     */
    public void setPortLabel(String portLabel)
    {
        _portLabel = portLabel;
        // portLabel must not be null. An unnumbered port (index -1) never keeps an empty label; it
        // gets " " instead, which isMultiportDevice treats as no label.
        if( _portIndex == -1 && _portLabel.length() == 0)
            _portLabel = " ";
    }


    /**
     * Set the port's index
     * 
     * @param portIndex the port index
     */
    public void setPortIndex(int portIndex)
    {
        _portIndex = portIndex;
        // This reverses the placeholder once the port gets a real index. A label that was
        // deliberately set to " " is cleared as well.
        if( _portIndex != -1 && _portLabel.equals(" "))
            _portLabel = "";
    }

    /**
     * Set the port's type
     *
     * @param portType the portType
     */
    public void setPortType(int portType)
    {
        _portType = portType;
    }

	} // class VertexPort
