package com.braderex.common.coremodeladapter;

import com.braderex.common.coremodel.Attribute;
import com.braderex.common.coremodel.CoreModelEvent;
import com.braderex.common.coremodel.ElementType;
import com.braderex.common.coremodel.IAVCListener;
import com.braderex.common.coremodel.ICoreModelListener;
import com.braderex.common.coremodel.IFCLink;
import com.braderex.common.coremodel.IFCLinkAttributes;
import com.braderex.common.coremodel.IFCLoop;
import com.braderex.common.coremodel.IFCLoopAttributes;
import com.braderex.common.coremodel.IFCNode;
import com.braderex.common.coremodel.IFCNodeAttributes;
import com.braderex.common.coremodel.IFCPLunAttributes;
import com.braderex.common.coremodel.IFCPort;
import com.braderex.common.coremodel.IFCPortAttributes;
import com.braderex.common.coremodel.IFCPortStatistics;
import com.braderex.common.coremodel.IFabric;
import com.braderex.common.coremodel.IFabricAttributes;
import com.braderex.common.coremodel.IHostAttributes;
import com.braderex.common.coremodel.IKey;
import com.braderex.common.coremodel.IMEService;
import com.braderex.common.coremodel.IManagedElement;
import com.braderex.common.coremodel.IManagedElementAttributes;
import com.braderex.common.coremodel.ISCSIInterface;
import com.braderex.common.coremodel.ManagedElement;
import com.braderex.common.debug.Debug;
import com.braderex.common.debug.DebugTag;
import com.braderex.common.sanmgr.IPerformance;
import com.braderex.common.sanutil.DeviceTypes;
import com.braderex.common.view.ViewDefinition;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

/**
 * Maintains the managed device list and the topology graph built
 * from the management information in the coremodel over time
 */
public class CoreModelAdapter {
    
    // should GraphFromCoreModel always create the graph?
    private boolean _greedyBuildGraph = false;
    private Graph _graph = null;
    
    private IMEService _meService;
    
    /**
     * Map of Keys of devices (IKey) to ManagedDevice instances,
     * basically the device list
     */
    private ManagedDeviceList _managedDevices = new ManagedDeviceList();
    
    private static boolean debugTrue = false;
    
    private IPerformance _performanceAPI;
    
    /**
     * Held per CoreModelAdapter instance. A flag set by this instance makes its next snapshot
     * regenerate, and regenerateEverything in this instance clears it.
     */
    private boolean _regenerateNeeded = false;
    
    /**
     * Held per instance like _regenerateNeeded. Edge refreshes set it, and it is cleared once a
     * snapshot has sent the port-updated notice.
     */
    private boolean _refreshPort = false;

    // when set, no notifications are sent to the DeviceListManager
    private boolean _private;
    
    /**
     * our constructor
     */
    public CoreModelAdapter( IMEService meService , IPerformance performanceAPI , boolean greedyBuildGraph ) throws IOException , ClassNotFoundException
    {
        // No view means nothing is excluded.
        this(meService,performanceAPI,null,greedyBuildGraph);
    }
            
    /**
     * our constructor
     */
    public CoreModelAdapter( IMEService meService , IPerformance performanceAPI , ViewDefinition view , boolean greedyBuildGraph ) throws IOException , ClassNotFoundException
    {
        this(meService,performanceAPI,view,greedyBuildGraph,false);
    }
        
    /**
     * our constructor
     */
    public CoreModelAdapter( IMEService meService , IPerformance performanceAPI , ViewDefinition view , boolean greedyBuildGraph, boolean isPrivate ) throws IOException , ClassNotFoundException
    {
	this._private = isPrivate;
        if ( meService == null )
        {
            Debug.println(Debug.INFORMATIONAL,_TAG," The MEService is null in the CoreModelClientAdapter");
        }
        this._meService = meService;
        this._performanceAPI = performanceAPI;
        this._view = view;
        this._greedyBuildGraph = greedyBuildGraph;
        // Batched events are handled one by one in collection order, the same way as single
        // events.
        meService.addCoreModelListener( new ICoreModelListener(){
                public void coreModelChanged(final CoreModelEvent event){
                    handleCoreModelEvent(event);                                
                }
                public void coreModelChanged(java.util.Collection events){
                    Iterator eventIter = events.iterator();
                    while(eventIter.hasNext())
                    {
                        final CoreModelEvent theEvent = (CoreModelEvent)eventIter.next();
                        coreModelChanged(theEvent);
                    }
                }        
        });
	addAVCListener();
            
        // The initial build runs under the service's update lock so the model cannot change while
        // the device list and graph are built.
        try
            {
                this._meService.updateLock();
                this._graph = null;
                    regenerateEverything();
            }
            catch(java.lang.InterruptedException e)
            {
                // this should never happen, but we have to catch it anyhow
            }
            finally
            {
                this._meService.updateUnLock();
            }
        }
        
    /**
     * our classname used for debugging
     */
    private static final DebugTag _TAG = DebugTag.createDebugTag("CoreModelAdapter",null);
        
    /**
     * Return the internally managed device list.
     */
    public ManagedDeviceList getManagedDeviceList()
    {
        return this._managedDevices;
    }
    
    private ViewDefinition _view = null;
    public synchronized void setView(final ViewDefinition newView)
    {
        this._view = newView;
        // Changing the view rebuilds the device list and graph at once.
        regenerateEverything();
    }
    
        
    /**
     *create the managed device list from the most current coremodel
     */
    private void buildManagedDevices()   {
        
        // The list is rebuilt from scratch, keeping only elements that ManagedDeviceUtil
        // classifies as device types.
        this._managedDevices.clear();
        // iterate over all managed devices
        
        Collection managedElements = this._meService.getManagedElements();
        
        Iterator meIter = managedElements.iterator();
               
        while( meIter.hasNext() ) {
            
            ManagedElement me = (ManagedElement)meIter.next();
            
            // ask the ME if it is a device type
            if ( ManagedDeviceUtil.isMEElementDeviceType(me) )    {
                this._managedDevices.put(me.getKey(),new ManagedDevice(me));
            }
        } 
    }
    
    /**
     * remove loops (device type 2721) that have no vertex in the graph
     */
    private void removeExtraLoops()    {
        
        if (this._managedDevices.size()>0)
        {
            Set keySet = this._managedDevices.keySet();
            Iterator iter = keySet.iterator();
            // Keys are collected first and removed after the iteration, because removing from the
            // map while iterating its key set would throw ConcurrentModificationException.
            ArrayList extraLoops = new ArrayList();
            
            while (iter.hasNext())
            {
                IKey key = (IKey)iter.next();
                
                ManagedDevice md = getManagedDevice(key);
                
                if ((md.getDeviceType() == DeviceTypes.LOOP_TYPE)&&(md.getManagedDeviceVertex()==null))
                {
                   extraLoops.add(md.getManagedDeviceKey());
                }
            }
            for (int r = 0; r<extraLoops.size();r++)
            {
                IKey key = (IKey)extraLoops.get(r);
                this._managedDevices.remove(key);
            }
            
        }
        
    }

	private void addAVCListener() {
		MyIAVCListener avcListener = new MyIAVCListener();

		this._meService.addAVCListener(avcListener,
				IFCPortAttributes.ATTR_ASSOC_FCPORTCONNECTION,
				ElementType.FCPORT);

		this._meService.addAVCListener(avcListener,
				IFCPortAttributes.ATTR_ASSOC_FCPORTOLDCONNECTION,
				ElementType.FCPORT);

		this._meService.addAVCListener(avcListener,
				IManagedElementAttributes.ATTR_ONLINE, ElementType.FCLINK);

		this._meService.addAVCListener(avcListener,
				IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT,
				ElementType.FCLINK);

		this._meService.addAVCListener(avcListener,
				IManagedElementAttributes.ATTR_ONLINE, ElementType.FCLOOP);

		this._meService.addAVCListener(avcListener,
				IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB, ElementType.FCLOOP);

		this._meService.addAVCListener(avcListener, Attribute.ELEMENTTYPE,
				ElementType.FCNODE);

		this._meService.addAVCListener(avcListener,
				IHostAttributes.ATTR_ASSOC_HOSTTOHBA, ElementType.HOST);

		this._meService.addAVCListener(avcListener,
				IFCPLunAttributes.ATTR_SCSITIMING, ElementType.FCPLUN);

		this._meService.addAVCListener(avcListener,
				IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP, ElementType.FCHUB);

		this._meService.addAVCListener(avcListener, Attribute.PORTLABEL,
				ElementType.FCPORT);

		this._meService.addAVCListener(avcListener, Attribute.PORTNUMBER,
				ElementType.FCPORT);

		this._meService.addAVCListener(avcListener, Attribute.PORTTYPE,
				ElementType.FCPORT);

		// we need to get this one to make sure that the luns
		// are updated right
		this._meService.addAVCListener(avcListener, Attribute.ONLINE,
				ElementType.STORAGEVOLUME);

		this._meService.addAVCListener(avcListener,
				IFCPortAttributes.ATTR_ASSOC_PORTINFABRIC, ElementType.FCPORT);

		this._meService.addAVCListener(avcListener,
				IFabricAttributes.ATTR_ASSOC_FABRICPORTS, ElementType.FCFABRIC);
	}
        
    /**
     * remove luns (device types 2716 and 2718) that have no vertex in the graph
     */
    private void removeExtraLuns()    {
        
        if (this._managedDevices.size()>0)
        {
            Set keySet = this._managedDevices.keySet();
            Iterator iter = keySet.iterator();
            // Collected first and removed afterwards, as in removeExtraLoops.
            ArrayList extraLuns = new ArrayList();
            
            while (iter.hasNext())
            {
                IKey key = (IKey)iter.next();
                
                ManagedDevice md = getManagedDevice(key);

                if (((md.getDeviceType() == DeviceTypes.STORAGE_TYPE)||(md.getDeviceType() == DeviceTypes.TAPE_TYPE))&&(md.getManagedDeviceVertex()==null))
                {
                   extraLuns.add(md.getManagedDeviceKey());                   
                }
            }
            for (int r = 0; r<extraLuns.size();r++)
            {
                IKey key = (IKey)extraLuns.get(r);
                this._managedDevices.remove(key);
            }
            
        }
        
    }

    /**
     * remove fabrics (device type 2729) that have no vertex in the graph
     */
    private void removeExtraFabrics()    {
        
        if (this._managedDevices.size()>0)
        {
            Set keySet = this._managedDevices.keySet();
            Iterator iter = keySet.iterator();
            // Collected first and removed afterwards, as in removeExtraLoops.
            ArrayList extraFabrics = new ArrayList();
            
            while (iter.hasNext())
            {
                IKey key = (IKey)iter.next();
                
                ManagedDevice md = getManagedDevice(key);

                if ((md.getDeviceType() == DeviceTypes.FABRIC_TYPE)&&(md.getManagedDeviceVertex()==null))
                {
                   extraFabrics.add(md.getManagedDeviceKey());                   
                }
            }
            for (int r = 0; r<extraFabrics.size();r++)
            {
                IKey key = (IKey)extraFabrics.get(r);
                this._managedDevices.remove(key);
            }
            
        }
        
    }
    /**
     * remove hosts (device type 2728) that have no vertex in the graph
     */
    private void removeExtraHosts()    {
        
        if (this._managedDevices.size()>0)
        {
            Set keySet = this._managedDevices.keySet();
            Iterator iter = keySet.iterator();
            // Collected first and removed afterwards, as in removeExtraLoops.
            ArrayList extraHosts = new ArrayList();
            
            while (iter.hasNext())
            {
                IKey key = (IKey)iter.next();
                
                ManagedDevice md = getManagedDevice(key);

                if ((md.getDeviceType() == DeviceTypes.HBAHOST_TYPE)&&(md.getManagedDeviceVertex()==null))
                {
                   extraHosts.add(md.getManagedDeviceKey()); 
                }
            }
            for (int r = 0; r<extraHosts.size();r++)
            {
                IKey key = (IKey)extraHosts.get(r);
                this._managedDevices.remove(key);
            }
            
        }
        
    }

    /**
     * take the generated topology graph and link it up with the managed device
     * data structure we have
     */
     private void addVertexToManagedDevices(final Graph inGraph)  {
        
        // iterate over the vertices of the graph
        for(int i = 0 ; i < inGraph.getNumberOfVertices() ; i++)    {
            
            Vertex v = inGraph.getVertexAt(i);
            
            IKey key = (IKey) v.getKey();
            
            ManagedDevice md = getManagedDevice(key);
            
            if( md != null )    {
                
                md.setManagedDeviceVertex(v);
                
                // status: 1 online, -1 offline, 0 not discovered
                if (md.isDiscoveredInBand())    {
                    v.setInBandStatus(  md.isInBandOnline()?1:-1);
                } else {
                    v.setInBandStatus(0);
                }
                
                if (md.isDiscoveredOutOfBand()) {
                    v.setOutOfBandStatus( md.isOutOfBandOnline()?1:-1);
                } else {
                    v.setOutOfBandStatus(0);
                }

                v.set2GigCapable(md.isManagedDevice2GigCapable());
                // A vertex is marked stale whenever its device is not online, whatever its in-band
                // or out-of-band status.
                v.setStale(!md.isOnline());
            }
        }
        
        // remove any extra loops, luns and hosts that have no vertex
        removeExtraLoops();
        removeExtraLuns();
        removeExtraHosts();
        
        // now iterate over the managed devices and report any
        // that still have no vertex

        Set keys = this._managedDevices.keySet();
        Iterator iter = keys.iterator();
        while( iter.hasNext() )    {
            
            ManagedDevice mdd = (ManagedDevice)this._managedDevices.get(iter.next());
            // Any device still without a vertex after the removals above is only logged and stays
            // in the device list.
            if (mdd.getManagedDeviceVertex()==null)
            {
                Debug.println(Debug.CRITICAL,
                              _TAG,
                              " The manged dev " +mdd);
                Debug.println(Debug.CRITICAL,
                              _TAG,
                              "The managed element = " +this._meService.getManagedElement((IKey)mdd.getManagedDeviceKey()));
                Debug.println(Debug.CRITICAL,
                              _TAG,
                              " The vertex  " +mdd.getManagedDeviceVertex());
            }
        }
        
    }
    
    /**
     * map the loop vertices to the hubs they belong to; the former hub
     * vertices are removed from the graph
     */
    private void mapLoopsToHubs(final Graph inGraph)    {
        
        ArrayList removeVertexList = new ArrayList();
        
        // iterate over all of the vertices in the graph
        int numVertices = inGraph.getNumberOfVertices();

        // numVertices is read once. Vertices are only rekeyed inside the loop, and the former hub
        // vertices are removed afterwards, so the getVertexAt indices stay valid throughout.
        for( int i = 0 ; i < numVertices ; i++ )    {
            
            Vertex v = inGraph.getVertexAt(i);
            
            Object key = v.getKey();

            ManagedDevice md = (ManagedDevice)this._managedDevices.get(key);
             
            if( md != null )    {
                // Only loops that report a hub key are rewritten; other vertices are left as they
                // are.
                Object hubKey = md.getHubKeyForLoop();
                if( hubKey != null )    {
                    ManagedDevice hubManagedDevice = (ManagedDevice)this._managedDevices.get(hubKey);
                    // grab the former vertex for the hub
                   Vertex hubFormerVertex = hubManagedDevice.getManagedDeviceVertex();
                    // change the type (hub), key, and name
                    v.setType(DeviceTypes.HUB_TYPE);
                    // The loop's vertex takes over the hub's key, type 2720, name and label. The
                    // hub is then drawn where the loop was, and its old vertex is dropped.
                    v.setKey(hubKey);
                    // change the label as well
                    v.setName(hubFormerVertex.getName());
                    v.setLabel(hubFormerVertex.getLabel());
                    // add the hub-vertex to the list to remove
                    removeVertexList.add(hubFormerVertex);

                    // reassign the hubs vertex pointer
                    hubManagedDevice.setManagedDeviceVertex(v);
                }
            }
        }
        
        // remove the former hub vertices
        inGraph.getVertices().removeAll(removeVertexList);
    }
    
    /**
     * Returns each key once, in port order. A port with an attached loop contributes the loop's
     * key instead of its node. A bridge node contributes its SCSI LUN keys before its own key. The
     * list is empty for a null fabric or one without ports.
     */
    private ArrayList getFabricContainedKeys(IFabric fabric)   {
        
        ArrayList containedKeys = new ArrayList();
        
        if (fabric==null)
        {
            return containedKeys;
        }
        
        IFCPort[] ports = fabric.getPorts();
        
        if (ports.length>0)
        {            
            // iterate over the fabrics ports
            for(int i = 0 ; i < ports.length ; i++) {
                // obtain the attached loop or the port's node
                if( ports[i].hasAttachedLoop() )    {
                    IManagedElement loop = ports[i].getFullyConnectedEndPoint();
                    if (!containedKeys.contains(loop.getKey()))
                    {
                        containedKeys.add(loop.getKey());
                    }
                } else  {
                    IFCNode node = ports[i].getNode();
                    if (node.getElementType()==ElementType.FCBRIDGE)
                    {
                      ArrayList lunKeys = GraphFromCoreModel.getSCSILunKeys(node);
                     
                        Iterator lunIter = lunKeys.iterator();
                        while(lunIter.hasNext())
                        {
                            Object key = lunIter.next();

                            if (!containedKeys.contains(key))
                            {
                                containedKeys.add(key);
                            }
                        }
                    }
                    if (!containedKeys.contains(node.getKey()))
                    {
                        containedKeys.add(node.getKey());
                    }
                }
            }  
            return containedKeys;
        }
        else
        {
            return containedKeys;
        }
    }
 
    /* *
     * returns a list of keys that should be excluded from the
     * view according to the specification
     */
    private ArrayList buildExcludedKeys()  {
        ArrayList excludedKeys = new ArrayList();
        ArrayList includedKeys = new ArrayList();
        
        // if there is no view this is easy
        if( this._view == null )    {
            return excludedKeys;
        }
        
        // get the list of all the fabrics
        ArrayList allFabrics = new ArrayList(this._managedDevices.getManagedDeviceKeysOfType(DeviceTypes.FABRIC_TYPE));
        
        // get the list of fabrics from the method for that
        List includedFabricList = this._view.getIncludedFabrics();
        
        // A view with no included-fabric list includes every fabric, which leaves excludedFabrics
        // empty.
        if (includedFabricList==null)
        {
            includedFabricList = (List)allFabrics.clone();
        }

        
        List excludedFabrics = (List)allFabrics.clone();
        excludedFabrics.removeAll(includedFabricList);
        
        boolean othersExcluded = this._view.isOtherExcluded();
        
        // iterate over the excluded fabrics and add them to the exclude list
        for( int i = 0 ; i < excludedFabrics.size() ; i++ )    {
            Object fabricKey = excludedFabrics.get(i);
            IManagedElement fabric = this._meService.getManagedElement((IKey)fabricKey);
            
            ArrayList fabricKeys = getFabricContainedKeys((IFabric)fabric);
            
            // A fabric with no contained keys is neither excluded nor taken out of allFabrics.
            // When othersExcluded is set, it is treated like an included fabric below.
            if (fabricKeys.size()>0)
            { 
                for (int k = 0;k<fabricKeys.size();k++)
                {
                    excludedKeys.add(fabricKeys.get(k));
                }
                
                excludedKeys.add(fabricKey);
                ManagedDevice md = this._managedDevices.getManagedDevice((IKey)fabricKey);
                    
                if (md!=null)
                {
                    md.setDeviceExcluded();

                }
                //remove from all fabrics list so we don't count it later
                allFabrics.remove(fabricKey);
            }
        }
        
        // iterate over the included fabrics and take their devices off the exclude list
        for( int i = 0 ; i < includedFabricList.size() ; i++ )    {
            // Contents of included fabrics are taken back off the exclude list, so a device
            // reachable from both an excluded and an included fabric stays visible. For example,
            // with fabrics A and B and a view that includes only A, B's keys and B itself are
            // excluded, minus any key A also contains.
            Object fabricKey = includedFabricList.get(i);
            IManagedElement fabric = this._meService.getManagedElement((IKey)fabricKey);
            
            ArrayList fabricKeys = getFabricContainedKeys((IFabric)fabric);
            
            if (fabricKeys.size()>0)
            { 
                for (int k = 0;k<fabricKeys.size();k++)
                {
                  while (excludedKeys.contains(fabricKeys.get(k)))
                  {
                    excludedKeys.remove(fabricKeys.get(k));
                  }
                }
            }

        }
        
        // With othersExcluded, every device not contained in a remaining fabric is excluded, which
        // covers devices that belong to no fabric. allFabrics now holds the included fabrics plus
        // any excluded fabrics that had no contents.
        if (othersExcluded)
        {
          if (allFabrics.size()>0)
          {

            // iterate over the remaining fabrics and add them to the include list
            for( int j = 0 ; j < allFabrics.size() ; j++ )    {
                Object fabricKey = allFabrics.get(j);
                IManagedElement fabric = this._meService.getManagedElement((IKey)fabricKey);

                ArrayList fabricKeys = getFabricContainedKeys((IFabric)fabric);

                if (fabricKeys.size()>0)
                {
                  for (int k = 0;k<fabricKeys.size();k++)
                  {
                      if (!includedKeys.contains(fabricKeys.get(k)))
                      {
                        includedKeys.add(fabricKeys.get(k));
                      }
                  }
                }
                if (!includedKeys.contains(fabricKey))
                {
                  includedKeys.add(fabricKey);
                }
            }

          }
          // iterate over all the managed devices, if they are not included they are excluded
          Set allKeys = this._managedDevices.getManagedDeviceKeys();
          Iterator iter = allKeys.iterator();
          while(iter.hasNext())
          {
            IKey key = (IKey)iter.next();

            if (includedKeys.contains(key))
            {
              if (excludedKeys.contains(key))
              {
                //remove excluded fabrics!!
                excludedKeys.remove(key);
              }
            } else
            {
              if (!excludedKeys.contains(key))
              {
                excludedKeys.add(key);
              }
            }

            // if the key is a hub then remove it
            ManagedDevice mD = this._managedDevices.getManagedDevice(key);

            // Hubs are never excluded by this pass.
            if ((mD.getDeviceType()== DeviceTypes.HUB_TYPE)&&(excludedKeys.contains(key)))
            {
              excludedKeys.remove(key);
            }
            
          }
        }
        
        return excludedKeys;
  }
    
    /**
     * store the keys of the devices that belong to no fabric and are not loops
     */
    private void setOtherDeviceKeys() {
        ArrayList others = new ArrayList(this._managedDevices.getManagedDeviceKeys());

        Iterator iter = this._managedDevices.getManagedDeviceKeysOfType(DeviceTypes.FABRIC_TYPE).iterator();
        while(iter.hasNext())
        {
            IKey key = (IKey)iter.next();

            ManagedDevice md = this._managedDevices.getManagedDevice(key);

            if (md!=null)
            {
                others.removeAll(md.getContainedFabricKeys());
            }
            others.remove(key);
        }
        
        iter = this._managedDevices.getManagedDeviceKeysOfType(DeviceTypes.LOOP_TYPE).iterator();
        while(iter.hasNext())
        {
            IKey key = (IKey)iter.next();
            others.remove(key);
        }

        this._managedDevices.setOtherDeviceKeys(others);
    }

    /**
     * add a map of fabric keys to a list of keys it contains
     */
    private void setFabricContainedKeys()    {
        

        // get the list of all the fabrics
        List fabrics = this._managedDevices.getManagedDeviceKeysOfType(DeviceTypes.FABRIC_TYPE);
        
        // iterate over the fabrics and store the keys each one contains
        Iterator iter = fabrics.iterator();
        
        while( iter.hasNext() )    {
            Object fabricKey = iter.next();
            IManagedElement fabric = this._meService.getManagedElement((IKey)fabricKey);
            
            ArrayList fabricKeys = getFabricContainedKeys((IFabric)fabric);

            this._managedDevices.getManagedDevice(fabricKey).setFabricContainedKeys(fabricKeys);
        }

        // Called last, because setOtherDeviceKeys reads the contained keys stored in the loop
        // above.
        setOtherDeviceKeys();
        
    }

    /**
     * remove a bunch of excluded keys from the management data structure(s)
     */
    private void excludeManagedDevices(final ArrayList excludedKeys)    {
        
        for( int i = 0 ; i < excludedKeys.size() ; i++ )    {
            
            // Keys not in the device list are ignored.
            Object key = excludedKeys.get(i);
            // get the managed device first
            ManagedDevice md = this._managedDevices.getManagedDevice(key);
            if( md != null )    {
                
                // fabrics stay in the device list even when excluded
                if( md.getDeviceType() != DeviceTypes.FABRIC_TYPE )    {
                    this._managedDevices.remove(key);
                }
            }
        }
    }

	public static int getMaxGraphNodes() {
		// Integer.getInteger reads the system property braderex.topology.limit. It yields null
		// when the property is unset or not a valid integer.
		Integer limit = Integer.getInteger("braderex.topology.limit");
		// if the limit returned was null, we should set
		// the default to 2000
		if (limit == null) {
			return 2000;
		} else
			return limit;
	}

    /**
     * creates the graph from the core model, stores it in the _graph data member
     */
     private void regenerateGraph()    {
    	 boolean numDevicesExceeded = false;
        // Computed first because it also marks excluded fabrics on the freshly built device list.
        // With no view set it returns an empty list.
        ArrayList excludedKeys = buildExcludedKeys();  
        this._graph = null;
        
		// Without greedy building the graph stays null, but the device list is still sent to
		// DeviceListManager. Contained keys are stored before the limit check, so they are set
		// even when the graph is skipped.
		if (this._greedyBuildGraph) {
			setFabricContainedKeys();
			// Fabrics and hubs are not counted. For example, 2100 devices with 50 fabrics, 30 hubs
			// and 100 excluded keys count as 1920, within the default limit of 2000, so the graph
			// is built. Over the limit, no graph is built and numDevicesExceeded is passed on.
			int fabricCount = this._managedDevices.getManagedDeviceKeysOfType(
					DeviceTypes.FABRIC_TYPE).size();
			// fabrics and hubs do not count as graph nodes
			int hubCount = this._managedDevices.getManagedDeviceKeysOfType(
					DeviceTypes.HUB_TYPE).size();
			// if the total managed devices is greater than the graph node limit
			if ((this._managedDevices.size() - fabricCount - hubCount)
					- excludedKeys.size() > getMaxGraphNodes()) {
				this._graph = null;
				numDevicesExceeded = true;
			}

			else {
				this._graph = new GraphFromCoreModel().createGraph(
						this._meService, excludedKeys);
			}

			if (this._graph != null) {
				// Order matters: mapLoopsToHubs reads each hub's vertex, which
				// addVertexToManagedDevices sets here.
				addVertexToManagedDevices(this._graph);
				mapLoopsToHubs(this._graph);
				excludeManagedDevices(excludedKeys);
			}
		}
        // Okay, we've regenerated the graph, now send it to DeviceListManager
        // so it handle things in the client
		if (!this._private)
			DeviceListManager.getInstance().initClientDataModel(
					this._meService, this._managedDevices,
					this._performanceAPI, this._graph,numDevicesExceeded);
    }
    
    
    //hashtables of modified keys
    private HashMap updatedElements = new HashMap();
    private HashMap deletedElements = new HashMap();
    private HashMap insertedElements = new HashMap();
    private HashMap updatedPerformanceElements = new HashMap();
    
    
    /**
     * handle the core model change events
     */
    private void handleCoreModelEvent(final CoreModelEvent event)    {
        
		if (event == null)
			return;
		int eventType = event.getType();
		IManagedElement me = event.getManagedElement();
        
		if (eventType == 0) {
			// reload
			regenerateEverything();
		}

		else if (eventType == 2) {
			// insert
			if (ManagedDeviceUtil.isMEElementDeviceType(me)) {
				// Keyed by element key, so repeated events for one element between snapshots
				// collapse into one entry.
				insertedElements.put(me.getKey(), me.getKey());
				_regenerateNeeded = true;
			}
		}

		else if (eventType == 3) {
			// update
			if (ManagedDeviceUtil.isMEElementDeviceType(me)) {
				updatedElements.put(me.getKey(), me.getKey());
			} else if (ManagedDeviceUtil.isMEElementPerformanceType(me)) {
				updatedPerformanceElements.put(me.getKey(), me.getKey());
			} else if (me.getElementType() == ElementType.PHYSICALELEMENT) {
				updatedElements.put(me.getKey(), me.getKey());
			} else if (me.getElementType() == ElementType.FCPORT) {
				updatedElements.put(me.getKey(), me.getKey());
			}
		}

		else if (eventType == 1) {
			// delete
			deletedElements.put(me.getKey(), me.getKey());
			// Deletes are recorded for any element type, not only device types, and always force a
			// full rebuild at the next snapshot.
			_regenerateNeeded = true;
		}

		else if (eventType == 5) {
			// AuthDiscover has started, asynchronously send message
			if (!this._private)
				DeviceListManager.getInstance().discoveryChanged(0);
		} else if (eventType == 6) {
			// AuthDiscover has ended, asynchronously send message
			if (!this._private)
				DeviceListManager.getInstance().discoveryChanged(1);
		}

		else if (eventType == 4) {
			// snapshot: insert any devices inserted since the last snapshot,
			// before regeneration if necessary
			if (insertedElements.size() >= 0) {
				// Insertions are applied before the regenerate check, so new devices are announced
				// one by one even when a full rebuild follows. An empty map makes this call and
				// the ones below do nothing.
				insertManagedDevices(insertedElements);
				insertedElements.clear();
			}

			// if we the regenerate flag was set in the middle, regenerate ONLY
			// under those conditions
			if (_regenerateNeeded)
				regenerateEverything();
			else {
				// if there are updated devices
				if (updatedElements.size() >= 0) {
					updateManagedDevices(updatedElements);
					updatedElements.clear();
				}
				// if there are deleted devices
				if (deletedElements.size() >= 0) {
					deleteManagedDevices(deletedElements);
					deletedElements.clear();
				}
				// if there are updated performace devices
				if (updatedPerformanceElements.size() >= 0) {
					updatePerformanceDevices(updatedPerformanceElements);
					updatedPerformanceElements.clear();
				}

				// Queued AVC events are handled only here, on the path without a pending
				// regeneration; a regeneration at this snapshot clears them unprocessed.
				if (avcEventsList.size() > 0) {
					// Must run before the list is cleared and before the regenerate check below,
					// because it can set _regenerateNeeded. It can also queue SCSI timing keys
					// into updatedPerformanceElements, which was already drained above, so those
					// keys wait for the next snapshot unless a rebuild clears them first.
					updateFromAVCEvents(avcEventsList);
					// Reads the same event list, so it must run before the clear below.
					accumulateLinkChangeEvents(avcEventsList);
					avcEventsList.clear();
					// regenerate whole hog if necessary
					if (_regenerateNeeded)
						regenerateEverything();
					// generate any hop events.
					generateLinkChangeEvents();
					// if any ports need to be refreshed, send
					// notifications
					if (_refreshPort) {
						// Okay, the port has been updated.  Notify any registered
						// clients
						if (!this._private)
							DeviceListManager.getInstance().portUpdated();
						_refreshPort = false;
					}
				}
			}
		}
	}

	private ArrayList linkChangeList = new ArrayList();

	/**
	 * A pending connectivity change for one element; true means online.
	 */
	private class Connection {
		IManagedElement _me;
		boolean _state;

		public Connection(IManagedElement me, boolean state) {
			this._me = me;
			this._state = state;
		}
	}

	/**
	 * At a snapshot this runs after any regeneration, so clients get connection changes against
	 * the rebuilt model. regenerateEverything does not clear linkChangeList; it is emptied only
	 * here, even for a private adapter that sends nothing.
	 */
	private void generateLinkChangeEvents() {
		Iterator iter = linkChangeList.iterator();
		while (iter.hasNext()) {
			Connection c = (Connection) iter.next();

			if (!this._private)
				DeviceListManager.getInstance().connectionChange(c._me.getKey(),
						c._state);
		}

		linkChangeList.clear();

	}

	private void generateConnectionOffline(IManagedElement me) {
		linkChangeList.add(new Connection(me, false));
	}

	private void generateConnectionOnline(IManagedElement me) {
		linkChangeList.add(new Connection(me, true));
	}

	private void generateEventsFromLinkElement(IAVCListener.IAVCEvent event) {
		IFCLink link = (IFCLink) this._meService.getManagedElement(event
				.getME());

		IFCPort origPort = link.getOriginatingPort();
		IFCPort termPort = link.getTerminatingPort();

		// Only point-to-point links report a change, and it is reported against the originating
		// port.
		if ((origPort != null) && origPort.hasPtPConnection(termPort)) {

			if (link.isOnline()) {
				generateConnectionOnline(origPort);
			}

			else {
				generateConnectionOffline(origPort);
			}
		}
	}

	// The point of this method is to accumulate info about which ports have
	// changed their connectivity.
	private void accumulateLinkChangeEvents(ArrayList events) {
		Iterator iter = events.iterator();
		while (iter.hasNext()) {
			IAVCListener.IAVCEvent event = (IAVCListener.IAVCEvent) iter.next();
			IManagedElement me = this._meService.getManagedElement(event
					.getME());

			if ((me.getElementType() == ElementType.FCLINK)
					&& (event.getAttribute() == Attribute.ONLINE)) {
				generateEventsFromLinkElement(event);
				continue;
			}

			if ((me.getElementType() == ElementType.FCPORT)
					&& (event.getAttribute() == Attribute.ASSOC_FCPORTCONNECTION)) {

				IFCPort fp = (IFCPort) me;
				IManagedElement endPoint = fp.getFullyConnectedEndPoint();

				// With no current peer, the old peer decides. An old peer port that still has a
				// connection yields no event, any other old endpoint yields offline, and no old
				// endpoint yields nothing.
				if (endPoint == null) {

					endPoint = fp.getFullyConnectedOldEndPoint();

					if (endPoint == null)
						continue;

					if (endPoint.getElementType() == ElementType.FCPORT) {
						IFCPort targetPort = (IFCPort) endPoint;
						if (targetPort.getConnection() == null) {
							generateConnectionOffline(me);
						}

					} else {
						generateConnectionOffline(me);
					}
				} else {
					// A current peer that is a port reports online only when both ports'
					// connections are online; a peer that is not a port yields no event.
					if (endPoint.getElementType() == ElementType.FCPORT) {
						IFCPort targetPort = (IFCPort) endPoint;
						if ((fp.getConnection().isOnline())
								&& (targetPort.getConnection().isOnline())) {
							generateConnectionOnline(me);
						}

						else {
							generateConnectionOffline(me);
						}
					}
				}
			}
		}
	}
        
	/**
	 * when complete regeneration of a topology object and all other objects
	 * needs to be done.
	 */
	private synchronized void regenerateEverything() {
		// A full rebuild supersedes every pending change, so queued inserts, updates, deletes,
		// performance keys and AVC events are all dropped. Queued connection changes in
		// linkChangeList are kept.
		this._graph = null;
		buildManagedDevices();
		regenerateGraph();
		_regenerateNeeded = false;
		insertedElements.clear();
		deletedElements.clear();
		updatedElements.clear();;
		updatedPerformanceElements.clear();;
		avcEventsList.clear();;
       
	}

	// debugging hook for the managed devices, currently does nothing
	private void printManagedDevices() {
	}

    
    // debugging method
        public String toString()    {
            return "Hey, I'm a CoreModelAdapter, what can I say?";
        }
        
        // get the managed device based on the key 
    private ManagedDevice getManagedDevice( IKey key )  {
        
        // Returns null for a key that is not in the device list.
        if( this._managedDevices.containsKey(key) )    {
            return (ManagedDevice)this._managedDevices.get(key);
        }
                    
        return null;
    }
    
    private ManagedDevice getManagedDevice( IManagedElement me )   {
        
        IKey theKey = me.getKey();
        if( this._managedDevices.containsKey(theKey) )    {
            return (ManagedDevice)this._managedDevices.get(theKey);
        }
                    
        return null;
    }
    
    /**
     * Keys already present are ignored, so a repeated insert neither replaces the device nor
     * notifies again.
     */
    private void insertManagedDevice(IManagedElement me) {
        if (!this._managedDevices.containsKey(me.getKey()))    
        {        
            this._managedDevices.put(me.getKey(), new ManagedDevice(me));
            HashMap hMap= new HashMap();
            hMap.put(me.getKey(), this._managedDevices.get(me.getKey()));
            
            if (!this._private)
		DeviceListManager.getInstance().addDevice(hMap);
        }
        
    }
        

    private void deleteManagedDevice( IManagedElement me )  {

        if (this._managedDevices.containsKey(me.getKey()))    
        {
            // The device is removed before the notification map is filled, so the map holds the
            // key mapped to null.
            this._managedDevices.remove(me.getKey());

            HashMap hMap= new HashMap();
            hMap.put(me.getKey(), this._managedDevices.get(me.getKey()));

            if (!this._private)
		DeviceListManager.getInstance().deleteDevice(hMap);
        }
        
    }
        
    private void updateManagedDevice( IManagedElement me )  {
      
        // loop through the managed device caches
        // find the managed device attached to this physical element
        if ( me.getElementType() == ElementType.PHYSICALELEMENT ) {

            // A physical element is resolved to the managed element of the device that owns it. If
            // none owns it, me stays the physical element and is looked up by its own key below.
            for ( Iterator iter = this._managedDevices.keySet().iterator() ; iter.hasNext() ; )   {

                ManagedDevice md = (ManagedDevice)this._managedDevices.get(iter.next());

                if ( md != null && md.getPhysicalElementKey() != null )  {
                    if ( md.getPhysicalElementKey().equals(me.getKey()) )  {

                        // update the managed element object to the physical elements managed element
                        // and drop out!
                        me = md.getManagedElement();
                        break;
                    }
                }
            }
        }
        
        // Port updates are passed on by key only; the device list is not touched for them.
        if (me.getElementType() == ElementType.FCPORT) {
            if (!this._private)
                DeviceListManager.getInstance().updatePort(me.getKey());
        } else {
            if (this._managedDevices.containsKey(me.getKey()))    
          {
            // The device is replaced by a fresh instance built from the current element rather
            // than changed in place. Unknown keys are ignored.
            this._managedDevices.remove(me.getKey());
            this._managedDevices.put(me.getKey(), new ManagedDevice(me));            

            HashMap hMap= new HashMap();
            hMap.put(me.getKey(), this._managedDevices.get(me.getKey()));
            if (!this._private)
		DeviceListManager.getInstance().updateDevice(hMap);
          }
        }
            
     }
        
     private void updatePerformanceData( IManagedElement me )   {  
        if (me.getElementType()==ElementType.SCSIINTERFACE)
        {
            ISCSIInterface pmeScsiInt = (ISCSIInterface)me;
            //pmes will only exist for online nodes, so we ask the
            //nodes for the key
            IFCPort port = pmeScsiInt.getController().getFCPort();

            // An SCSI interface whose controller has no FC port produces no update.
            if (port!=null)
            {
                IKey nodeKey =port.getNode().getKey();
                if (!this._private)
		    DeviceListManager.getInstance().performanceUpdate(nodeKey);
            } 

            return;
        }
        
            if (me.getElementType()==ElementType.FCPORTSTATISTICS)
            {
                //pmes will only exist for online nodes, so we ask the
                //nodes for the key
                IFCPortStatistics pmeFCPort = (IFCPortStatistics)me;

                IFCPort port = pmeFCPort.getPort();
                
                // only update the performance if it is from the first port of a node
                if (port.getPortNumber() != 1)
                {
                  return;
                }

                IFCNode node = port.getNode();
                IKey key = node.getKey();

		if (!this._private)
		DeviceListManager.getInstance().performanceUpdate( key);
            }
    }
     
     
     
    private void insertManagedDevices( HashMap devices )   {
        // iterate over all the devices
        Collection keys = devices.values();
        // The maps store each key as both key and value, so iterating the values yields the keys,
        // and a key queued several times is handled once.
        Iterator keysIter = keys.iterator();
        while(keysIter.hasNext())    {
            insertManagedDevice(this._meService.getManagedElement((IKey)keysIter.next()));
        }
     }
     
     private void deleteManagedDevices( HashMap devices )   {
         // iterate over all the devices
        Collection keys = devices.values();
        Iterator keysIter = keys.iterator();
        while(keysIter.hasNext())    {
            deleteManagedDevice(this._meService.getManagedElement((IKey)keysIter.next()));
        }
     }
     
     private void updateManagedDevices( HashMap devices )   {
        // iterate over all the devices
        Collection keys = devices.values();
        Iterator keysIter = keys.iterator();
        while(keysIter.hasNext())    {
            updateManagedDevice(this._meService.getManagedElement((IKey)keysIter.next()));
        }
     }
     
     private void updatePerformanceDevices( HashMap devices )   {
        // iterate over all the devices
        Collection keys = devices.values();
        Iterator keysIter = keys.iterator();
        while(keysIter.hasNext())    {
            updatePerformanceData(this._meService.getManagedElement((IKey)keysIter.next()));
        }
    }


	private ArrayList avcEventsList = new ArrayList();

	private class MyIAVCListener implements IAVCListener {
		public void avc(IAVCListener.IAVCEvent event) {
			// Events are only queued here. They are handled at the next snapshot event and
			// discarded by any regeneration before that.
			avcEventsList.add(event);

		}
	}

	// we have gotten a vol state change event and want to refresh our
    // graph edges with the new state
    private void setSCSILunEdgeState(IManagedElement me) {
        
        // Without a graph there are no edges to update.
        if (this._graph == null)
            return;

        Vector edges = this._graph.getEdges();
        for (int i = 0; i< edges.size();i++)
        {
            Edge edge = (Edge)edges.get(i);
           
             Object originating = edge.getOriginatingEdgeKey();
             Object termnating = edge.getTerminatingEdgeKey();
            
             if ((originating!=null)&&(originating.equals(me.getKey())))
             {
                  edge.setStale(!me.isOnline());
                  // Flags the port refresh so the snapshot sends portUpdated once.
                  _refreshPort = true;
                  
                  break;
             }
             if ((termnating!=null)&&(termnating.equals(me.getKey())))
             {
                  edge.setStale(!me.isOnline());
                  _refreshPort = true;
                  break;
             }
            
            
        }
    }

	// refresh the edge names, port numbers and port types after a port change
	private void refreshGraphPort(IManagedElement me) {
		if (me.getElementType() == ElementType.FCPORT) {
			if (this._graph == null)
				return;

			Vector edges = this._graph.getEdges();
			for (int i = 0; i < edges.size(); i++) {
				Edge edge = (Edge) edges.get(i);

				Object originating = edge.getOriginatingEdgeKey();
				Object termnating = edge.getTerminatingEdgeKey();

				// Both ends are checked, and the loop does not stop at the first match, so every
				// edge touching the port is refreshed. A label is copied only when the port has a
				// name set, and the port type only when it is set.
				if ((originating != null) && originating.equals(me.getKey())) {
					_refreshPort = true;
					IFCPort port = (IFCPort) me;
					if (port.isNameSet())
						edge.setOriginatingLabel(port.getName());
					
					// edges need to know current port #'s.
					edge.setOriginatingPortNumber(port.getPortNumber());

					if(port.isPortTypeSet())
						edge.getVertexPort1().setPortType(port.getPortType());
				}
				if ((termnating != null) && termnating.equals(me.getKey())) {
					IFCPort port = (IFCPort) me;
					_refreshPort = true;
					if (port.isNameSet())
						edge.setTerminatingLabel(port.getName());
					// edges need to know current port #'s.
					edge.setTerminatingPortNumber(port.getPortNumber());
					
					if(port.isPortTypeSet())
						edge.getVertexPort2().setPortType(port.getPortType());
				}
			}
		}
	}

	private void updateFromAVCEvents(ArrayList avcEvents) {

		Iterator iter = avcEvents.iterator();

		while (iter.hasNext()) {
			IAVCListener.IAVCEvent event = (IAVCListener.IAVCEvent) iter.next();

			// SCSI timing keys are queued for a performance pass at the next snapshot.
			if (event.getAttribute() == IFCPLunAttributes.ATTR_SCSITIMING) {
				IKey performanceKey = event.getME();

				updatedPerformanceElements.put(performanceKey, performanceKey);              
			}

			// Port-in-fabric, fabric-port, loop-to-hub, hub-to-loop and element-type changes
			// return at once, since the whole model is rebuilt anyway. The rest of this batch is
			// skipped here, but accumulateLinkChangeEvents still sees the full list.
			if (event.getAttribute() == IFCPortAttributes.ATTR_ASSOC_PORTINFABRIC) {
				_regenerateNeeded = true;
				return;
			}

			if (event.getAttribute() == IFabricAttributes.ATTR_ASSOC_FABRICPORTS) {
				_regenerateNeeded = true;
				return;
			}

			if (event.getAttribute() == IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB) {
				_regenerateNeeded = true;
				return;
			}

			if (event.getAttribute() == IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP) {
				_regenerateNeeded = true;
				return;
			}

			if (event.getAttribute() == Attribute.ELEMENTTYPE) {
				_regenerateNeeded = true;
				return;
			}

			// Host-to-HBA changes flag a rebuild but keep processing, so later events in the batch
			// still update the graph.
			if (event.getAttribute() == IHostAttributes.ATTR_ASSOC_HOSTTOHBA) {
				_regenerateNeeded = true;
			}

			if (event.getAttribute() == Attribute.PORTLABEL)
				refreshGraphPort(this._meService.getManagedElement(event.getME()));
			if (event.getAttribute() == Attribute.PORTNUMBER)
				refreshGraphPort(this._meService.getManagedElement(event.getME()));
			if (event.getAttribute() == Attribute.PORTTYPE)
				refreshGraphPort(this._meService.getManagedElement(event.getME()));           
			if (event.getAttribute() == Attribute.ONLINE) {
				// if a volume state has changed, we need to set the line
				// to reflect current volume state
				IManagedElement me = this._meService.getManagedElement(event.getME());

				if (me.getElementType() == ElementType.STORAGEVOLUME)
					setSCSILunEdgeState(me);
			}
			if (event.getAttribute() == IManagedElementAttributes.ATTR_ONLINE) {
                             
                                IManagedElement me = this._meService.getManagedElement(event.getME());

                                if (me!=null)
                                {
                                    ElementType t =me.getElementType();
                                    if (t==ElementType.FCLINK)
                                    {
                                        IFCLink link = (IFCLink)me;
                                        IFCPort origPort = link.getOriginatingPort();
                                        IFCPort termPort = link.getTerminatingPort();
                                    
                                        // Only a point-to-point link between its two ports forces
                                        // a rebuild; a loop changing online state always does.
                                        if ((origPort != null) && origPort.hasPtPConnection(termPort))
                                        {
                                            _regenerateNeeded = true;
                                            return;
                                        }
                                    } else if (t==ElementType.FCLOOP)
                                    {
                                        IFCLoop loop = (IFCLoop)me;
                                        loop.getAttachedPort();
                                        _regenerateNeeded = true;
                                    }
                                }
			} else if (event.getAttribute() == IFCLinkAttributes.ATTR_ASSOC_TERMINATINGPORT) {
				// A link losing its terminating port (null new value) is skipped; gaining one
				// forces a rebuild.
				if (event.getNewValue() == null) {
					continue;
				} else {
					_regenerateNeeded = true;
					return;
				}

			} else if ((event.getAttribute() == IFCPortAttributes.ATTR_ASSOC_FCPORTCONNECTION)
					|| (event.getAttribute() == IFCPortAttributes.ATTR_ASSOC_FCPORTOLDCONNECTION)) {
				_regenerateNeeded = true;
			} 

		}
	}

}
