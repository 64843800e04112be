package com.braderex.common.legacy2_7;

import com.braderex.common.CommonResourceManager;
import com.braderex.common.debug.CodeTimer;
import com.braderex.common.debug.Debug;
import com.braderex.common.gui.ModelessWindowTracker;
import com.braderex.common.gui.dialog.MessageDialog;
import com.braderex.common.performance.PerformanceData;
import com.braderex.common.sanmgr.data.DiscoveryInfo;
import com.braderex.common.sanml.ISANMLConnection;
import com.braderex.common.sanml.ISANMLSystemComponent;
import com.braderex.common.sanml.sanmlDOM;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.sanutil.FCGuid;
import com.braderex.common.sanutil.IGuid;
import com.braderex.common.sanutil.IPropertyCollection;
import com.braderex.common.system.IPropertyFacade;
import com.braderex.common.util.IResourceManager;
import com.braderex.common.util.SanFilePrintWriter;
import com.braderex.common.util.sanmlutil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Adapts a SANML document to the graph and property interfaces. The sanmlDOM is the source of
 * truth, and _vertices is rebuilt from it by createGraph. Observers are notified after each
 * change, with the argument "Performance" when a delta only carried performance data.
 */
public class SANMLAdapter extends Observable
		implements IGraphSource, IPropertyFacade {

	private HashMap		_vertices = null;
	private HashMap        loopToHubMappings;
	private sanmlDOM _sanmlDocument = null;

  private Document _document = null;
	private int _nPortCount = 0;
	private CodeTimer _testTimer = null;
	/**
	 * _snadapterlock guards _vertices and the document while they are rebuilt or read. _updatelock
	 * is only taken while _snadapterlock is already held, so any code that needs both must take
	 * them in that order.
	 */
	private Object _snadapterlock = null;  	// separate object for locking
	private Object _updatelock = null;
  
  private static IResourceManager rm = 
    CommonResourceManager.getInstance();

  private static final String _KEY_PREFIX = 
    "sanmladapter.";

  /**
   * Text message key postfix.
   */
  private static final String _TEXT_POSTFIX = 
    ".text";  

  /**
   * Text message key for conflict alert dialog box.
   */
  private static final String _CONFLICTMESSAGE_KEY =
    _KEY_PREFIX + 
    "conflictMessage" + 
    _TEXT_POSTFIX;

  /**
   * Dialog box window name.
   */
  private static final String _MESSAGEDIALOG_KEY =
    "SANMLAdapter";

	public SANMLAdapter() {
  	_vertices = new HashMap(50);
    loopToHubMappings = new HashMap();
  	_snadapterlock = new Object();  	
  	_updatelock = new Object();  	
 		_testTimer = new CodeTimer("SANMLAdapter", true,"sanmladaptertimer");
  }
  
  /**
	 * Set or update the property collection with the given guid.
	 */
	public void setPropertyCollection(Object inGuidObject, IPropertyCollection inProperties) {
		synchronized (_snadapterlock) {

		List propnames = inProperties.getPropertyNames();
		if(propnames != null) {
			for(int i= 0; i < propnames.size(); i++) {
				String propname = (String)propnames.get(i);
				// Only writable properties reach the document; read-only ones are skipped
				// silently.
				if(inProperties.isWritable(propname)) {
					String propval = inProperties.getPropertyValue(propname);			
					_sanmlDocument.setProperty((IGuid)inGuidObject, propname, propval);
				}				
			}

			//
			//Special handling for DeviceType -- it's carried in the TYPE attribute of
			// the DEVICE element instead of a PROP.
			//
			Element deviceElement = _sanmlDocument.getDeviceElement((IGuid)inGuidObject);
			if (deviceElement != null) {

				String type = inProperties.getPropertyValue("DeviceType");		
				if (type != null) {			
					// DeviceType is also written as a PROP above when writable; the TYPE attribute
					// is what createGraph reads.
					deviceElement.setAttribute("TYPE", type);
				}
			}
      
			// The graph is rebuilt and observers are notified only when getPropertyNames returned
			// non-null.
			createGraph();		
	    setChanged();
      notifyObservers();
		}
		}		
  }

  /**
   * No-op: property changes take effect only through setPropertyCollection.
   */
  public void setProperty(Object key, String propertyName, String PropertyValue) {
  }
  
  public void setDiscoveryInfo(String sanname, DiscoveryInfo di) {

    if(_document!=null) {
      sanmlutil.addUserData(_document,
        sanmlutil.createDiscoveryInfoContent(di), true,
        !di.isClearAllDevices(), 
        true);
    }
  }
  
  public DiscoveryInfo getDiscoveryInfo(List domainuniverse) {

    if(_document!=null) {
      DiscoveryInfo di = 
        sanmlutil.getDiscoveryInfo(_document, domainuniverse);
      
      return di;
    }
    return null;
  }
  
  //
  //These are derived from the DOM and used to populate our GUI
  //
	public Graph getGraph() {
  
    synchronized (_snadapterlock) {
      Graph graph = null;
      try {
        _testTimer.printLapTime( "getGraph");  
        
        //make deep copy
        
        HashMap  verticesCopy = new HashMap(500);
        // Each edge is listed by both of its end vertices; collecting it in a set copies it only
        // once.
        HashSet  edges  = new HashSet();
        Vector   edgesCopy  = new Vector();
  
        //
        //create vertex copy
        //
        Iterator iter = _vertices.values().iterator();
        while(iter.hasNext()) {
          Vertex v = (Vertex)iter.next();
          Vertex cloneV = v.cloneMinimal();
          verticesCopy.put(cloneV.getGuid(), cloneV);

          //collect edges
          int count = v.getConnectionCount();
          for (int j = 0; j < count; j++) {
            VertexPort vp = v.getConnection(j);
            edges.add(vp.getEdge());
          }
        }
        
        
        //
        //create edges copy
        //
        Iterator edgeIterator = edges.iterator();
        while (edgeIterator.hasNext()) {
          Edge oldEdge = (Edge)edgeIterator.next();
    
          int port1 = oldEdge.getVertexPort1().getPortIndex();
          int portType1 =  oldEdge.getVertexPort1().getPortType();
          
          int port2 = oldEdge.getVertexPort2().getPortIndex();
          int portType2 =  oldEdge.getVertexPort2().getPortType();
          
          IGuid guid1 = oldEdge.getVertex1().getGuid();
          IGuid guid2 = oldEdge.getVertex2().getGuid();
    
          // Edges are rebuilt against the cloned vertices so the returned Graph shares no objects
          // with _vertices.
          Vertex v1 = findVertex(verticesCopy, guid1);
          Vertex v2 = findVertex(verticesCopy, guid2); 
          
          //Add only the port indexes and types to a new vertex structure. 
          //This is sufficient since graph model is interested in port indeces and types.
    
          Edge newEdge = new Edge(v1, port1, portType1, v2, port2, portType2, oldEdge.isStale());
          edgesCopy.addElement(newEdge);
        }

        //
        //place vertex copies in a collection
        //
        Vector vectorCopy = new Vector(verticesCopy.values());
    
        graph = new Graph(vectorCopy, edgesCopy, null, _nPortCount, getTimeStamp());
        graph.sort();

        _testTimer.printLapTime( "after getGraph");
      }
      catch (Exception ex) {
        // Any failure is logged and null is returned, so callers must handle a null graph.
        Debug.printStackTrace(Debug.CRITICAL, "Failed to getGraph()", ex);
      }
      return graph;
    }
  }
  
	/** 
	 * @return port count
	 */
 	public int getPortCount() {
 		return _nPortCount;
 	}

  public Iterator getKeys() {

  	if(_sanmlDocument == null) {
  	  return null;
  	}
  	  
  	Collection collection = _sanmlDocument.getKeys(); 
    return collection.iterator();
  }

  /**
	 * Get the property collection for a given guid.
	 * @param inGuidObject guid for given property.
	 */
	public IPropertyCollection getPropertyCollection(Object inGuidObject) {

    synchronized (_snadapterlock) {
      IGuid guid = (IGuid)inGuidObject;
			if(_sanmlDocument != null) {
				
        // A GUID without a vertex returns null even when the document holds the device.
        Object o = _vertices.get(inGuidObject);
        if(o != null) {
          Vertex v = (Vertex)o;
          IPropertyCollection props = _sanmlDocument.getPropertyCollection(guid);
          
          // Device type is read-only for connected type-2716 devices and
          // group-owned type-2713 devices.
          String deviceTypeStr = props.getPropertyValue("DeviceType");
          int deviceType = DeviceTypes.getDeviceTypeFromIntString(deviceTypeStr);
          // The read-only flag is set on the collection returned here, so setPropertyCollection
          // will not write DeviceType back for these devices.
          if (((deviceType == DeviceTypes.STORAGE_TYPE) && (v.getConnectionCount() > 1)) ||
              (deviceType == DeviceTypes.HBA_TYPE && v.isOwnedByPersistedGroup())) {
            props.setWritable("DeviceType", false);
          }
          return props;
        }
      }    		
			return null;
    }
	}

	public ArrayList getAllPropertyCollections() {

		synchronized (_snadapterlock) {
		if(_sanmlDocument != null) {
			return _sanmlDocument.getAllPropertyCollections(_vertices);
		}
		}
		return null;
	}

  /**
   * Get the performance data for the device specified by the GUID.   
   */
	public PerformanceData getDevicePerfData(IGuid guid) {
		if(_sanmlDocument == null) {
       return null;
     }
    
     synchronized (_snadapterlock) {
  		 Element device = _sanmlDocument.getDeviceElement(guid);
  		 if(device == null) {
  			 Debug.println(Debug.CRITICAL, "SANMLAdapter:  No Device with the GUID: " + guid + "found");
  			 return null;
  		 }
  		 NodeList nl = device.getElementsByTagName("PERF");
  		 Element elt = (Element)nl.item(0);
  		 if(elt != null) {
  				 // TS is parsed outside the try below, so a missing or non-numeric TS throws
  				 // NumberFormatException to the caller.
  				 long ts = Long.parseLong(elt.getAttribute("TS"));
  				 NodeList nl1 = elt.getChildNodes();
  		     String perfdata = "";
  		     if (nl1 != null & nl1.getLength() > 0) {
  					 for(int j=0; j< nl1.getLength(); j++) {
  						 Node child = nl1.item(j);
  						 if((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
  							 perfdata = child.getNodeValue();
                 break;
  						 } 
  					 }
  		     }
  				 if(!perfdata.equals("")) {
  					 // Only the first text child is read. It holds one record per port separated
  					 // by ';', each as "port,mbw,tx,rx,los,oos,crc". For example,
  					 // "1,100,20,30,0,0,0;2,50,5,5,0,0,1" gives size 2.
  					 StringTokenizer st = new StringTokenizer(perfdata, ";");
  					 int size = st.countTokens();
  					 String data = "";
  					 PerformanceData p = new PerformanceData(size);
  					 int[] mbw = new int[size];
  					 int[] tx = new int[size];
  					 int[] rx = new int[size];
  					 int[] los = new int[size];
  					 int[] oos = new int[size];
  					 int[] crc = new int[size];
  					 try {
  					 for(int j=0; j< size; j++) {
  						 data = st.nextToken();
  						 if(data != null) {
  							 StringTokenizer st1 = new StringTokenizer(data, ",");
  							 // A record with fewer than seven fields throws
  							 // NoSuchElementException, which the catch below does not handle.
  							 st1.nextToken(); //discard the portnumber
  							 mbw[j] = Integer.parseInt(st1.nextToken());
  							 tx[j] = Integer.parseInt(st1.nextToken());
  							 rx[j] = Integer.parseInt(st1.nextToken());
  							 los[j] = Integer.parseInt(st1.nextToken());
  							 oos[j] = Integer.parseInt(st1.nextToken());
  							 crc[j] = Integer.parseInt(st1.nextToken());
  						 }
  					 }
  					 } catch (NumberFormatException nfe) {Debug.println("SANMLAdapter::GetDevicePerfData", nfe.toString());}
  					 
  					 // After a parse failure the arrays keep zeros from the failing record onward,
  					 // and the partly filled data is still returned.
  					 p.updateCrcCount(crc);
  					 p.updateLosCount(los);
  					 p.updateMaxBandwidth(mbw);
  					 p.updateOosCount(oos);
  					 p.updateRxThroughput(rx);
  					 p.updateTxThroughput(tx);
  					 p.updateTimestamp(ts);

  					 return p;
  				 }				 
  		 }
  		 return null;
    }
	}

  /**
   * This method returns the Performance data for the devices specified
   * in the GUIDs
   */
	public ArrayList getDevicesPerfData(ArrayList guids) {
    synchronized (_snadapterlock) {
  		if(guids != null && guids.size() > 0) {
  			ArrayList perfdata = new ArrayList();
  			for(int i=0;i<guids.size();i++) {
  				// The result stays index-aligned with guids and holds null where a device has no
  				// PERF data. The nested lock is reentrant, so calling getDevicePerfData here does
  				// not block.
  				perfdata.add(this.getDevicePerfData((IGuid)guids.get(i)));
  			}
  			return perfdata;
  		}
    }
		return null;
  }

  /**
   * Return an array of GUIDs of new devices
   */
	public List getNewDeviceGuidsList() {

		if(_sanmlDocument != null) {
			return _sanmlDocument.getNewDevicesList();
		}
		return null;
	}

	public List getDeletedDeviceGuidsList() {

		if(_sanmlDocument != null) {
			return _sanmlDocument.getDeletedDevicesList();
		}
		return null;
  }

  /**
   * Returns a list of the stale devices as GUID objects.
   */
	public List getStaleDeviceGuids() {
		if(_sanmlDocument != null) {
			return _sanmlDocument.getStaleDevicesGuids();
		}
		// Unlike the sibling getters, this returns an empty list rather than null when no document
		// is loaded.
		return new ArrayList();
	}

  /**
   * This method regenerates a sanml document string from the in memory model. 
   * For this document all devices not present on the switch would have a 
   * new attribute stale=true. This conversion is needed so that the webclient 
   * can get a notification that the device is stale
   */
	public String getRegeneratedDocStr() {

		if(_sanmlDocument != null) {
	      // Reparsing the serialized document yields an independent copy, so resetting stale
	      // devices does not alter the live _document.
	      Document d = 
        sanmlutil.getDocument(sanmlutil.toString(_document));
			sanmlDOM s = new sanmlDOM(d);
			if (s != null) {
				List dl = s.getStaleDevicesGuids();
				s.resetStaleDevices(dl);
			}
			return sanmlutil.toString(s.getDocument());
		}

		return "";
 }

   /**
    * Not locked by itself; updateModel calls it while holding _snadapterlock. _document keeps its
    * old reference until it is reassigned.
    */
   public void clear() {
		_nPortCount = 0;
  	_vertices.clear();
    loopToHubMappings.clear();
		if(_sanmlDocument != null) {
			_sanmlDocument.clear();
		}
		_sanmlDocument = null;

   }

  /**
   * This method updates the internal representation of the model. It parses the
   * received document and creates in-memory representation of the model.
   */
  public void updateModel(String doc, boolean bdelta) {
  
    synchronized (_snadapterlock) {
      if (doc != null && !doc.equals("")) {

        // A full document replaces everything. Since sanmlDOM is built with new, the null check
        // below always passes.
        if (bdelta == false) {
          clear();
          _sanmlDocument = new sanmlDOM(doc);

          if(_sanmlDocument != null) {
            _document = _sanmlDocument.getDocument();

            if(_document != null) {
          	  createGraph();
    	        setChanged();
              notifyObservers();
            }
          }    

        }
        else {  // update Model with a delta doc

          // A delta is applied to the current _sanmlDocument, so a full document must have been
          // loaded first.
          synchronized (_updatelock) {
            Document d = sanmlutil.getDocument(doc);
          
          	if(d != null) {
              if(Debug.isEnabled()) {}
          		Element rootElement = d.getDocumentElement();
          		if(rootElement != null) {
          			String cnodes = rootElement.getAttribute("CNODE");
          			if(cnodes != null && cnodes.equals("true")) {
          				// A root carrying CNODE="true" updates contained nodes only. Any other
          				// delta goes through the general update.
          				_sanmlDocument.updateContainedNodes(d);
                  if(Debug.isEnabled()) {}
          			} else {
          				_sanmlDocument.updateDocument(d);
                  if(Debug.isEnabled()) {}
          			}
          		
          			// Performance-only deltas skip the costly graph rebuild. Observers tell the
          			// two cases apart by the "Performance" argument.
          			if(_sanmlDocument.isPerfDiffOnly()) {

          				Debug.println(Debug.INFORMATIONAL, "PerfDiffONly - Notifying Performance Model");
          	      setChanged();
          	      notifyObservers("Performance");
          			} else {
                  Debug.println(Debug.INFORMATIONAL, "Creating a new graph");
          				createGraph();
          				setChanged();
          	      notifyObservers();
          			}
          		}
          	}
          } //end synch on updatelock
        }  // end update delta model
      } else {
        // A null or empty document is logged and ignored, leaving the model unchanged.
        Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER:getGraph received empty document");
      }
    }    
  }

	public void saveGraphConnections (SanFilePrintWriter out) {
    synchronized (_snadapterlock) {
      // Node numbers follow HashMap iteration order, so they are not stable between runs. Both
      // getGuidOrdering calls agree only if _vertices is unchanged in between.
      int size = getGuidOrdering().size();
      HashSet edges = new HashSet();
      out.print("nodes = ");
      for (int i = 0; i < size; i++) {
        if (i > 0) {
          out.print(", ");
        }
        out.print("n" + i);
      }
      out.println();
      Vector guidv = getGuidOrdering();
      for (int i=0; i < size; i++) {
        out.println();
        String prefix = "n" + i + ".";
        IGuid guid = (IGuid)guidv.get(i);
        //GUID
        out.println(prefix + "GUID" + " = " + guid);
        // A GUID with no DEVICE element gets only its GUID line, because saveProperties writes
        // nothing for a null element.
        saveProperties(out, prefix, (_sanmlDocument.getDeviceElement(guid)));
      }
      Iterator iterV = _vertices.values().iterator();
      while(iterV.hasNext()) {
        Vertex v = (Vertex)iterV.next();
        //collect edges
        int count = v.getConnectionCount();
        for (int j = 0; j < count; j++) {
          edges.add(v.getConnection(j).getEdge());
        }
      }
    
      Iterator iter = edges.iterator();

      while (iter.hasNext()) {
        Edge edge = (Edge)iter.next();
        VertexPort vp1 = edge.getVertexPort1();
        VertexPort vp2 = edge.getVertexPort2(); 
        Vertex v1 = vp1.getVertex(); 
        Vertex v2 = vp2.getVertex();   
        // Example line: "connection = G1, 3, G2, 5, 0, 0", with the port index of each end
        // followed by the port type of each end.
        out.println("connection = " 
        	+ v1.getGuid() + ", " + vp1.getPortIndex() + ", " 
        	+ v2.getGuid() + ", " + vp2.getPortIndex() + ", " 
        	+ vp1.getPortType() + ", " + vp2.getPortType());
      }
    }
	}  
  
  
	// Model calls this method to delete device from the document.
  // For this it retrieves the selected devices GUID and calls delete device on
  // sanmldocument class.
	public boolean deleteDevice(List guids) {
  	synchronized (_snadapterlock) {
      boolean result = false;
      if(_sanmlDocument != null) {           
        result =  _sanmlDocument.deleteDevice(guids);
        if(result == true) 
        {
          // refresh the model here...
          createGraph();
          setChanged();
          notifyObservers();
    
          Debug.println("Successfully deleted devices");
        }
      }
      return result;
    }
	}

  /**
   * Deletes a Connection between two devices from the document
   */
  public boolean deleteConnection(IGuid guid1, int portNum1, IGuid guid2, int portNum2)  {

    boolean res = false;

    synchronized (_snadapterlock) {
      if(_sanmlDocument != null) {
        res = _sanmlDocument.deleteConnection(guid1, portNum1, guid2, portNum2);

        if(res==true) {        

          // refresh the model here... 
          createGraph();
          setChanged();
          notifyObservers();
          Debug.println("SANMLADAPTER", "Successfully deleted connection");
        }
       else
         Debug.println("SANMLADAPTER", "Failed deleted connection");
      }
    }
    return res;
  }

  
  public void addContainedDeviceMapping(IGuid loopGuid, List containedDeviceList, String name) {
	    _sanmlDocument.addContainedDeviceMapping(loopGuid, containedDeviceList,name);
	  } 
  public void deleteServer(IGuid loopGuid) {
	    _sanmlDocument.deleteServer(loopGuid);
	  } 
	  
  /**
   * Sets an association between a loop (logical representation of a target
   * or initiator) and a switch port (a physical entity).  This can happen
   * when a loop is recognized as corresponding to a switch port, or vice versa.
   */
  private void addLoopToHubMapping(IGuid loopGuid, IGuid hubGuid) {
    // If this hubGuid is already associated with a different loopGuid,
    // we need to remove the old mapping.
    freeAnyMapping(hubGuid);

    // Add this mapping to the HashMap
    loopToHubMappings.put(loopGuid, hubGuid);

    // Get the vertices for these objects and remove any conflicting mappings
    Vertex loopVertex = findVertex(_vertices, loopGuid);
    // loopToHubMappings was already updated above, so an absent vertex only delays the link;
    // handleOneEvent links it when the vertex is reported.
    if (loopVertex == null) {
      return;
    }
    Vertex hubVertex = findVertex(_vertices, hubGuid);
    if (hubVertex == null) {
      return;
    }
    // if either of these previously had a mapping, delete that mapping here.
    // This will also guarantee that the mappedGuid fields don't conflict
    // below.  DeleteLoopToHubMapping calls freeAnyMapping, which frees the
    // new mapping as well, so it is put back.
    deleteLoopToHubMapping(loopGuid, false);
    deleteLoopToHubMapping(hubGuid, false);
    loopToHubMappings.put(loopGuid, hubGuid);

    // update the mapped guids
    loopVertex.setMappedGuid(hubGuid);
    hubVertex.setMappedGuid(loopGuid);


    setChanged();
    notifyObservers();
  }

  /**
   * Removes a mapping between a loop and a switch port.  Note that it does
   * not guarantee to remove any mapping associated with the guid, though.
   * Instead it tries to remove the mapping with that guid, but it will
   * also try to remove the mapping for the guid's mapped counterpart.
   * Thus, if the parameter is a loop, it will try to remove the mapping
   * for the switch port that is mapped to the loop; and vice versa.
   * @param guid either the loop's guid or the hub's guid
   * @param deletefromdoc if set to true, the mapping will be deleted from the
   *    dom model.  Otherwise it will not go to the back end.
   */
  public void deleteLoopToHubMapping(IGuid guid, boolean deletefromdoc) {

    if (deletefromdoc) {
      _deleteLoopToHubFromDocument(guid);
    }

    // free any mapping associated with this guid
    freeAnyMapping(guid);

    // Now adjust the vertices
    Vertex vertex = findVertex(_vertices, guid);
    if (vertex == null) {
      Debug.println("SANMLAdapter: WARNING: deleteLoopToHubMapping: vertex not found: " + guid);
      return;
    }
    IGuid mappedGuid = vertex.getMappedGuid();
    if (mappedGuid != null) {
      vertex.setMappedGuid(null);
      // the mapped guid in the hub need to be nulled as well; find the vertex
      Vertex mappedVertex = findVertex(_vertices, mappedGuid);
      if (mappedVertex != null) {
        mappedVertex.setMappedGuid(null);
        // Observers are notified only when both ends were cleared.
        setChanged();
        notifyObservers();
      } else  {
        Debug.println("WARNING: SANMLAdapter.deleteLoopToHubMapping: null mappedVertex for mappedGuid");
      }
    }
  }

  /**
   * This method adds or updates a device in the document. Used to send events
   * that need to update devices.  Or events caused by possible device
   * additions.
   */
  public void handleOneEvent(List systemcomponents, boolean doNotPostEvent) {
    // This changes only the in-memory vertices, not the document, so the next createGraph discards
    // these updates.
    synchronized (_snadapterlock) {
      if (systemcomponents == null) {
        Debug.println("WARNING: received null ISystemComponentInfo in handleOneEvent()");
        return;
      }
      Iterator iterator = systemcomponents.iterator();

      while (iterator != null && iterator.hasNext()) {
        ISANMLSystemComponent scInfo = (ISANMLSystemComponent)iterator.next();
        if (scInfo == null)
              System.out.println("scInfo is null");

        // is this information for a vertex that is currently in the model?
        Vertex theVertex = findVertex(_vertices, scInfo.getGuid());
        if (theVertex != null) {
          // It's an existing device; just update this vertex
          theVertex.setType(scInfo.getType());
          theVertex.setName(scInfo.getName());
          theVertex.setLabel(scInfo.getName());
          theVertex.setIPAddress(scInfo.getIPAddress());
          theVertex.setPortCount(scInfo.getPortCount());
          theVertex.setStale(!scInfo.isAvailable());
          theVertex.setPlanned(scInfo.isPlanned());
          // All connections are marked stale first. addConnection below then replaces the stale
          // edges that are still active, and ports not reported again stay stale.
          theVertex.setAllConnectionsStale(true);
        } else  {

          // create this vertex in the model
          theVertex = new Vertex(scInfo.getGuid(),
            scInfo.getType(),
            scInfo.getName(),
            scInfo.getName(), 
            scInfo.getIPAddress(),
            scInfo.getPortCount(),
            !scInfo.isAvailable());
          theVertex.setPlanned(scInfo.isPlanned());
          _vertices.put(theVertex.getGuid(), theVertex);
        }

        // Check to see if this guid has a mapping for the physical equivalent
        IGuid mappedHubGuid = (IGuid)loopToHubMappings.get(theVertex.getGuid());
        if (mappedHubGuid != null) {
          // it's the loop guid mapped to a hub; link both guids to eachother
          theVertex.setMappedGuid(mappedHubGuid);
          Vertex theHub = findVertex(_vertices, mappedHubGuid);
          if (theHub != null) {
            theHub.setMappedGuid(theVertex.getGuid());
          }
        }


        //  Is this the hub mapped to a loop, if so link both
        Iterator iter = loopToHubMappings.keySet().iterator();
        while ((iter != null) && iter.hasNext()) {
          IGuid loopGuid = (IGuid)iter.next();
          IGuid hubGuid = (IGuid)loopToHubMappings.get(loopGuid);
          if (hubGuid.equals(theVertex.getGuid())) {    // it's the hub;  find the loop
            theVertex.setMappedGuid(loopGuid);
            Vertex theLoop = findVertex(_vertices, loopGuid);
            if (theLoop != null) {
              theLoop.setMappedGuid(theVertex.getGuid());
            }
          }
        }



        // Now handle the connections for this device
        List conns = scInfo.getActiveConnectionList();
        if (conns != null) {
          // update the connections for this vertex
          for(int i = 0; i < conns.size(); i++) {
            ISANMLConnection conn = (ISANMLConnection)conns.get(i);

            // create a placeholder vertex if the target is not yet in the model
            Vertex targetVertex = findVertex(_vertices, conn.getTargetGuid());
            if (targetVertex == null) {
              // A placeholder vertex is created unavailable, so the connection has an end until
              // the target itself is reported.
              targetVertex = new Vertex(conn.getTargetGuid(), 
                DeviceTypes.UNKNOWN_TYPE, "Unknown", "", null, 0, true);
              _vertices.put(targetVertex.getGuid(), targetVertex);
            }
            addConnection(theVertex, conn.getSourcePortNum(), conn.getPortType(), 
              targetVertex, conn.getTargetPortNum(), conn.getTargetPortType(), false);
          }
        } // end adding connections for this vertex
      } //  end while more components to add.

      // notify all observers that the graph has been updated
      Debug.println(Debug.INFORMATIONAL, "SANMLAdapter - Updated graph");
      setChanged();
      notifyObservers();
    }
  } //end handleOneEvent 

  /**
   * Delete the stale devices from the sanml document.
   */
	public boolean deleteStaleDevices() {
		if(_sanmlDocument != null) {
			// Unlike deleteDevice(List), this neither rebuilds the graph nor notifies observers.
			return _sanmlDocument.deleteDevice(_sanmlDocument.getStaleDevicesGuids());
		}
		return false;
	}
	public void printGraph () {
		System.out.println();
		System.out.println("-------------------------------------------------------");
		System.out.println("--                                       PRINT GRAPH --");
		System.out.println("-------------------------------------------------------");
    
    if(_vertices.size() == 0) {
      System.out.println("EMPTY GRAPH!");
    }
    
		Iterator iter = _vertices.values().iterator();
		while(iter.hasNext()) {
      
			Vertex vertex =   (Vertex)iter.next();
			System.out.print(vertex.getGuid() + ":  ");
			System.out.print(" name=\"" + vertex.getName() + "\"" );

      System.out.print(" type=" + vertex.getType());
			System.out.print(" addr=" + vertex.getIPAddress() );
			System.out.print(" in-band status=" + vertex.getInBandStatus() );
			System.out.print(" out-band status=" + vertex.getOutOfBandStatus() );
			if(vertex.isOwnedByPersistedGroup()) {
				System.out.print("        ***OWNED By Persisted Group***");
			}
			if(vertex.isStale()) {
				System.out.print("        ***STALE DEVICE***");
			}
			System.out.println();
		
			if(vertex.isGroupVertex()) {
        ArrayList containedGuids = vertex.getContainedGuids();
			   if(containedGuids != null) {
           for (int index = 0; index < containedGuids.size(); index++) {
             IGuid containedVertex = (IGuid)containedGuids.get(index);
             if (null != containedVertex) {
               System.out.println("        C ---> " + containedVertex.toString());
             }
           } //end for
         } //end if containedGuids != null
       } //end if GroupVertex
 		
 			for( int p=0 ; p < vertex.getConnectionCount();p++) {
				VertexPort vp = vertex.getConnection(p);		
				if( vp != null ) {
					System.out.print("        " + vp.getPortIndex() 
						+ ": label" +vp.getPortLabel() 
						+ " type" + vp.getPortType() 
						+ " ---> ");
					VertexPort ovp = vp.getOtherVertexPort();
					if( ovp != null ) {	   
						String guidStr = ovp.getVertex().getGuid() + ":" + ovp.getPortIndex();
						System.out.print(guidStr);

						if( ovp.getEdge().isStale() ) {
							if( guidStr != null ) {
								// Pads the GUID text to 25 columns before the marker. A
								// 20-character guidStr gets 5 spaces, and a longer one gets none.
								int spaceCount = 25 - guidStr.length();                                                           
								for( int j=0;j < spaceCount; j++ ) {
									System.out.print(" ");
								}
							}
							System.out.println("*STALE*");									
						} else {
							System.out.println();
						}
					} else { 
						System.out.print(" NULL");
					}
				}
			}
    
			System.out.println();
		}
    
		System.out.println("-------------------------------------------------------");
		System.out.println();
		System.out.println();
	}

	/*******************************************************************
	*				P r i v a t e   M e t h o d s
	*******************************************************************/
   
	private void setProperty(Element elt, String property, String value) {
		if(elt != null && elt.hasChildNodes() && !value.equals("")) {
			NodeList nlPropColl = elt.getElementsByTagName("PROPCOLL");
			// Nothing changes unless the element has exactly one PROPCOLL, or when value is empty.
			if(nlPropColl != null && nlPropColl.getLength() == 1) {
				NodeList nl = ((Element)nlPropColl.item(0)).getElementsByTagName("PROP");
				if(nl != null) {
					Element elt1 = null;
					for(int i=0; i< nl.getLength(); i++) {
						elt1 = (Element)nl.item(i);
						if(elt1 != null && elt1.getAttribute("NAME").equals(property)) {
							NodeList nl1 = elt1.getChildNodes();
							for(int j=0; j< nl1.getLength(); j++) {
								Node child = nl1.item(j);
								if((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
									// Every text child of each matching PROP is overwritten. A
									// PROP with no text child stays unchanged.
									child.setNodeValue(value);
								} 
							}
						}
					}
				}
			}
		}
	}

  private String getPropertyValue(Element propElement) { 
		if(propElement != null && propElement.getNodeName().equals("PROP")) {
			NodeList nl1 = propElement.getChildNodes();
			for(int j=0; j< nl1.getLength(); j++) {
				Node child = nl1.item(j);
				if((child != null) && (child.getNodeType() == Node.TEXT_NODE)) {
						// Only the first text child counts. "" is returned both for a PROP with no
						// text and for an element that is not a PROP.
						return child.getNodeValue();
				} 
			}
			return "";
		}
		return "";
	}

  
	private NodeList getElements(String elementName) {
		Element rootElement = null;

    if(elementName == null) {
      return null;
    }
    
		if(_sanmlDocument != null) {
			rootElement = _sanmlDocument.getRootElement();
			if(rootElement != null) {
			  return rootElement.getElementsByTagName(elementName);
			}
			Debug.println(Debug.INFORMATIONAL, "SANMLAdapter:getElements - NULL Root");
		} else {
			Debug.println(Debug.INFORMATIONAL, "SANMLAdapter:getElements - NULL Document");
		}
		return null;
	}
  
	private IGuid getGUID(Element elt) {
		if(elt != null) {
			return new FCGuid(elt.getAttribute("GUID"));
		}
		return null;
	}
  
	private String getFabricName(Element elt) {
  
		return _sanmlDocument.getProperty(getGUID(elt), "FabricName");
	}

  /**
   * A snapshot of the keys in HashMap iteration order.
   */
  private Vector getGuidOrdering() {
    Vector guidV = new Vector();
    Set keySet = _vertices.keySet();
    IGuid[] guidArray = new IGuid[keySet.size()];
    keySet.toArray(guidArray);
    for (int i = 0; i < guidArray.length; i++) {
      guidV.add(guidArray[i]);
    }
    return guidV;
  } 

  private void _deleteLoopToHubFromDocument(IGuid guid) {
    sanmlutil.deleteLoopToHubData(_document, guid);
  }

  /**
	 * Rebuilds the vertices and connections from the DEVICE elements of the
	 * current document.
	 */
	private boolean createGraph() {

	synchronized (_snadapterlock) {
	    if(_testTimer == null){
			_testTimer = new CodeTimer("SANMLAdapter", true,"sanmladaptertimer");
		}
 		_testTimer.printLapTime("in createGraph"); 
		// The graph is rebuilt from scratch, so anything added through handleOneEvent but not held
		// in the document is dropped here.
		_vertices.clear();
		_nPortCount = 0; //Reset portcount here too
		// getElementsByTagName returns all descendants, so nested DEVICE elements are turned into
		// vertices too.
		NodeList NLDeviceList = getElements("DEVICE");
		if(NLDeviceList != null) {
			Element elt = null;
			for(int i=0; i< NLDeviceList.getLength(); i++) {
			    elt = (Element)NLDeviceList.item(i);
			    IGuid ID = new FCGuid(elt.getAttribute("GUID"));
            
			    String devicetype = elt.getAttribute("TYPE");
			    int type = -1;
			    if(!devicetype.equals("")) {
            try {
              type = Integer.parseInt(devicetype);
            } catch (NumberFormatException nfe) {
              Debug.println("SANMLAdapter::Extracting Device Type: " + nfe.toString());
            }
			    }

			    String ibString = elt.getAttribute("IBSTAT");
			    int ibStatus = 0;
			    if(!ibString.equals("")) {
						try {
							ibStatus = Integer.parseInt(ibString);
						} catch (NumberFormatException nfe) {
							Debug.println("SANMLAdapter::Extracting IBStat: " + nfe.toString());
						}
			    }

			    String obString = elt.getAttribute("OBSTAT");
			    int obStatus = 0;
			    if(!obString.equals("")) {
						try {
							obStatus = Integer.parseInt(obString);
            } catch (NumberFormatException nfe) {
              Debug.println("SANMLAdapter::Extracting OBStat: " + nfe.toString());
            }
					}
          
			   	int count = 0;
			   	// Port count is only taken for type-2715 devices not flagged with UDSFlag
			   	if(type == DeviceTypes.SWITCH_TYPE &&
		   		   !("true".equals(_getElementPropertyValue(elt, "UDSFlag")))) {
          		   	       		count = this._sanmlDocument.getPortCount(elt);
          		   	       		// Summed over the counted devices, this becomes the port count
          		   	       		// passed to every Graph.
          		   	       		_nPortCount += count;
			   	}
   
			    String label = _getElementPropertyValue(elt, "Label");
					String name = elt.getAttribute("NAME");
					// The NAME fallback applies only when there is no Label PROP. A Label PROP
					// with no text gives "" and is kept.
					if (null == label) {
						label = name;
					}
        
          Vertex theVertex;
          // Group vertices start with an empty contained list that is filled in pass two. Other
          // vertices get count, which stays 0 unless the port count was taken above.
          if (type == DeviceTypes.SERVER_GROUP_TYPE) {
            ArrayList containedVertices = new ArrayList();
            theVertex = new Vertex(ID,
               type,
              name,
              containedVertices);
            theVertex.setLabel(label);

          }
          else {
            theVertex = new Vertex(ID,
              type,
              name,
              label,
              this._sanmlDocument.getProperty(ID, "IPAddress"),
              count,
              !this._sanmlDocument.isAvailable(elt));
          }
          String isPlannedStr = _getElementPropertyValue(elt, "IsPlannedDevice");
          theVertex.setPlanned("true".equals(isPlannedStr));
          theVertex.setInBandStatus(ibStatus);
          theVertex.setOutOfBandStatus(obStatus);
             
          _vertices.put(theVertex.getGuid(), theVertex); 
			}
		 
			List removedContainers = new ArrayList();
			//All the vertices are added first and the contained vertices
			//and connections are added afterwards.
			for(int i=0; i< NLDeviceList.getLength(); i++) {
				elt = (Element)NLDeviceList.item(i);
				IGuid guid = this.getGUID(elt);
        // Pass one put every DEVICE GUID into _vertices, so connection and containment targets are
        // found whatever their order in the document.
        Vertex v1 = findVertex(_vertices, guid);

		  //
		  //Group vertices
		  //
				if(v1.getType() == DeviceTypes.SERVER_GROUP_TYPE) {
 	  	        	ArrayList containedGuids = v1.getContainedGuids();
 	  	        	if(containedGuids != null) {
 	  	        		//Process the contained vertices property
                int containedVertexCount =0;
                int cnodeCount = 0;
 	  	        		List conns = _sanmlDocument.getConnections(guid);
 	  	        		if(conns != null && conns.size() > 0) {
 	  	        			for(int j=0; j < conns.size(); j++) {
 	  	        				ISANMLConnection conn = (ISANMLConnection)conns.get(j);
 	  	        				if(conn != null) {
 	  	        					IGuid tg = conn.getTargetGuid();
 	  	        					Vertex v2 = findVertex(_vertices, tg);
 	  	        					//We have the Vertex already. Mark it as owned by the group
 	  	        					if (v2 != null)  {
 	  	        					  // A vertex joins the first group in document order that
 	  	        					  // lists it. An already owned vertex is only taken over when
 	  	        					  // this group's GUID contains "LOCALSERVER".
 	  	        					  if(!v2.isOwnedByPersistedGroup()) {
 	  	        					  	containedGuids.add(tg);
 	  	        					  	v2.setOwnedByPersistedGroup(true);
                          v2.setDiscovered(true);
                          containedVertexCount++;
      	               	v2.setContainer(v1.getGuid());
 	  	        					 
 	  	        					  } else if(guid.toString() != null && guid.toString().indexOf("LOCALSERVER") != -1) {
                          // the local server takes the vertex over from its previous container
                          IGuid existingContainerGuid = v2.getContainer();
                          if(existingContainerGuid != null) {
                            Vertex existingContainer = findVertex(_vertices, existingContainerGuid);

                            if(existingContainer != null) {
                              ArrayList existingContainedGuids = existingContainer.getContainedGuids();
                              if(existingContainedGuids != null) {
                                existingContainedGuids.remove(tg);
                                containedGuids.add(tg);
                                v2.setOwnedByPersistedGroup(true);
                                v2.setContainer(guid);
                                v2.setDiscovered(true);
                                containedVertexCount++;
                                // After the takeover the previous container's element is removed
                                // from the document, not just from the in-memory lists.
                                removedContainers.add(existingContainerGuid);  //Remove the existing element from the old group after this pass
                              }
                            }
                          }
 	  	        					  }
 	  	        					}	  	        						
 	  	        					Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", "CreateGraph: adding Contained Vertices " + 
 	  	        							guid.toString() + " " + tg.toString());
 	  	        				}
 	  	        			}
 	  	        		}
 	  	        		
 	  	        		//Process the contained nodes property 
 	  	        		NodeList cnodesList = elt.getElementsByTagName("CNODE");
 	  	        		if(cnodesList != null && cnodesList.getLength() != 0) {
 	  	        			Element cnode = (Element)cnodesList.item(0);
 	  	        			if(cnode != null) {
 	  	        			NodeList children = cnode.getChildNodes();
 	  	        			if(children != null) {
 	  	        				for(int k=0;k<children.getLength();k++) {
 	  	        					Node childEl = children.item(k);
 	  	        					if((childEl != null) && (childEl.getNodeType() == Node.TEXT_NODE)) {
 	  	        						String data = childEl.getNodeValue();
 	  	        						if(data != null) {
 	  	        							StringTokenizer tokenizer = new StringTokenizer(data,",");
 	  	        							while(tokenizer.hasMoreTokens()) {
                            
 	  	        								String token = tokenizer.nextToken();
 	  	        								if(token != null) {
 	  	        									IGuid g = new FCGuid(token);
 	  	      	        					Vertex v2 = findVertex(_vertices, g);
 	  	      	        					if (v2 != null)  {
                            
 	  	      	        						if(!v2.isOwnedByPersistedGroup()) {
 	  	      	        							containedGuids.add(g);
                              
 	  	      	        							cnodeCount++;
                              
   	  	      	        						v2.setOwnedByPersistedGroup(true);
                              
 	  	      	        							v2.setContainer(v1.getGuid());
                              
 	  	      	        						} else if(guid.toString() != null && guid.toString().indexOf("LOCALSERVER") != -1) {
 	  	      	        					
                              IGuid existingContainerGuid = v2.getContainer();
                              
                              if(existingContainerGuid != null) {
   	  	      	        							Vertex existingContainer = findVertex(_vertices, existingContainerGuid);
                                
  	      	        							if(existingContainer != null) {
  	    	      	        							ArrayList existingContainedGuids = existingContainer.getContainedGuids();
                                    if(existingContainedGuids != null) {
  	      	        								existingContainedGuids.remove(g);
  	      	        								containedGuids.add(g);
                                    cnodeCount++;
  	      	        								v2.setOwnedByPersistedGroup(true);
                                    v2.setContainer(guid);

                                    // warn when an undiscovered node is moved between groups
                                    if(!v2.isDiscovered()) {
                                      MessageDialog dialog = MessageDialog.showMessageDialog(
                                        null,
                                        rm.getString("common.message.title.text"),
                                        rm.getString(_CONFLICTMESSAGE_KEY), 
                                        true, _MESSAGEDIALOG_KEY, 1);
                                      ModelessWindowTracker.getStatelessWindowTracker().trackWindow(dialog);
                                    }

                                    // This must stay after the isDiscovered check above, or the
                                    // conflict dialog would never be shown.
                                    v2.setDiscovered(true);
                                    removedContainers.add(existingContainerGuid);  //Remove the existing device element from the old group after this pass
  	      	        								}
  	      	        							}
  	      	        						}
  	      	        						}
 	  	      	        						
 	  	      	        					}
 	  	      	        					Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
   	  	      	        					"CreateGraph: adding Contained Vertices " 
   	  	      	        					+ guid.toString() + " " + g.toString());
 	  	      	        				}
 	  	        								}
 	  	        							}
 	  	        						}
 	  	        				}
 	  	        			}
 	  	        			}
 	  	        		}
               String showInLayout = _sanmlDocument.getProperty(guid, "Show In Layout");
               if (!"1".equals(showInLayout)) {
                 // groups other than the local server are dropped when they hold
                 // at most one connected vertex and no contained nodes
                 if((guid.toString() == null) || 
                   (guid.toString().indexOf("LOCALSERVER") == -1)) {
                   // containedVertexCount counts only members found through connections, and
                   // cnodeCount only those found through CNODE. Example: one connected member and
                   // no CNODE entries gives 1 and 0, so the group is removed.
                   if(containedVertexCount <= 1 && cnodeCount < 1) {
                      _vertices.remove(v1.getGuid()); // Remove invalid Vertex
                     for(int vertexIndex=0; vertexIndex < containedGuids.size(); vertexIndex++) {
                       IGuid tg = (IGuid)containedGuids.get(vertexIndex);
                       if(tg != null) {
                         Vertex v2 = findVertex(_vertices, tg);
                         if (v2 != null)  {
                          // Releasing the members here lets groups later in the document still
                          // claim them in this same pass.
                          v2.setOwnedByPersistedGroup(false);
                          v2.setDiscovered(false);
                         }
                       }
                     } //end for
                     containedGuids.clear();
                   } //end if containedVertexCount ...
                 } //end if localServer
               } //end if should be in layout
 	    	        	} // end if containedvertices != null
 			} //end for group vertex 
		  	else  {
 				List conns = this._sanmlDocument.getConnections(guid);
 				if(conns != null && conns.size() > 0) {
					for(int j=0; j < conns.size(); j++) {
						ISANMLConnection conn = (ISANMLConnection)conns.get(j);
                                                String deviceTypeOrig = this._sanmlDocument.getProperty(v1.getGuid(), "DeviceTypeOrig");                                              
                                                if(deviceTypeOrig != null && deviceTypeOrig.equals("2713") && conn.getSourcePortNum() > 0 ) {
                                                    continue;  // this is done so that the device will not have port shown in tree view                                                 
                                                }                                     
                                                if(conn != null) {
                                                    IGuid tg = conn.getTargetGuid();
                                                    Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
                                                              "CreateGraph: addConnection " + 
                                                              guid.toString() + " " + tg.toString());
                                                  Vertex v2 = findVertex(_vertices, tg);
                                                  if (v2 != null) {
                                                    addConnection(v1, conn.getSourcePortNum(), conn.getPortType(), 
                                                              v2, conn.getTargetPortNum(), 
                                                              conn.getTargetPortType(), !conn.getStatus());
                                                  }
                                                }
                                          }
					} 
		  	}//end if vertex 

		// This runs after the connections of this device are added, so the edges just created are
		// marked stale as well.
		if (!this._sanmlDocument.isAvailable(elt)) {
		    v1.setAllConnectionsStale(true); 
		}
		}
		for(int r = 0; r < removedContainers.size(); r++) {
			_sanmlDocument.deleteServer((IGuid)removedContainers.get(r));
		}
	
		// The loop-to-hub entries are applied last, because linking needs both vertices to exist
		// already.
		_addLoopToHub(this._document);
		_testTimer.printLapTime("after createGraph");
		return true;
	} else {
		return false;
	}
  }
  }  

  
  private String _getElementPropertyValue(Element element, String inPropertyName) {
    // This takes the first PROPCOLL among all descendants, not only direct children. null means
    // the property is missing, while "" means it exists with no text.
    Element fullProps = _getChildElement(element,"PROPCOLL");
    if (fullProps == null) {
      return null;
    }
    NodeList props = fullProps.getElementsByTagName("PROP");
    if (props == null) {
      return null;
    }

    for (int i = 0; i < props.getLength(); i++) {
      Element prop = (Element)props.item(i);
      if (prop != null) {
        String propName = 
          prop.getAttribute("NAME");
        if (propName.equals(inPropertyName)) {
          return getPropertyValue(prop);
        }
      }
    }      
    
    return null;
  }
  
  private void _addLoopToHub(Document doc) {
    Element ud = sanmlutil.getUserData(doc);
    if(ud != null) {
      NodeList props = ud.getElementsByTagName("PROP");
      if(props != null) {
        for(int i=0; i< props.getLength(); i++) {
          Element looptohub = (Element)props.item(i); 
          if(looptohub != null) { 
			String l2h = looptohub.getAttribute("NAME"); 
			if(!l2h.equals("")) { 
				// Each user-data PROP NAME holds a loop-to-hub entry. For NAME "X;A,B" the first
				// token "X" is logged and dropped. The switch to ',' then returns ";A",
				// substring(1) strips the ';' to give loop A, and the next token gives hub B.
				StringTokenizer st = new StringTokenizer(l2h, ";"); 
				while(st.hasMoreTokens()) { 
          Debug.println("Next token: " + st.nextToken()); 
					// nextToken(String) replaces the tokenizer's delimiter set for good, so every
					// later token in this NAME is split on ',' only. A NAME with fewer than three
					// parts throws NoSuchElementException out of createGraph.
					String st1 = st.nextToken(","); 
					FCGuid g1 = new FCGuid(st1.substring(1, st1.length())); 
					FCGuid g2 = new FCGuid(st.nextToken(",")); 
					this.addLoopToHubMapping(g1, g2); 
				} 
			} 
          } //end looptohub != null
        } //end for props.length 
      } //end if props != null
    } //end ud != null 
  }


  
  private void saveProperties(SanFilePrintWriter out, String prefix, Element elt) {
    if (elt == null) {  // exclude stale component
      return;  // don't write
    }

    String [] wellKnownProperties = 
		{"Name", "Label","DeviceType","WWN", "FCAddress",
	          "IPAddress", "Vendor", "Model", "SerialNumber",
	          "Comments", "FabricName", "PortCount"};
    int size = wellKnownProperties.length;
    String value = "";
    for (int i = 0; i < size ; i++) {
      if (i == 0 || i == 1) {   // Name and Label come from the NAME attribute
        value = elt.getAttribute("NAME"); 
     } else {
          value = _sanmlDocument.getProperty(this.getGUID(elt), wellKnownProperties[i]);
      }
      // Name and Label are always written, since getAttribute returns "" rather than null. Other
      // properties are left out when the document has no value.
      if (null != value) {
        out.println((prefix + wellKnownProperties[i] + " = " + value));
      }
    }
    out.println();
  }


  private Vertex findVertex(HashMap verticesH, IGuid vertexGuid) {
    return (Vertex)verticesH.get(vertexGuid);
  }
  
  private void addConnection (
    Vertex vertex1, int port1, int sourcePortType,
    Vertex vertex2, int port2, int targetPortType,
    boolean stale) 
  {
    VertexPort vertexPort1 = null;
    VertexPort vertexPort2 = null;

    if (vertex1 != null) {
      vertexPort1 = vertex1.getVertexPort(port1);
      if (vertexPort1 != null) {
        Edge edge1 = vertexPort1.getEdge();
        if (edge1 != null) {
          // A port that already has a live edge keeps it and the new connection is dropped. A
          // stale edge on the port is destroyed and replaced. When vertex1's port is live, vertex2
          // is not examined at all.
          if (!edge1.isStale()) {
            Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
              "WARNING: duplicate VertexPort found at " + vertex1.getGuid()
              + ":" + port1);
            return;
          }
          // remove the old edge/vertexPort
          Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
            "WARNING: replace duplicate VertexPort at " + vertex1.getGuid()
            + ":" + port1);
          vertexPort1.destroy();
        }
      }
      if (vertex2 != null)  {
        vertexPort2 = vertex2.getVertexPort(port2);
        if (vertexPort2 != null) {
          Edge edge2 = vertexPort2.getEdge();
          if (edge2 != null) {
            if (!edge2.isStale()) {
              Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
              "WARNING: duplicate VertexPort found at " + vertex2.getGuid()
              + ":" + port2);
              return;
            }
            // remove the old edge/vertexPort
            Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
            "WARNING: replace duplicate VertexPort at " + vertex2.getGuid()
            + ":" + port2);
            vertexPort2.destroy();
          }
        }
      }
      else {
        Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
          "addconnection: vertex2 is null");
        return;
      }
    }
    else {
      Debug.println(Debug.INFORMATIONAL, "SANMLADAPTER", 
      "addconnection: vertex1 is null");
      return;
    }
    
    // the new edge attaches itself to both vertices
    new Edge(vertex1, port1, sourcePortType, vertex2, port2, 
                            targetPortType, stale);

  }
  
  /**
   * Removes a given mapping for a hub from the loopToHubMappings Hashtable.
   * Searches the entire table if necessary.
   */
  private boolean freeHubMapping(IGuid hubGuid) {
    Iterator iter = loopToHubMappings.keySet().iterator();
    while (true) {
      if (!iter.hasNext()) {
        break;
      }

      IGuid loopGuid = (IGuid) iter.next();
      IGuid value = (IGuid) loopToHubMappings.get(loopGuid);
      // Removing from the map while iterating its key set is only allowed because the method
      // returns at once; going on with the iterator would throw ConcurrentModificationException.
      // Only the first loop mapped to this hub is removed.
      if (value.equals(hubGuid)) {
        loopToHubMappings.remove(loopGuid);
        return true;
      }
    }
    return false;
  }
  
  

  /**
   * Removes a given mapping for a loop (if it has one) from the 
   * loopToHubMappings Hashtable.
   * @param loopGuid the loop guid to remove
   * @return true if a mapping was removed
   */
  private boolean freeLoopMapping(IGuid loopGuid) {
    if (loopToHubMappings.containsKey(loopGuid)) {
      loopToHubMappings.remove(loopGuid);
      return true;
    }
    return false;
    
  }

  /**
   * Given the guid for a hub or a loop, removes the old mapping
   * between guids.
   */
  private boolean freeAnyMapping (IGuid guid) {
    // Both results are stored before being combined, so the guid is freed both as a hub and as a
    // loop; writing the two calls inside || would skip the second whenever the first succeeded.
    boolean one = freeHubMapping(guid);
    boolean two = freeLoopMapping(guid);
    return (one || two);
  }

  

  private final Element _getChildElement(Element parent, String Name) {

    // An empty Name yields null instead of matching elements.
    if ( (parent != null) && !Name.equals("")) {
      NodeList nl = parent.getElementsByTagName(Name);
      if (nl != null) {
        if (nl.getLength() > 0) {
          return (Element) nl.item(0);
        }
      }
    }
    return null;
  }
  public long getTimeStamp() {
      if(_sanmlDocument != null){
        return _sanmlDocument.getTimeStamp();
      }
      // 0 stands for "no document" and is passed into each Graph built by getGraph.
      return 0;
  }
}
