package com.braderex.common.coremodeladapter;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.DeviceTypes;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The vertex for the view representation 
 *
 */
public class Vertex
{
    /**
     * _portCount is the declared number of ports; _ports holds the VertexPort objects actually
     * attached, and the two are never kept in sync.
     */
    private Object          _key              = null;
    private Object          mappedKey       = null;
    private Object          _containerKey   = null;
    private String          _name             = "";
    private String          _label            = "";
    private int             _deviceType;
    private String          _IPAddress        = "";
    private boolean         home              = false;
    private int             _portCount        = 1;
    private ArrayList       _ports            = null;
    private boolean         _stale = false;
    private boolean         _planned = false;
    private boolean         _2GigCapable = false;
    private boolean         _isOwnedByPersistedGroup = false;
    private boolean         _isDiscovered = false;
    private ArrayList       _containedKeys = null;
    private boolean         _isGroupVertex = false;
    
    private int             _inBandStatus = 0;
    private int             _ooBandStatus = 0;
    
    
    /**
     * Constructor
     * 
     * @param key            the vertex's key
     * @param deviceType     the type of vertex
     * @param name           the vertex's name
     * @param label          the vertex's label
     * @param IPAddress      the vertex's IP address
     * @param portCount      the number of ports
     */
    public Vertex(Object key, int deviceType, String name, String label, String IPAddress, int portCount)
    {
        this(key, deviceType, name, label, IPAddress, portCount, false);
    }
    
    
    /**
     * Constructor
     * 
     * @param key            the vertex's key
     * @param deviceType     the type of vertex
     * @param name           the vertex's name
     * @param label          the vertex's label
     * @param IPAddress      the vertex's IP address
     * @param portCount      the number of ports
     * @param stale          has the vertex been removed from the current network
     */
    public Vertex(Object key, int deviceType, String name, String label, String IPAddress, int portCount, boolean stale)
    {
        _key = key;
        mappedKey = null;
        _deviceType = deviceType;
        _name = name;
        _label = label;
        _IPAddress = IPAddress;
        // Only the declared count is stored; _ports starts empty whatever this value is.
        _portCount = portCount;
        _stale = stale;
        _ports = new ArrayList();
        _containedKeys = null;
        _isGroupVertex = false;
    }


    /**
     * Constructor
     * 
     * @param key                 the vertex's key
     * @param deviceType          the type of vertex
     * @param name                the vertex's name
     * @param inContainedKeys     the contained keys
     */
    public Vertex(Object key, int deviceType, String name, ArrayList inContainedKeys)
    {
        // A group vertex uses its name as its label, has a null IP address and a port count of 0,
        // so getIPAddress can return null for it.
        this(key, deviceType, name, name, null, 0, false);
        // The caller's list is stored by reference, not copied.
        _containedKeys = inContainedKeys;
        _isGroupVertex = true;
    }


    /**
     * Get the vertex's key
     * 
     * @return the key
     */
    public final Object getKey()
    {
    	return _key;
    }
    
    /**
     * Set the vertex's key
     * 
     * @param inKey the key
     */
    public final void setKey(Object inKey)
    {
        _key = inKey;
    }

    
    /**
     * Get the vertex's mapped key
     * 
     * @return the mapped key
     */
    public final Object getMappedKey()
    {
        return mappedKey;
    }

    /**
     * Get the vertex's type
     * 
     * @return the type
     */
    public final int getType()
    {
        return _deviceType;
    }


    /**
     * Get the vertex's name
     * 
     * @return the name
     */
    public final String getName()
    {
         return _name;
    }

    /**
     * Get the vertex's label
     * 
     * @return the label
     */
    public final String getLabel()
    {
         return _label;
    }

    /**
     * Check if the vertex's type is a Discovered Connected Set
     * 
     * @return true if the type is a Discovered Connected Set
     */
    public boolean isDiscoveredConnectedSet()
    {
        if(_deviceType == DeviceTypes.FABRIC_TYPE)
        {
             return true;
        }
        return false;
    }

    /**
     * Get the vertex's adjacent vertices
     * 
     * @return the vertices
     */
    public Collection getOtherVertices()
    {
        // Holds one entry per port, so a neighbour reached through two ports appears twice. A port
        // with no edge or no far end adds a null entry.
        ArrayList otherVertices = new ArrayList();
        for ( Iterator portIterator = _ports.iterator(); portIterator.hasNext();)
        {
            VertexPort vertexPort = (VertexPort)portIterator.next();
            Vertex otherVertex = vertexPort.getOtherVertex();
            otherVertices.add( otherVertex);
        }
        return otherVertices;
    }



    /**
     * Is the vertex owned by a persisted group
     * 
     * @return true if the vertex is owned by a persisted group
     */
    public final boolean isOwnedByPersistedGroup()
    {
    	return _isOwnedByPersistedGroup;
    }
    

    /**
     * Set whether the vertex is owned by a persisted group
     * 
     * @param inOwnedByPersistedGroup  true if the vertex is owned by a persisted group
     */
    public final void setOwnedByPersistedGroup(boolean inOwnedByPersistedGroup)
    {
        _isOwnedByPersistedGroup = inOwnedByPersistedGroup;
    }


    /**
     * Check if the vertex has been discovered
     * 
     * @return true if the vertex is discovered
     */
    public final boolean isDiscovered()
    {
        return _isDiscovered;
    }
    

    /**
     * Set whether the vertex has been discovered
     * 
     * @param isDiscovered  true if the vertex is discovered
     */
    public final void setDiscovered(boolean isDiscovered)
    {
        _isDiscovered = isDiscovered;
    }


    /**
     * Get whether the vertex is a group vertex
     * 
     * @return true if the vertex is a group vertex
     */
    public final boolean isGroupVertex()
    {
        return _isGroupVertex;
    }

    /**
     * Set whether the vertex is a group vertex
     * 
     * @param inGroupVertex true if the the vertex is a group vertex 
     */
    private final void _setGroupVertex(boolean inGroupVertex)
    {
        _isGroupVertex = inGroupVertex;
    }

    
    /**
     * Get the vertex's contained keys
     * 
     * @return the contained keys
     */
    public final ArrayList getContainedKeys()
    {
        return _containedKeys;
    }

    /**
     * Set the vertex's contained keys
     * 
     * @param inContainedKeys the contained keys 
     */
    private final void _setContainedKeys(ArrayList inContainedKeys)
    {
        _containedKeys = inContainedKeys;
    }

    /**
     * Check if the vertex is the home host
     *
     * @return true if the vertex is the home host
     */
    public final boolean isHome()
    {
        return home;
    }

    /**
     * Get the vertex's IP address
     * 
     * @return the IP Address
     */
    public final String getIPAddress()
    {
        return _IPAddress;
    }

    /**
     * Get the vertex's connection count
     * 
     * @return the connection count
     */
    public int getConnectionCount()
    {
        // This counts attached ports, not the declared _portCount.
        return _ports.size();
    }

    /**
     * Check if the vertex is 2Gig capable
     * 
     * @return true if the vertex is 2Gigcapable
     */
    public final boolean is2GigCapable()
    {
        return _2GigCapable;
    }
    
    /**
     * Set whether the vertex is 2Gig capable
     * 
     * @param in2GigCapable the capability
     */
    public final void set2GigCapable(boolean in2GigCapable)
    {
        _2GigCapable = in2GigCapable;
    }

    /**
     * Check if the vertex has been removed from the current network
     * 
     * @return true if the vertex is stale
     */
    public final boolean isStale()
    {
        return _stale;
    }

    /**
     * Set the mapped guid
     * 
     * @param newGuid the new guid
     */
    public final void setMappedGuid(Object newGuid)
    {
        mappedKey = newGuid;
    }

    /**
     * Set the vertex's type
     * 
     * @param newType the new type
     */
    public final void setType(int newType)
    {
        _deviceType = newType;
    }


    /**
     * Set the vertex's name
     * 
     * @param newName the new name
     */
    public final void setName(String newName)
    {
        _name = newName;
    }
         
    /**
     * Set the vertex's label
     * 
     * @param newLabel the new label
     */
    public final void setLabel(String newLabel)
    {
         _label = newLabel;
    }


    /**
     * Set the vertex's IP Address
     * 
     * @param newIPAddress the new IP address
     */
    public final void setIPAddress(String newIPAddress)
    {
        _IPAddress = newIPAddress;
    }



    /**
     * Set the vertex's port count
     * 
     * @param newPortCount the new port count
     */
    public final void setPortCount(int newPortCount)
    {
        _portCount = newPortCount;
    }
    
    
    /**
     * Set whether the vertex has been removed from the current network
     * 
     * @param stale true if stale
     */
    public final void setStale(boolean stale)
    {
        _stale = stale;
    }
    
    /**
     * Check if the vertex's device if planned
     * 
     * @return true if the vertex is planned
     */
    public final boolean isPlanned()
    {
        return _planned;
    }
    
    /**
     * Set whether the vertex's device is planned
     * 
     * @param inPlanned true if planned
     */
    public final void setPlanned(boolean inPlanned)
    {
        _planned = inPlanned;
    }
    
    /**
     * Set whether the all the vertex's connections are stale
     * 
     * @param stale true if stale
     */
    public void setAllConnectionsStale(boolean stale)
    {
        for(int i=0;i < _ports.size();i++)
        {
            VertexPort theVertexPort = (VertexPort)_ports.get( i);
            theVertexPort.setStale( stale);
        }
    }
    
    
    /**
     * Get a connection
     *
     * @param connectionIndex the connection index
     * @return the connection
     */
    public VertexPort getConnection(int connectionIndex)
    {
        try
        {
            // An out-of-range index, including a negative one, is caught and gives null instead of
            // an exception.
            return (VertexPort)_ports.get(connectionIndex);
        }
        catch( Exception exc)
        {
        }
        return null;
    }


    /**
     * Is the vertex allowed to show ports
     *
     * @return true if the vertex can show ports
     */
    public boolean canShowPorts()
    {
     	// The cheap local check runs before the device lookup by _key.
     	if( _ports.size() <= 0)
            return false;
 
        ManagedDevice md = ManagedDeviceManager.getInstance().getSanDeviceList().getManagedDevice( _key);
        if( md == null)
        {
        	Debug.println(Debug.INFORMATIONAL, "FOUND A NULL ManagedDevice IN Vertex.canShowPorts()");
        	Debug.println(Debug.INFORMATIONAL, "THE VERTEX IS: " + _label);
            return false;
        }

        // Both this vertex and its managed device must have at least one port before the type
        // check is reached.
        if( md.getManagedDevicePorts().size() <= 0)
        {
            return false;
        }
 
        // only these device types show ports
        if(   _deviceType == DeviceTypes.SWITCH_TYPE
            || _deviceType == DeviceTypes.BRIDGE_TYPE
            || _deviceType == DeviceTypes.STORAGE_TYPE
            || _deviceType == DeviceTypes.TAPE_TYPE
            || _deviceType == DeviceTypes.NAS_TYPE
            || _deviceType == DeviceTypes.HBA_TYPE
        )
        {
            return true;
        }
        return false;
    }


    /**
     * Is the vertex a multiport device
     *
     * @return true if the vertex is a multiport device
     */
    public boolean isMultiportDevice()
    {
        if( _deviceType == DeviceTypes.SWITCH_TYPE
            && _ports.size() > 0)
        {   
            return true;
        }  
        else if( _deviceType == DeviceTypes.BRIDGE_TYPE
            && _ports.size() > 0)
        {  
            return true;
        }
        // For this type a single unlabeled port is not enough. It needs a declared count of 2 or
        // more, or an attached port with a real label. The " " label is the placeholder VertexPort
        // gives to a port with index -1, so it does not count.
        if( _deviceType == DeviceTypes.STORAGE_TYPE)
        {
            if( _portCount >= 2)
                return true;
            for(int i=0;i < _ports.size();i++)
            {   
                VertexPort vertexPort = (VertexPort)_ports.get( i);
                if( vertexPort.getPortLabel().length() != 0 && !vertexPort.getPortLabel().equals(" "))
                    return true;
            }
        }
        return false;
    }

    
    /**
     * Get the vertex's portcount
     *
     * @return the portcount
     */
    public final int getPortCount()
    {
        return _portCount;
    }
    
    
    /**
     * Get the vertex's port
     * 
     * @param portIndex the port index
     * @return the port with matching index
     */
    public VertexPort getVertexPort( int portIndex)
    {
        for(int i=0;i < _ports.size();i++)
        {
            VertexPort theVertexPort = (VertexPort)_ports.get( i);
            if( theVertexPort.getPortIndex() == portIndex)
                return theVertexPort;
        }
        return null;
    }

    public Collection getAllVertexPorts()
    {
        // This copies only the list, not the ports, so callers can iterate over it while ports are
        // added to or removed from this vertex.
        return (Collection)_ports.clone();
    }


    /**
     * Add a vertex port
     * 
     * @param vertexPort the vertex port
     */
    public void addVertexPort(VertexPort vertexPort)
    {
        _ports.add( vertexPort);
    }

    
    /**
     * Remove a vertex port
     * 
     * @param vertexPort the vertex port
     */
    public void removeVertexPort(VertexPort vertexPort)
    {
        _ports.remove( vertexPort);
    }

    /**
     * Create a clone of the vertex without ports
     */
    public Vertex cloneMinimal()
    {
        // Ports, the container key, the home flag and the 2Gig flag are not copied, so the clone
        // starts with no ports and those flags false.
        Vertex v = new Vertex( getKey(), getType(), getName(), getLabel(), getIPAddress(), getPortCount(), isStale());
        v.setMappedGuid( mappedKey);
        v.setPlanned( isPlanned());
        v.setOwnedByPersistedGroup( isOwnedByPersistedGroup());
        v._setGroupVertex( isGroupVertex());
        // The contained-keys list is shared by reference with the clone.
        v._setContainedKeys( getContainedKeys());
        v.setInBandStatus(getInBandStatus());
        v.setOutOfBandStatus(getOutOfBandStatus());
        v.setDiscovered(isDiscovered());
        return v;
    }

    
    /**
     * Destroys the edge of every attached port. It does nothing when there are no ports.
     */
    public void destroy()
    {
        if( _ports.size() < 1)
            return;

        // The loop runs over an array snapshot, so it is not disturbed if destroying a port
        // changes _ports.
        VertexPort[] portArray = new VertexPort[ _ports.size()];
        _ports.toArray( portArray);
        for(int i=0;i < portArray.length;i++)
        {
            portArray[ i].destroy();
        }
    }


    /**
     * This overloads equals(Object) rather than overriding it, so hash-based collections do not
     * use it. A null key, IP address, label or name on otherVertex matches any value here, so
     * a.equals(b) and b.equals(a) can differ.
     */
    public boolean equals(Vertex otherVertex)
    {
        if( otherVertex == null)
            return false;
        //get out as early as possible
        if( otherVertex._deviceType != _deviceType)
            return false;
        // Here _key may be null while otherVertex._key is not; the equals call then returns false.
        if( otherVertex._key != null && otherVertex._key.equals(_key) == false)
            return false;
        if( otherVertex._deviceType != _deviceType)
            return false;
        if( otherVertex._IPAddress != null && otherVertex._IPAddress.equals(_IPAddress) == false)
            return false;
        if( otherVertex._label != null && otherVertex._label.equals(_label) == false)
            return false;
        if( otherVertex._name != null && otherVertex._name.equals(_name) == false)
            return false;
        if( otherVertex._portCount != _portCount)
            return false;
        return true;
    }


    /**
     * Get the vertex's container key
     * 
     * @return the container key  
     */
    public Object getContainer()
    {
        return _containerKey;
    }


    /**
     * Set the vertex's container
     * 
     * @param containerKey the container's key
     */
    public void setContainer(Object containerKey)
    {
        _containerKey = containerKey;
    }





    /**************************************************************************
     * INBAND AND OUT OF BAND STUFF
     **************************************************************************/

    public final int getInBandStatus()
    {
        return _inBandStatus;
    }
    
  
    public final int getOutOfBandStatus()
    {
        return _ooBandStatus;
    }
    
  
    public final void setInBandStatus(int status)
    {
        _inBandStatus = status;
    }
  
    public final void setOutOfBandStatus(int status)
    {
        _ooBandStatus = status;
    }

   
    /*
     * get both the inband/out-of-band icon key and the 2gbit icon key,
     * null - no badges should be shown for this device type
     */
    public String[] getBadgeKeys()
    {
        //determine the background icon key

        String[]    badgeKeys = new String[2];

        // For these three types no badge array is returned at all; for every other type the array
        // always has two entries, and either may be null.
        if( _deviceType == DeviceTypes.LOOP_TYPE
            || _deviceType == DeviceTypes.SERVER_GROUP_TYPE
            || _deviceType == DeviceTypes.HBAHOST_TYPE)
        {
            return null;
        }
        
		// Status values are -1 for failed, 0 for none selected and 1 for succeeded. The file name
		// takes the out-of-band letter first and the in-band letter second. For example, in-band 1
		// with out-of-band -1 gives "FY". When both are 0, or either holds another value,
		// badgeKeys[0] stays null.
		if( _inBandStatus == 0 )    //None selected inBand
			{
			if( _ooBandStatus == -1 ) //failed oob
				badgeKeys[0] = "badges/band/FN.gif";
                
			else if( _ooBandStatus == 1 ) //succeed oob
                badgeKeys[0] = "badges/band/YN.gif";
			}
		else if( _inBandStatus == -1   )     //failed inBand
			{
			if( _ooBandStatus == 0  )	//none selected oob
                badgeKeys[0] = "badges/band/NF.gif";
                
			else if( _ooBandStatus == -1 ) //failed oob
                badgeKeys[0] =  "badges/band/FF.gif";
                
			else if ( _ooBandStatus == 1 ) //succeed oob
                badgeKeys[0] = "badges/band/YF.gif";
			}
		else if( _inBandStatus == 1)    //succeed inBand
			{
			if ( _ooBandStatus == 0  )	//none selected oob
                badgeKeys[0] = "badges/band/NY.gif";
                
			else if( _ooBandStatus == -1 ) //failed oob
                badgeKeys[0] = "badges/band/FY.gif";
                
			else if ( _ooBandStatus == 1 ) //succeed oob
                badgeKeys[0] = "badges/band/YY.gif";
			}
           
               
        //determine the overlay icon key (in this case, 2 gig)
        if( _2GigCapable)
        {
            // Slot 1 is filled independently of slot 0.
            badgeKeys[1] = "badges/2g_tag_1.gif";
        }
        else
        {
            badgeKeys[1] = null;
        }
        return badgeKeys;
    }

	} // class Vertex
