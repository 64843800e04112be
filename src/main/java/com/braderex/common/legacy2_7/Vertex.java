package com.braderex.common.legacy2_7;

import com.braderex.common.sanutil.IGuid;

import java.util.ArrayList;
import java.util.Vector;

/**
* The class that defines the relationships between a vertex and its attributes.
*/
public class Vertex {

    /**
     * Graph sorts vertices by this guid, and VertexPort builds port labels from it. It must be
     * non-null before any edge touches this vertex.
     */
    private IGuid _guid;

    private IGuid mappedGuid;
    
    private IGuid _containerGuid;

    private String _name;

    private String _label;

    private int _deviceType;

    private String _IPAddress;

    private boolean home = false;

    /**
     * This is the declared port total of the device. It is independent of ports.size(), which
     * counts attached edge ends.
     */
    private int _portCount;

    /**
     * Holds one entry per edge end at this vertex, in the order edges were built, and a self-loop
     * adds two. Only Edge construction adds entries, and only Edge.destroy removes them.
     */
    private Vector ports;

    private boolean _stale;

    private boolean _planned;

    private boolean _isOwnedByPersistedGroup;
    
    private boolean _isDiscovered;

    private ArrayList _containedGuids;

    private boolean _isGroupVertex;
    
    private int _inBandStatus = 0;
    
    private int _ooBandStatus = 0;
    
    /**
     * Default constructor
     * @param guid
     * @param deviceType
     * @param name
     * @param label
     * @param IPAddress
     * @param portCount
     */
    public Vertex(IGuid guid,int deviceType,String name,
            String label, String IPAddress, int portCount) {
        
        this(guid, deviceType, name, label, IPAddress, portCount, false);    
    }
        
    
    /**
     *  Default constructor with stale flag included
     * @param guid
     * @param deviceType
     * @param name
     * @param label
     * @param IPAddress
     * @param portCount
     * @param stale
     */
  public Vertex(IGuid guid, int deviceType, String name,
                String label, String IPAddress, int portCount,
                boolean stale) {

    _guid = guid;   
    mappedGuid = null;
    _deviceType = deviceType;
    _name = name;
    _label = label;
    _IPAddress = IPAddress;
    _portCount = portCount;
    _stale = stale;
    ports = new Vector();
    // Ordinary vertices have no contained list. The group constructor replaces it after this
    // constructor returns.
    _containedGuids = null;
    _isGroupVertex = false;
    }
  
  
  /**
   * Constructor for a vertex that identifies a group of devices.  These devices will be 
   * passed in as ArrayList.
   * @param guid
   * @param deviceType
   * @param name used as both name and label
   * @param inContainedGuids - ArrayList<IGuid> of guids that are contained in this device
   */
  public Vertex(IGuid guid, int deviceType, String name, ArrayList inContainedGuids)
  {
      // A group vertex uses the name as its label, has no IP address, and has a port count of 0.
      this( guid, deviceType, name, name, null, 0, false ); 
      
      // The caller's list is kept as is, not copied.
      _containedGuids = inContainedGuids;     
      _isGroupVertex = true; 
  }

   /**
    * Return the guid for this Vertex
    * @return the guid for this Vertex
    */

  public final IGuid getGuid() {
    return _guid;
  }
  
  /**
   * Returns the mapped guid of this vertex.
   * @return the mapped guid, or null if none was set
   */
  public final IGuid getMappedGuid() {
      return mappedGuid;
  }
  

  /**
   * returns the integer denoting Device type .
   * @return the integer denoting Device type .
   */

  public final int getType() {
    return _deviceType;
  }


  /**
   * returns the Name Label.
   * @return the Name Label.
   */
  public final String getName() {
    return _name;
  }
  
  /**
   * fetches the label attribute associated with this Device Vertex
   * @return label attribute associated with this Device Vertex
   */
  public final String getLabel() 
  {
    return _label;
  }
  
  /**
   * Is this vertex owned by a persisted VertexGroup?
   * @return true if owned, otherwise false
   */
  public final boolean isOwnedByPersistedGroup() {
  	return _isOwnedByPersistedGroup;
  }
  
  /**
   * Sets whether this vertex is owned by a persisted VertexGroup
   * @param inOwnedByPersistedGroup
   */
  public final void setOwnedByPersistedGroup(boolean inOwnedByPersistedGroup) {
  	_isOwnedByPersistedGroup = inOwnedByPersistedGroup;
  }
  
  /**
   * Determines whether this Vertex was discovered or not.
   */
  public final boolean isDiscovered() {
  	return _isDiscovered;
  }
  
    
  /**
   * Sets whether this vertex was discovered
   * @param isDiscovered
   */
  public final void setDiscovered(boolean isDiscovered) {
      _isDiscovered = isDiscovered;
  }
    
  /**
   * Is this vertex a vertex of vertices?
   * @return true if it is, otherwise false
   */
  public final boolean isGroupVertex() {
      return _isGroupVertex;
  }
  
  /**
   * Sets whether this Vertex is a Vertex Group Vertex
   * @param inGroupVertex
   */
  private final void _setGroupVertex(boolean inGroupVertex) {
      _isGroupVertex = inGroupVertex;
  }
  
  /**
   * If this Vertex is of the variety containing other Vertices, the
   * list of contained Vertex guids will be returned
   * @return list of contained Vertex guids
   */
  public final ArrayList getContainedGuids() {
      // Returns the shared list, or null for a non-group vertex.
      return _containedGuids; 
  }
  
  /**
   * Sets the Vertex guids that this Vertex contains
   * @param inContainedGuids
   */
  private final void _setContainedGuids(ArrayList inContainedGuids) {
      _containedGuids = inContainedGuids;
  }
  
  
 /**
 * returns the value of the 'home' attribute.
 * @return the value of the 'home' attribute.
 */

  public final boolean isHome() {
    return home;
  }
  
  /**
	   * returns the IP address of this vertex.
	   * @return the IP address of this vertex.
	   */

	  public final String getIPAddress() {
	    return _IPAddress;
	}
  
   
   /**
    * Returns the count of ports associated with this vertex
    * in the Graph
    * @return the count of ports associated with this vertex
    * in the Graph.
    */

    public int getConnectionCount() {
        // This counts attached edge ends, not getPortCount(). A self-loop counts twice.
        return ports.size();
    }
    
    /**
     * returns boolean denoting whether the vertex has become stale
     * @return boolean denoting whether the vertex has become stale
     */
    public final boolean isStale() {
        return _stale;
    }
    
    /**
     * Sets the mapped guid of this vertex.
	   * @see Vertex#getMappedGuid()
     * @param newGuid new mapped guid
     */
    public final void setMappedGuid(IGuid newGuid) {
       mappedGuid = newGuid;  
    }
   
    /**
     * set the type for this vertex
     * @param newType new device type
     */
    public final void setType(int newType) {
       _deviceType = newType;
    }
    
     /**
     * set the name Label for this vertex
     * @param newName new name Label
     */
     public final void setName( String newName ) {
           _name = newName;         
     }
    
    /**
     * set the connectivity Label for this vertex
     * @param newLabel new connectivity Label
     */
    public final void setLabel(String newLabel) { 
        _label = newLabel;
    }
    
    /**
     * Sets the IP address for this vertex
     * @param newIPAddress IP address
     */
    public final void setIPAddress(String newIPAddress) {     
       _IPAddress = newIPAddress;
    }
    
  /**
     * Sets the total number of ports on this vertex
     * @param newPortCount new port count
     */  
    public final void setPortCount(int newPortCount) {     
       _portCount = newPortCount;
    }
       		
        
   /**
     * Sets the stale boolean value for this vertex
     * @param stale boolean denoting whether the vertex has become stale
     */
    public final void setStale( boolean stale) {
      _stale = stale;
    }
   
  /**
  * Look to see if this Vertex is set as a "planned vertex".
  * @return planned whether or not the vertex is "planned"
  */
    public final boolean isPlanned() {
        return _planned;
    }
   
    /**
     * Marks the this vertex as "planned" or not.
     * @param inPlanned whether or not this is a planned vertex
     */
    public final void setPlanned( boolean inPlanned) {
        _planned = inPlanned;
    }
    
    /**
     * sets all of in the connection edges for this vertex
     * as being stale or not up-to-date
     * @param stale boolean
     */
    public void setAllConnectionsStale( boolean stale) {
        
        // This marks the edges, not this vertex. Each edge is shared with its other end, so the
        // neighbouring vertex sees the change too.
        for (int i = 0; i<ports.size(); i++) {
            VertexPort theVertexPort = (VertexPort) ports.get(i);
            theVertexPort.setStale( stale);
        }
    }
    
    /**
     * returns the VertexPort for this vertex
     * denoted by the connectionIndex
     * @param connectionIndex 
     * @return VertexPort for this vertex denoted by 
     * the connectionIndex, or null if there is none
     */
    public VertexPort getConnection( int connectionIndex) {
        // Any failure, including an index out of range, gives null instead of an exception.
        try {
            return (VertexPort) ports.get(connectionIndex);    
        } catch (Exception exc) {
            return null;
        }
    }
    
    /**
     * return the number of ports that are (or 
     * will be) connected to this vertex
     * @return number of ports that are (or 
     * will be) connected to this vertex
     */
    public final int getPortCount() {
        return _portCount;
    }
    
    /**
     * returns the VertexPort whose index matches the
     * portIndex given
     * @param portIndex index denoting which port
     * is being fetched
     * @return VertexPort whose index matches the
     * portIndex given
     */
    public VertexPort getVertexPort( int portIndex) {
        // This is a linear scan. If several edge ends use the same port index, the earliest
        // attached one wins.
        for ( int i = 0; i<ports.size(); i++) {
            VertexPort theVertexPort = (VertexPort) ports.get(i);
            if( theVertexPort.getPortIndex() == portIndex) {
                return theVertexPort;
            }
        }
        return null;
    }
    
    /**
     * returns all of the vertex ports associated 
     * with this vertex
     * @return all of the vertex ports associated 
     * with this vertex
     */
    public Vector getAllVertexPorts() {
        // The copy is shallow: the vector can be changed freely, but the VertexPort objects in it
        // are the same ones.
        return (Vector) ports.clone();
    }
    
    /**
     * Adds a VertexPort as a connection reference to
     * this vertex
     * @param vertexPort new VertexPort reference
     */
    public void addVertexPort( VertexPort vertexPort) {
        ports.add(vertexPort);
    }
    
    /**
     * Removes a VertexPort as a connection reference to
     * this vertex
     * @param vertexPort VertexPort to remove
     */
    public void removeVertexPort( VertexPort vertexPort) {
        ports.remove(vertexPort);
    }
    
        
    /**
     * perform a "minimal" clone of this vertex.
     * @return the clone
     */
    public Vertex cloneMinimal()
    {
        // The clone gets no ports, so its connection count is 0, and it shares the contained-guid
        // list. The home flag and container guid are not carried over.
        Vertex v = new Vertex( getGuid(),
                            getType(),
                            getName(),
                            getLabel(),
                            getIPAddress(),
                            getPortCount(),
                            isStale()
                            );
        
        v.setMappedGuid( mappedGuid );
        v.setPlanned( isPlanned() );
        v.setOwnedByPersistedGroup( isOwnedByPersistedGroup() );
        // These private setters are the only way to set the group flag and contained list outside
        // a constructor.
        v._setGroupVertex( isGroupVertex() );
        v._setContainedGuids( getContainedGuids() );
        v.setInBandStatus( getInBandStatus() );
        v.setOutOfBandStatus( getOutOfBandStatus() );
        v.setDiscovered( isDiscovered() );
        
        return v;
    }
    
    /**
     *  Destroy all links to this vertex
     */
    public void destroy() {
        // With no ports there is nothing to detach.
        if ( ports.size() < 1 ) {
            return;
        }
        // Each port's destroy removes entries from ports through Edge.destroy, so the loop walks a
        // snapshot instead of the shrinking vector. On a self-loop the second destroy finds its
        // port already removed, and Vector.remove then changes nothing.
        VertexPort[] portArray = new VertexPort[ports.size()];
        ports.copyInto(portArray);
        for ( int i = 0; i < portArray.length; i++ ) {
            portArray[i].destroy();
        }
    }
      
    /** 
     *  Compare this vertex to other vertex.  If the other vertex is null 
     *  or differs in a compared attribute, return false.
     *  @param otherVertex other vertex being compared to
     */
    public boolean equals( Vertex otherVertex ) {
        // This is an overload, so collections that call equals(Object) do not use it. A null guid,
        // IP, label or name in otherVertex matches any value here. Stale, planned, status and
        // ports are not compared.
        if ( otherVertex == null ) return false;
        
        if ( otherVertex._deviceType != this._deviceType              ) return false;
        if ( otherVertex._guid != null && !otherVertex._guid.equals( this._guid ) ) return false;
        if ( otherVertex._deviceType != this._deviceType              ) return false;
        if ( otherVertex._IPAddress != null && !otherVertex._IPAddress.equals( this._IPAddress ) ) return false;
        if ( otherVertex._label != null && !otherVertex._label.equals( this._label ) ) return false;
        if ( otherVertex._name != null && !otherVertex._name.equals( this._name ) ) return false;
        if ( otherVertex._portCount != this._portCount ) return false;
        
        // If we get this far, I'll conclude they are pretty much the same
        return true;
    }
    
    /**
     * Gets the Container Guid of this <code>Vertex</code>.
     * @return guid of parent group vertex
     */
    public IGuid getContainer() {
    	return _containerGuid;
    }
    
    /**
     * Sets the Container Guid of this <code>Vertex</code>.
     * @param containerGuid guid of parent group vertex
     */
    public void setContainer(IGuid containerGuid) {
    	_containerGuid = containerGuid;
    }
    
  /**
   * Retrieves the inBand status for this vertex.
   * @return status value representing the inBand
	 * health of the vertex.
   */
    public final int getInBandStatus() {
        return _inBandStatus;
    }
    
	/**
	  * Retrieves the outOfBand status for this vertex.
	  * @return status value representing the outOfBand
	  * health of the vertex.
	  */
    public final int getOutOfBandStatus() {
        return _ooBandStatus;    
    }
    
	/**
	  * Sets the inBand status for this Vertex.
	  * @param status value representing the inBand
	  * health of the vertex.
	  */
    public final void setInBandStatus(int status) {
        _inBandStatus = status;
    }
    
	/**
	  * Sets the OutOfBand status for this Vertex.
	  * @param status value representing the OutOfBand
	  * health of the vertex.
	  */
    public final void setOutOfBandStatus(int status) {
        _ooBandStatus = status;
    }
  }
