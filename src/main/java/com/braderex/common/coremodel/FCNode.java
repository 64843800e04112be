package com.braderex.common.coremodel;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.debug.Debug;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectInputValidation;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class stores attributes related to a Fibre Channel Node (well, a node
 * that has ports that support Fibre Channel protocol). So, a node (a SCSI Bridge
 * that has been configured to be in Fibre Channel zone/LUN space, for instance)
 * does NOT belong to FCNode.
 * 
 */
public class FCNode extends CMSystem
implements IFCNode, Serializable
{
   /**
    * Keep this fixed so previously stored nodes still deserialize.
    */
   static final long serialVersionUID = 1L;

   /**
    * Clearing _isContainerSet along with the container means updateWithoutVerification will not
    * copy the missing container onto another node from this copy.
    */
   private void readObject(ObjectInputStream stream)
      throws IOException, ClassNotFoundException
   {
      // defaultReadObject must run first, because _container is only populated after it.
      stream.defaultReadObject();
      //
      // remove the container if it is a FC-SCSI Bridge; the container's key is only read once
      // the whole object graph is, so the check waits for it
      //
      stream.registerValidation(new ObjectInputValidation()
      {
         public void validateObject()
         {
            if ((_container != null) &&
                (_container.getKey().getElementType() == ElementType.FCSCSIBRIDGE))
            {
               _container = null;
               _isContainerSet = false;
            }
         }
      }, 0);
   }
   
   private String _nodeWWN;
   private FCNodeType _nodeType;
   private FabricAddress _fabricAddress;
   private boolean _isFabricAddressSet;
   private String _symbolicName;
   private boolean _isSymbolicNameSet;
   private int _maxNumOfPorts;
   private boolean _isMaxNumOfPortsSet;
   private ManagedElement.Confidence _maxNumOfPortsConfidence = ManagedElement.Confidence.LOW;
   private int _maxNumOfPortsInband;
   private boolean _isMaxNumOfPortsInbandSet;
   private List _ports = new ArrayList();
   private boolean _isPortsSet = false;
   private ManagedElement.Association _container;
   private boolean _isContainerSet = false;
   private ManagedElement.Association _loop;
   private boolean _isLoopSet = false;
   private String _instanceName;

   private static final IAttribute[] _attributes = new IAttribute[]
   {
      IFCNodeAttributes.ATTR_NODEWWN,
      IFCNodeAttributes.ATTR_NUMOFPORTS,
      IFCNodeAttributes.ATTR_MAXNUMOFPORTS,
      IFCNodeAttributes.ATTR_MAXNUMOFPORTS_INBAND,
      IFCNodeAttributes.ATTR_FABRICADDRESS,
      IFCNodeAttributes.ATTR_SYMBOLICNAME,
      IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER,
      IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP,
      IFCNodeAttributes.ATTR_ASSOC_FCNODEPORTS,
   };

   /**
    * Appends this class's attributes, in array order, to the collection returned by CMSystem.
    */
   Collection getElementAttributes()
   {
      Collection c = super.getElementAttributes();
      for (int i=0; i<_attributes.length; i++)
      {
         c.add(_attributes[i]);
      }
      return c;
   }

   /**
    * Attributes are matched by identity against the constants. Numeric values are boxed, and
    * anything unmatched goes to CMSystem.
    */
   Object getElementAttributeValue(IAttribute a)
      throws MEException.InvalidAttribute
   {
      if (IFCNodeAttributes.ATTR_NODEWWN == a)
         return getNodeWWN();
      if (IFCNodeAttributes.ATTR_NUMOFPORTS == a)
         return new Integer(getNumOfPorts());
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS == a)
         return new Integer(getMaxNumOfPorts());
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS_INBAND == a)
         return new Integer(getMaxNumOfPortsInband());
      if (IFCNodeAttributes.ATTR_FABRICADDRESS == a)
         return getFabricAddress();
      if (IFCNodeAttributes.ATTR_SYMBOLICNAME == a)
         return getSymbolicName();
      if (IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER == a)
         return ManagedElement.getAssociationKey(_container);
      if (IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP == a)
         return ManagedElement.getAssociationKey(_loop);
      if (IFCNodeAttributes.ATTR_ASSOC_FCNODEPORTS == a)
	 return ManagedElement.convertAssociationsToKeyArray(_ports);
      return super.getElementAttributeValue(a);
   }

   boolean isElementAttributeSet(IAttribute a)
   {
      // The WWN is fixed at construction and never null, so it always counts as set.
      if (IFCNodeAttributes.ATTR_NODEWWN == a)
         return true;
      // The port count has no flag of its own and follows the port association flag.
      if (IFCNodeAttributes.ATTR_NUMOFPORTS == a)
         return isPortsSet();
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS == a)
         return isMaxNumOfPortsSet();
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS_INBAND == a)
         return isMaxNumOfPortsInbandSet();
      if (IFCNodeAttributes.ATTR_FABRICADDRESS == a)
         return isFabricAddressSet();
      if (IFCNodeAttributes.ATTR_SYMBOLICNAME == a)
         return isSymbolicNameSet();
      if (IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER == a)
         return isContainerSet();
      if (IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP == a)
         return isLoopSet();
      if (IFCNodeAttributes.ATTR_ASSOC_FCNODEPORTS == a)
	 return isPortsSet();
      return super.isElementAttributeSet(a);
   }

   public Collection getAssociations()
   {
      Collection c = super.getAssociations();
      // Ports, container and loop are read under the node's lock, the same lock held by addPort.
      // Container and loop are added even when they are null.
      synchronized (this)
      {
	 c.addAll(_ports);
	 c.add(_container);
	 c.add(_loop);
      }
      return c;
   }

   /**
    * Drops all associations without telling the ports, container or loop, and without clearing any
    * set flags.
    */
   void deleteAssociations()
   {
      super.deleteAssociations();
      _ports = new ArrayList();
      _container = null;
      _loop = null;
   }

   /**
    * The container and loop are detached, and their counterparts told, before the ports are
    * hibernated.
    */
   void hibernateAssociations(List elementsToBeHibernated,
                              boolean createAVC,
                              boolean fireAVC,
                              Collection modifiedElements,
                              Collection avcEvents)
   {
      super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);
      _preHibernationRemoveContainer(createAVC, fireAVC, modifiedElements, avcEvents);
      _preHibernationRemoveLoop(createAVC, fireAVC, modifiedElements, avcEvents);
      hibernateAssociation(_ports,
			   elementsToBeHibernated,
			   createAVC,
			   fireAVC,
			   modifiedElements,
			   avcEvents);
   }

   boolean updateWithoutVerification(ManagedElement me,
                                     boolean createAVC,
                                     boolean fireAVC,
                                     Collection modifiedElements,
                                     Collection avcEvents)
   {
      boolean changed = false;
      FCNode fn = (FCNode)me;

      changed = super.updateWithoutVerification(me,
                                                createAVC,
                                                fireAVC,
                                                modifiedElements,
                                                avcEvents);

      if (setNodeType(fn._nodeType,
                      createAVC,
                      fireAVC,
                      modifiedElements,
                      avcEvents))
         changed = true;
      //
      // update maxNumOfPorts if fn's maxNumOfPorts attribute has a higher or equal
      // confidence
      //
      if (fn.isMaxNumOfPortsSet() &&
          fn.getMaxNumOfPortsConfidence().gte(getMaxNumOfPortsConfidence()))
      {
	// The confidence is taken over before the value is compared. Because gte includes equality, an
	// incoming LOW value still replaces a stored LOW one.
	_maxNumOfPortsConfidence = fn._maxNumOfPortsConfidence;
	if (setMaxNumOfPorts(fn._maxNumOfPorts,
			     createAVC, fireAVC, avcEvents))
	  changed = true;
      }
      // Inband port maximum, container, loop, fabric address and symbolic name are copied only
      // when the source marks them set. An unset attribute in the source never clears the target.
      if (fn.isMaxNumOfPortsInbandSet() &&
	  setMaxNumOfPortsInband(fn._maxNumOfPortsInband,
				 createAVC, fireAVC, avcEvents))
	changed = true;
      if (fn.isContainerSet() &&
          setContainer(fn._container,
                       createAVC,
                       fireAVC,
                       modifiedElements,
                       avcEvents))
         changed = true;
      if (fn.isLoopSet()
	  && setLoop(fn._loop, createAVC, fireAVC, modifiedElements, avcEvents))
	 changed = true;
      if (fn.isFabricAddressSet() &&
          setFabricAddress(fn.getFabricAddress(), createAVC, fireAVC, avcEvents))
         changed = true;
      if (fn.isSymbolicNameSet() &&
          setSymbolicName(fn.getSymbolicName(), createAVC, fireAVC, avcEvents))
         changed = true;
      // Ports are merged with ADD, so ports missing from the source are kept. The set flag is
      // raised even if nothing is added.
      if (fn.isPortsSet())
      {
	 markPortsSet(true);
	 // The count is captured before merging so the NUMOFPORTS event carries the old and new sizes.
	 // For example, 2 ports before plus one new port gives the values 2 and 3.
	 int oldPortCount = getNumOfPorts();
	 MergeResult res = mergeAssociationCollections(ManagedElement.UpdateType.ADD,
						       _ports,
						       fn._ports);
	 if (res.isChanged())
	 {
	    changed = true;
	    if (createAVC)
	       attributeUpdated(fireAVC, avcEvents,
				IFCNodeAttributes.ATTR_NUMOFPORTS,
				new Integer(oldPortCount),
				new Integer(getNumOfPorts()));
				
	 }
      }
      return changed;
   }

   boolean updateWithoutVerification(IAttribute a, Object v,
                                     boolean mayBeDynamic,
                                     boolean createAVC,
                                     boolean fireAVC,
                                     Collection modifiedElements,
                                     Collection avcEvents)
      throws MEException.InvalidAttribute, MEException.NotPermitted,
             MEException.InvalidAttributeValue
   {
      boolean changed = false;
      // The scalar attributes cannot be written through this generic path. Only element type and
      // the container and loop associations are handled here; everything else goes to CMSystem.
      if (IFCNodeAttributes.ATTR_NODEWWN == a)
         throw new MEException.NotPermitted(a);
      if (IFCNodeAttributes.ATTR_NUMOFPORTS == a)
         throw new MEException.NotPermitted(a);
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS == a)
         throw new MEException.NotPermitted(a);
      if (IFCNodeAttributes.ATTR_MAXNUMOFPORTS_INBAND == a)
         throw new MEException.NotPermitted(a);
      if (IFCNodeAttributes.ATTR_FABRICADDRESS == a)
         throw new MEException.NotPermitted(a);
      if (IFCNodeAttributes.ATTR_SYMBOLICNAME == a)
         throw new MEException.NotPermitted(a);
      if (IManagedElementAttributes.ATTR_ELEMENTTYPE == a)
      {
         if (changeElementType((ElementType)v,
                               createAVC,
                               fireAVC,
                               modifiedElements,
                               avcEvents))
            changed = true;
      }
      else if (IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER == a)
      {
          // A container key may resolve to any CMSystem class. A loop key is restricted to the
          // FCLOOP element type instead.
          ManagedElement.Association newContainer = convertKeyToAssociation(IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER,
                                                                            (IKey)v,
                                                                            (cmSystemClass == null) ? (cmSystemClass = classForName("com.braderex.common.coremodel.CMSystem")) : (cmSystemClass),
                                                                            null);
          if (setContainer(newContainer,
                           createAVC, fireAVC,
                           modifiedElements,
                           avcEvents))
              changed = true;
      }
      else if (IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP == a)
      {
          ManagedElement.Association newLoop = convertKeyToAssociation(IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP, // a
                                                                       (IKey)v, // key
                                                                       null, // elementClass
                                                                       ElementType.FCLOOP); // elementType
          if (setLoop(newLoop, createAVC, fireAVC, modifiedElements, avcEvents))
              changed = true;
      }
      else
         changed = super.updateWithoutVerification(a, v,
                                                   mayBeDynamic,
                                                   createAVC, fireAVC,
                                                   modifiedElements,
                                                   avcEvents);
      return changed;
   }

   /**
    * Only the node type is restored from a hibernating copy, and no events are raised. All other
    * FCNode fields keep their current values.
    */
   boolean updateFromHibernatingElement(ManagedElement hiberCopy)
   {
      boolean changed = false;
      FCNode fn = (FCNode)hiberCopy;

      changed = super.updateFromHibernatingElement(hiberCopy);

      if (setNodeType(fn._nodeType, false, false, null, null))
         changed = true;

      return changed;
   }

   public Object clone()
   {
      // Gives the clone its own port list and its own container and loop wrappers owned by the
      // clone. Port list changes on one copy therefore do not reach the other.
      FCNode clonedObj = (FCNode)super.clone();
      clonedObj._ports = new ArrayList(_ports.size());
      ManagedElement.cloneAssociations(clonedObj, clonedObj._ports, _ports);
      clonedObj._container = ManagedElement.cloneAssociation(clonedObj, _container);
      clonedObj._loop = ManagedElement.cloneAssociation(clonedObj, _loop);
      return clonedObj;
   }

   public ManagedElement deepClone(Map clonedElements)
   {
      // Passes clonedElements through so referenced elements are resolved against the same map as
      // the rest of the deep clone.
      FCNode clonedObj = (FCNode)super.deepClone(clonedElements);
      clonedObj._ports = new ArrayList(_ports.size());
      ManagedElement.deepCloneAssociations(clonedObj, clonedObj._ports, _ports, clonedElements);
      clonedObj._container = ManagedElement.deepCloneAssociation(clonedObj, _container, clonedElements);
      clonedObj._loop = ManagedElement.deepCloneAssociation(clonedObj, _loop, clonedElements);
      return clonedObj;
   }

   /**
    * Node WWN and node type have no set flags and are not affected here.
    */
   public void markEverythingSet(boolean b)
   {
      super.markEverythingSet(b);
      markSymbolicNameSet(b);
      markFabricAddressSet(b);
      markContainerSet(b);
      markLoopSet(b);
      markPortsSet(b);
      markMaxNumOfPortsSet(b);
      markMaxNumOfPortsInbandSet(b);
   }

   /**
    * Constructor
    *
    * @param nodeWWN - Unique Fibre Channel node WWN
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN)
      throws IllegalArgumentException
   {
      // Reuses the WWN as the instance name, so the key is derived from the WWN.
      this(null, nodeWWN, nodeWWN, FCNodeType.OTHER);
   }

   /**
    * Constructor
    *
    * @param nodeWWN       - Unique Fibre Channel node WWN
    * @param instanceName  - instance name
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN, String instanceName)
      throws IllegalArgumentException
   {
      this(null, nodeWWN, instanceName, FCNodeType.OTHER);
   }

   /**
    * Constructor
    *
    * @param nodeWWN  - Unique Fibre Channel node WWN
    * @param nodeType - Type of node
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN,
                 FCNodeType nodeType)
      throws IllegalArgumentException
   {
      this(null, nodeWWN, nodeWWN, nodeType);
   }

   /**
    * Constructor
    *
    * @param nodeWWN  - Unique Fibre Channel node WWN
    * @param nodeType - Type of node
    * @param isOnline - Node online status
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN,
                 FCNodeType nodeType,
                 boolean isOnline)
      throws IllegalArgumentException
   {
      this(null, nodeWWN, nodeWWN, nodeType);
      setOnline(isOnline);
   }

   /**
    * Constructor
    *
    * @param nodeWWN      - unique Fibre Channel node WWN
    * @param instanceName - instance name
    * @param nodeType     - type of node
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN,
                 String instanceName,
                 FCNodeType nodeType)
      throws IllegalArgumentException
   {
      this(null, nodeWWN, instanceName, nodeType);
   }

   /**
    * Constructor
    *
    * @param nodeWWN      - unique Fibre Channel node WWN
    * @param instanceName - instance name
    * @param nodeType     - type of node
    * @param isOnline     - node online status
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(String nodeWWN,
                 String instanceName,
                 FCNodeType nodeType,
                 boolean isOnline)
      throws IllegalArgumentException
   {
      this(null, nodeWWN, instanceName, nodeType);
      setOnline(isOnline);
   }

   /**
    * Constructor
    *
    * @param meService    - Managed Element Service
    * @param nodeWWN      - unique Fibre Channel node WWN
    * @param instanceName - instance name
    * @param nodeType     - type of node
    *
    * @exception IllegalArgumentException if WWN is invalid
    */
   public FCNode(MEService meService,
                 String nodeWWN,
                 String instanceName,
                 FCNodeType nodeType)
      throws IllegalArgumentException
   {
      // The element type from nodeType goes to CMSystem first. The instance name is set next
      // because it also sets the key; then come the WWN and the type, which is recorded as the
      // discovered type too.
      super(meService, nodeType.getElementType());
      setInstanceName(instanceName);
      setNodeWWN(nodeWWN);
      setNodeType(nodeType, true);
   }

   public String getInstanceName() {
      return _instanceName;
   }

   private void setInstanceName(String instanceName)
      throws IllegalArgumentException {
      // Blank means empty after trimming, so "  " is rejected. The key is built from the instance
      // name, not the WWN.
      if (instanceName == null  ||  instanceName.trim().equals("")) {
         throw new IllegalArgumentException("instanceName is null");
      }
      _instanceName = instanceName;
      setKey(createKey(_instanceName));
   }

   /**
    * This is the direct setter used by the constructors and setHBA and similar calls. It accepts
    * OTHER and repeats, raises no events, and records the discovered type only when asked. Null is
    * rejected.
    */
   private void setNodeType(FCNodeType nodeType, boolean setDiscoveredType)
      throws IllegalArgumentException
   {
      if (nodeType == null)
         throw new IllegalArgumentException("Invalid node type");
      //
      // node type is special, we dont need to track it through view changes
      //
      _nodeType = nodeType;
      setElementType(nodeType.getElementType());
      if (setDiscoveredType)
         setDiscoveredElementType(nodeType.getElementType());
   }

   /**
    * This is the merge-path setter. Unlike the two-argument version, it raises element type events
    * and leaves the discovered element type alone.
    */
   private boolean setNodeType(FCNodeType nodeType,
                               boolean createAVC,
                               boolean fireAVC,
                               Collection modifiedElements,
                               Collection avcEvents)
   {
      boolean changed = false;
      // OTHER never replaces a known type, so a source that only knows "some FC node" cannot
      // downgrade a node that is already classified. Passing the current type is also no change.
      if ((nodeType != _nodeType) && (nodeType != FCNodeType.OTHER))
      {
         changed = true;
         FCNodeType oldNodeType = _nodeType;
         //
         // node type is special, we dont need to track it through view changes
         //
         _nodeType = nodeType;
         setElementType(nodeType.getElementType(),
                        createAVC, fireAVC,
                        avcEvents);
	 //
	 // If it is no longer an HBA, then it cannot belong to any container
	 //
	 if ((oldNodeType == FCNodeType.HBA)&&
	     (_container != null) &&
	     setContainer(null, createAVC, fireAVC,
			  modifiedElements,
			  avcEvents))
	   changed = true;
      }
      return changed;
   }

   private boolean changeElementType(ElementType eType,
                                     boolean createAVC,
                                     boolean fireAVC,
                                     Collection modifiedElements,
                                     Collection avcEvents)
      throws MEException.InvalidAttributeValue
   {
      // An element type outside the FC node types is rejected as an invalid attribute value.
      FCNodeType nodeType = FCNodeType.fromElementType(eType);
      if (nodeType == null)
         throw new MEException.InvalidAttributeValue(Attribute.ELEMENTTYPE, eType);
      return setNodeType(nodeType,
                         createAVC,
                         fireAVC,
                         modifiedElements,
                         avcEvents);
   }

   /**
    * Is this node an h/w adapter?
    *
    * @return true if it is an h/w adapter
    */
   public boolean isHBA()
   {
      return _nodeType == FCNodeType.HBA;
   }

   /**
    * Is this node a switch?
    *
    * @return true if it is a switch
    */
   public boolean isSwitch()
   {
      return _nodeType == FCNodeType.SWITCH;
   }

   /**
    * Is this node a hub?
    *
    * @return true if it is a hub
    */
   public boolean isHub()
   {
      return _nodeType == FCNodeType.HUB;
   }

   /**
    * Is this node a storage?
    *
    * @return true if it is a storage
    */
   public boolean isStorage()
   {
      return _nodeType == FCNodeType.STORAGE;
   }

   /**
    * Is this node a bridge?
    *
    * @return true if it is a bridge
    */
   public boolean isBridge()
   {
      return _nodeType == FCNodeType.BRIDGE;
   }

   /**
    * Is this node not classified under any other type?
    *
    * @return true if it is other type
    */
   public boolean isOther()
   {
      return _nodeType == FCNodeType.OTHER;
   }

   /**
    * Changes this node's type to an h/w adapter.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setHBA(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.HBA, setDiscoveredType);
   }

   /**
    * Changes this node's type to an h/w adapter.
    */
   public void setHBA()
   {
      setHBA(true);
   }

   /**
    * Changes this node's type to a switch.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setSwitch(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.SWITCH, setDiscoveredType);
   }

   /**
    * Changes this node's type to a switch.
    */
   public void setSwitch()
   {
      setSwitch(true);
   }

   /**
    * Changes this node's type to a hub.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setHub(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.HUB, setDiscoveredType);
   }

   /**
    * Changes this node's type to a hub.
    */
   public void setHub()
   {
      setHub(true);
   }

   /**
    * Changes this node's type to a storage.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setStorage(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.STORAGE, setDiscoveredType);
   }

   /**
    * Changes this node's type to a storage.
    */
   public void setStorage()
   {
      setStorage(true);
   }

   /**
    * Changes this node's type to a bridge.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setBridge(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.BRIDGE, setDiscoveredType);
   }

   /**
    * Changes this node's type to a bridge.
    */
   public void setBridge()
   {
      setBridge(true);
   }

   /**
    * Changes this node's type to a tape.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setTape(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.TAPE, setDiscoveredType);
   }

   /**
    * Changes this node's type to a tape.
    */
   public void setTape()
   {
      setTape(true);
   }

   /**
    * Changes this node's type to a NAS.
    *
    * @param setDiscoveredType - a switch to indicate whether discoveredElementType
    *                            is changed as well
    */
   public void setNAS(boolean setDiscoveredType)
   {
      setNodeType(FCNodeType.NAS, setDiscoveredType);
   }

   /**
    * Changes this node's type to a NAS.
    */
   public void setNAS()
   {
      setNAS(true);
   }

   /**
    * Changes this node's type to 'other' type
    */
   public void setOther()
   {
      setNodeType(FCNodeType.OTHER, true);
   }

   /**
    * Returns the usually friendly name aka symbolic name of the node,
    * usually set by the node itself
    *
    * @return the symbolic name
    */
   public String getSymbolicName()
   {
      return _symbolicName;
   }

   /**
    * Sets <code>symbolicName</code> for this fibre channel node
    *
    * @param symbolicName - name of this node
    *
    * @return true if the state of this object changed
    */
   public boolean setSymbolicName(String symbolicName)
   {
      return setSymbolicName(symbolicName, false, false, null);
   }

   boolean setSymbolicName(String name,
			   boolean createAVC,
			   boolean fireAVC,
			   Collection avcEvents)
   {
      boolean changed = false;
      markSymbolicNameSet(true);
      // The attribute is marked set even when the value is unchanged. The identity check covers
      // two nulls, and equals covers distinct but equal strings. A null new value replacing a
      // non-null old one counts as a change.
      if ((_symbolicName != name)&&
          ((_symbolicName== null) || !_symbolicName.equals(name)))
      {
         changed = true;
         String oldSymbolicName = _symbolicName;
         _symbolicName = name;
         if (createAVC)
            attributeUpdated(fireAVC, avcEvents,
                             IFCNodeAttributes.ATTR_SYMBOLICNAME,
                             oldSymbolicName,
                             _symbolicName);
      }
      return changed;
   }

   /**
    * Is symbolicName set for this Fibre Channel node?
    *
    * @return true if symbolicName is set
    */
   public boolean isSymbolicNameSet()
   {
      return _isSymbolicNameSet;
   }

   /**
    * Marks symbolic name of this Fibre Channel node as set or not based on
    * the truth value of <code>flag</code>
    *
    * @param flag - false or true
    */
   public void markSymbolicNameSet(boolean flag)
   {
      _isSymbolicNameSet = flag;
   }

   /**
    * Returns maximum number of ports related to this Fibre Channel node.
    *
    * @return maximum number of ports related to this Fibre Channel node.
    */
   public int getMaxNumOfPorts()
   {
      return _maxNumOfPorts;
   }


   /**
    * Sets <code>_maxNumOfPorts</code> to <code>maxNumOfPorts</code> parameter
    *
    * @param maxNumOfPorts - maximum number of ports related to this Fibre Channel node
    * @param conf - confidence of this param
    *
    * @return true if the state of this object changed
    */
   public boolean setMaxNumOfPorts(int maxNumOfPorts, ManagedElement.Confidence conf)
   {
       // The confidence is overwritten unconditionally, even if the value then turns out to be
       // unchanged.
       setMaxNumOfPortsConfidence(conf);
       return setMaxNumOfPorts(maxNumOfPorts);
   }


   /**
    * Sets <code>_maxNumOfPorts</code> to <code>maxNumOfPorts</code> parameter
    *
    * @param maxNumOfPorts - maximum number of ports related to this Fibre Channel node
    *
    * @return true if the state of this object changed
    */
   public boolean setMaxNumOfPorts(int maxNumOfPorts)
   {
      return setMaxNumOfPorts(maxNumOfPorts, false, false, null);
   }

   boolean setMaxNumOfPorts(int maxNumOfPorts,
			    boolean createAVC,
			    boolean fireAVC,
			    Collection avcEvents)
   {
      boolean changed = false;
      // The set flag is raised before the comparison, so writing the current value still marks it
      // set.
      markMaxNumOfPortsSet(true);
      if (_maxNumOfPorts != maxNumOfPorts)
      {
         changed = true;
         int oldMaxNumOfPorts = _maxNumOfPorts;
         _maxNumOfPorts = maxNumOfPorts;
         if (createAVC)
            attributeUpdated(fireAVC, avcEvents,
                             IFCNodeAttributes.ATTR_MAXNUMOFPORTS,
                             new Integer(oldMaxNumOfPorts),
                             new Integer(_maxNumOfPorts));
      }
      return changed;
   }

   /**
    * Is maximum number of ports set for this Fibre Channel node?
    *
    * @return true if maximum number of ports is set
    */
   public boolean isMaxNumOfPortsSet()
   {
      return _isMaxNumOfPortsSet;
   }

   /**
    * Marks maximum number of ports of this Fibre Channel node as set or not based
    * on the truth value of <code>flag</code>
    *
    * @param flag - false or true
    */
   public void markMaxNumOfPortsSet(boolean flag)
   {
      _isMaxNumOfPortsSet = flag;
   }

   /**
    * Sets the confidence of this property. We use this confidence value to decide
    * on the importance of this property during update operation.
    *
    * @param conf - confidence of this property
    */
   public void setMaxNumOfPortsConfidence(ManagedElement.Confidence conf) {
      _maxNumOfPortsConfidence = conf;
   }
   /**
    * Returns the confidence of this property. We use this confidence value to decide
    * on the importance of this property during update operation.
    *
    * @return confidence of this property
    */
   public ManagedElement.Confidence getMaxNumOfPortsConfidence() {
      return _maxNumOfPortsConfidence;
   }

   /**
    * Returns maximum number of ports in-band addressing allows
    *
    * @return maximum number of ports in-band addressing allows
    */
   public int getMaxNumOfPortsInband()
   {
      return _maxNumOfPortsInband;
   }


   /**
    * Sets <code>_maxNumOfPortsInband</code> to <code>maxNumOfPortsInband</code> parameter
    *
    * @param maxNumOfPortsInband - maximum number of ports in-band addressing allows
    * @return true if the state of this object changed
    */
   public boolean setMaxNumOfPortsInband(int maxNumOfPortsInband)
   {
      return setMaxNumOfPortsInband(maxNumOfPortsInband, false, false, null);
   }

   boolean setMaxNumOfPortsInband(int maxNumOfPortsInband,
				  boolean createAVC,
				  boolean fireAVC,
				  Collection avcEvents)
   {
      boolean changed = false;
      // Same pattern: marked set even when the value is unchanged, and an event is raised only on
      // a real change.
      markMaxNumOfPortsInbandSet(true);
      if (_maxNumOfPortsInband != maxNumOfPortsInband)
      {
         changed = true;
         int oldMaxNumOfPortsInband = _maxNumOfPortsInband;
         _maxNumOfPortsInband = maxNumOfPortsInband;
         if (createAVC)
            attributeUpdated(fireAVC, avcEvents,
                             IFCNodeAttributes.ATTR_MAXNUMOFPORTS_INBAND,
                             new Integer(oldMaxNumOfPortsInband),
                             new Integer(_maxNumOfPortsInband));
      }
      return changed;
   }

   /**
    * Is maximum number of ports in-band addressing allows set for this Fibre Channel node?
    *
    * @return true if maximum number of ports in-band addressing allows is set
    */
   public boolean isMaxNumOfPortsInbandSet()
   {
      return _isMaxNumOfPortsInbandSet;
   }

   /**
    * Marks maximum number of ports in-band addressing allows as set or not based
    * on the truth value of <code>flag</code>
    *
    * @param flag - false or true
    */
   public void markMaxNumOfPortsInbandSet(boolean flag)
   {
      _isMaxNumOfPortsInbandSet = flag;
   }

    /**
     * Returns fabric address of this Fibre Channel node
     *
     * @return fabric address of this Fibre Channel node
     */
    public FabricAddress getFabricAddress()
    {
	return _fabricAddress;
    }


    /**
     * Sets <code>_fabricAddress</code> to <code>fabricAddress</code>. If <code>fabricAddress</code> is null,
     * <code>_fabricAddress</code> is set to null
     *
     * @param fabricAddress - a fabric address
     *
     * @return true if the state of this object changed
     */
    public boolean setFabricAddress(FabricAddress fabricAddress) {
       return setFabricAddress(fabricAddress, false, false, null);
    }

   boolean setFabricAddress(FabricAddress fabricAddress,
			    boolean createAVC,
			    boolean fireAVC,
			    Collection avcEvents)
   {
      boolean changed = false;
      markFabricAddressSet(true);
      // Same rule as the symbolic name: marked set regardless, two nulls or equal addresses are no
      // change, and null replacing a value is a change.
      if ((_fabricAddress != fabricAddress)&&
          ((_fabricAddress == null) || !_fabricAddress.equals(fabricAddress)))
      {
         changed = true;
         FabricAddress oldFabricAddress = _fabricAddress;
         _fabricAddress = fabricAddress;
         if (createAVC)
            attributeUpdated(fireAVC, avcEvents,
			     IFCNodeAttributes.ATTR_FABRICADDRESS,
			     oldFabricAddress,
			     _fabricAddress);
      }
      return changed;
    }

   /**
    * Is fabric address set for this Fibre Channel node?
    *
    * @return true if fabric address is set
    */
   public boolean isFabricAddressSet()
   {
      return _isFabricAddressSet;
   }

   /**
    * Marks fabric address of this Fibre Channel node as set or not based on
    * the truth value of <code>flag</code>
    *
    * @param flag - false or true
    */
   public void markFabricAddressSet(boolean flag)
   {
      _isFabricAddressSet = flag;
   }

   /**
    * Returns the ports of this node
    *
    * @return an array of the ports related to this node
    */
   public IFCPort[] getPorts()
   {
      // The cached IFCPort class makes the returned array typed as IFCPort[].
      return (IFCPort[]) ManagedElement.convertAssociationsToMEArray((ifcPortClass == null) ? (ifcPortClass = classForName("com.braderex.common.coremodel.IFCPort")) : (ifcPortClass),
                                                                     _ports);
   }

   /**
    * Linear scan over the port associations that returns null when nothing matches.
    */
   private synchronized IFCPort getPort(FCPort p)
   {
      for (Iterator i = _ports.iterator(); i.hasNext(); )
      {
	 ManagedElement.Association assoc = (ManagedElement.Association)i.next();
	 if (assoc.equals(p))
	    return (IFCPort)assoc.getReference();
      }
      return null;
   }

   /**
    * Returns number of ports this node has
    *
    * @return number of IFCPort objects related to this node. Returns zero
    *         if there are no ports for this node
    */
   public int getNumOfPorts()
   {
      return _ports.size();
   }

    /**
     * Adds a port to this node. If this port was already added to this node, the
     * previously added port is returned.
     *
     * @param portWWN - WWN of port to be created as one of the ports for this node
     *
     * @return FCPort object added to node
     */
    public FCPort addPort(String portWWN)
    {
       // A new FCPort is always built. If the node already holds an equal port, the stored one is
       // returned and the new object is discarded.
       FCPort p = new FCPort(_getMEService(), this, portWWN);
       if (addPort(p)) {
          return p;
       }
       //
       // the port has already been added, and we'll now go fetch the previously added port
       //
       return (FCPort) getPort(p);
    }

    /**
     * Adds a port, or more accurately associates a port with this node. If the association
     * already exists, this method does nothing. If it does not already exist,
     * the association is created.
     *
     * @param p - port that is associated with this node
     *
     * @return true if we added the port now to this node as the port was unknown
     *         to this node before
     */
    synchronized boolean addPort(FCPort p)
    {
       // Duplicates are detected with equals on a fresh wrapper, not by identity. The method is
       // synchronized, so the check and add cannot interleave with another addPort or with
       // getAssociations.
       if (_ports.contains(new ManagedElement.Association(p)))
	 return false;
       _ports.add(new ManagedElement.Association(p));
       markPortsSet(true);
       return true;
    }

   /**
    * Is the Fibre Channel port set for this node?
    *
    * @return true if Fibre Channel port is set
    */
   public boolean isPortsSet()
   {
      return _isPortsSet;
   }

   /**
    * Marks associations to Fibre Channel ports of this node as set or not based on
    * the truth value of <code>flag</code>
    *
    * @param flag - false or true
    */
   public void markPortsSet(boolean flag)
   {
      _isPortsSet = flag;
   }

   /**
    * Returns WWN of this Fibre Channel node. This will be in uppercase always,
    * and comes ready to be displayed.
    *
    * @return the WWN of this Fibre Channel node
    *
    */
   public String getNodeWWN()
   {
      return _nodeWWN;
   }

   /**
    * Sets <code>_nodeWWN</code> for this Fibre Channel node. It must not be
    * null or blank. It is always converted to uppercase.
    *
    * @param nodeWWN an unique world wide name
    *
    * @exception IllegalArgumentException if the WWN is null or blank
    *
    */
   private void setNodeWWN(String nodeWWN)
      throws IllegalArgumentException
   {
      //
      // TODO: Write the validation routine for WWN format
      //
      if ((nodeWWN == null) || (nodeWWN.trim().equals("")))
         throw new IllegalArgumentException("Invalid WWN: " + "<" +nodeWWN + ">");
      //
      // Store it always in uppercase
      //
      _nodeWWN = nodeWWN.toUpperCase();
   }

   /**
    * Returns container associated with this Fibre Channel node
    *
    * @return container of this node
    */
   public ICMSystem getContainer()
   {
      // Returns null when no container is set.
      if (_container == null)
         return null;
      else
         return (ICMSystem)_container.getReference();
   }

   private void _informContainer(CMSystem container,
                                 boolean remove,
                                 boolean createAVC,
                                 boolean fireAVC,
                                 Collection modifiedElements,
                                 Collection avcEvents)
   {
      boolean changed = false;
      // Only HOST and FCSCSIBRIDGE containers keep a back-reference. For any other type nothing is
      // told and modifiedElements is left untouched.
      ElementType t = container.getElementType();
      if (t == ElementType.HOST)
      {
         Host h = (Host)container;
         if (remove)
            changed = h.removeHBA(this, false,
                                  createAVC, fireAVC, avcEvents);
         else
            changed = h.addHBA(this,
                               createAVC, fireAVC, avcEvents);
      }
      else if (t == ElementType.FCSCSIBRIDGE)
      {
         FCSCSIBridge b = (FCSCSIBridge)container;
         if (remove)
            changed = b.removeNode(this, createAVC, fireAVC, avcEvents);
         else
            changed = b.setNode(this, false, createAVC, fireAVC,
				modifiedElements, avcEvents);
      }
      // The container is added to modifiedElements only when its side actually changed.
      if (changed)
         addToModifiedElements(modifiedElements, container);
   }

    /**
     * Sets the container for this node. The relationship to the old
     * container, if any, is removed. If <code>twoWay</code> is true, the
     * reverse member is set according to the type of the container.
     *
     * @param container - node that contains this node
     * @param twoWay - whether to make the association two-way
     *
     * @return true, if the container was set
     */
    public boolean setContainer(CMSystem container, boolean twoWay)
    {
       return setContainer(container, twoWay, false, false, null, null);
    }

    boolean setContainer(CMSystem container, boolean twoWay,
			 boolean createAVC,
			 boolean fireAVC,
			 Collection modifiedElements,
			 Collection avcEvents)
    {
	// The container is marked set even when the call is a no-op. The same container, by equals,
	// returns false without events.
	markContainerSet(true);
	if ((_container == null && container == null) ||
	    (_container != null && _container.equals(container)))
	    return false;
	ManagedElement.Association oldContainer = _container;

	if (container == null)
	    _container = null;
	else
	    _container = new ManagedElement.Association(container);

	if (createAVC)
	    attributeUpdated(fireAVC, avcEvents,
			     IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER,
			     ManagedElement.getAssociationKey(oldContainer),
			     ManagedElement.getAssociationKey(_container));

	// The old container is always told to drop this node. The new one is told only when twoWay is
	// true.
	if (oldContainer != null)
	   _informContainer((CMSystem)oldContainer.getReference(), true,
			    createAVC, fireAVC,
			    modifiedElements, avcEvents);
	if (twoWay && _container != null)
	   _informContainer(container, false,
			    createAVC, fireAVC,
			    modifiedElements, avcEvents);
	return true;
    }

   /**
    * This merge-path variant wraps a fresh Association and always informs the new container; it
    * has no one-way form.
    */
   private boolean setContainer(ManagedElement.Association container,
				boolean createAVC,
				boolean fireAVC,
                                Collection modifiedElements,
                                Collection avcEvents)
   {
      boolean changed = false;
      markContainerSet(true);
      if ((_container != container)&&
          ((_container == null) || !_container.equals(container)))
         changed = true;
      else
         return false;

      ManagedElement.Association oldContainer = _container;
      if (container == null)
         _container = null;
      else
         _container = new ManagedElement.Association(container);

      if (createAVC)
         attributeUpdated(fireAVC, avcEvents,
			  IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER,
			  ManagedElement.getAssociationKey(oldContainer),
			  ManagedElement.getAssociationKey(_container));

      if (oldContainer != null)
         _informContainer((CMSystem)oldContainer.getReference(), true,
			  createAVC, fireAVC, modifiedElements, avcEvents);
      if (_container != null)
         _informContainer((CMSystem)_container.getReference(), false,
			  createAVC, fireAVC, modifiedElements, avcEvents);

      return changed;
   }

   /**
    * Removes the container from this node
    *
    * @param container - originator that is removing this node
    *
    * @return true if the container actually removed this node
    */
   boolean removeContainer(CMSystem container,
			   boolean createAVC,
			   boolean fireAVC,
			   Collection avcEvents)
   {
      // Called from the container side, it does not call back into the container and leaves the
      // set flag as it is. It returns false when this node has no container or a different one.
      if ((_container == null) || !_container.equals(container))
         return false;
      ManagedElement.Association oldContainer = _container;
      _container = null;
      if (createAVC)
         attributeUpdated(fireAVC, avcEvents,
			  IFCNodeAttributes.ATTR_ASSOC_FCNODECONTAINER,
			  ManagedElement.getAssociationKey(oldContainer),
			  null);
      return true;
   }

   /**
    * Clears the container without raising an event for this node's own attribute; only the
    * container is told.
    */
   private void _preHibernationRemoveContainer(boolean createAVC,
					       boolean fireAVC,
                                               Collection modifiedElements,
                                               Collection avcEvents)
   {
      ManagedElement.Association oldContainer = _container;
      _container = null;
      if (oldContainer != null)
         _informContainer((CMSystem)oldContainer.getReference(), true,
			  createAVC, fireAVC,
			  modifiedElements, avcEvents);
   }

   /**
    * Is the container of this node set?
    *
    * @return true if the container of this node is set.
    */
   public boolean isContainerSet()
   {
      return _isContainerSet;
   }

   /**
    * Marks the container of this node as set.
    *
    * @param flag - should it be marked as set ?
    */
   public void markContainerSet(boolean flag)
   {
      _isContainerSet = flag;
   }

   /**
    * Returns the arbitrated loop this node is part of
    *
    * @return the loop of this node, or null if it is not part of a loop
    */
    public IFCLoop getLoop()
    {
	if (_loop == null)
	    return null;
	else
	    return (IFCLoop)_loop.getReference();
    }

   public boolean setLoop(FCLoop loop, boolean twoWay)
   {
      return setLoop(loop, twoWay, false, false, null, null);
   }

    boolean setLoop(FCLoop loop, boolean twoWay,
		    boolean createAVC,
		    boolean fireAVC,
		    Collection modifiedElements,
		    Collection avcEvents)
    {
      boolean changed = false;
      markLoopSet(true);
      // Both null is no change, and the same loop by equals is no change. The set flag is raised
      // in either case.
      if (_loop == null && loop == null) {
	return false;
      } else if (_loop == null || !_loop.equals(loop)) {
	changed = true;
      } else {
	return false;
      }

      // The old loop is always told through removeHub. The new loop is told through setHub only
      // when twoWay is true.
      ManagedElement.Association oldLoop = _loop;
      if (loop == null)
	_loop = null;
      else
	_loop = new ManagedElement.Association(loop);

      if (createAVC)
         attributeUpdated(fireAVC, avcEvents,
			  IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP,
			  ManagedElement.getAssociationKey(oldLoop),
			  ManagedElement.getAssociationKey(_loop));
      //
      // Inform the old loop that we are not a part of it anymore.
      //
      _informOldLoop(oldLoop, createAVC, fireAVC, modifiedElements, avcEvents);
      //
      // now let us inform the new loop that we are a part of it now
      //
      if (twoWay)
	_informNewLoop(createAVC, fireAVC, modifiedElements, avcEvents);

      return changed;
   }

   private void _informOldLoop(ManagedElement.Association oldLoop,
			       boolean createAVC,
			       boolean fireAVC,
			       Collection modifiedElements,
			       Collection avcEvents)
   {
      // With no previous loop this does nothing. The loop is added to modifiedElements only when
      // removeHub reports a change.
      if (oldLoop != null)
      {
	 FCLoop actualLoop = (FCLoop)oldLoop.getReference();
	 if (actualLoop.removeHub(this, createAVC, fireAVC, avcEvents))
	 {
	    addToModifiedElements(modifiedElements, actualLoop);
	 }
      }
   }

   private void _informNewLoop(boolean createAVC,
			       boolean fireAVC,
			       Collection modifiedElements,
			       Collection avcEvents)
   {
      // Runs after _loop has been replaced, so it informs the new loop. A null loop is skipped.
      if (_loop != null)
      {
	 FCLoop loop = (FCLoop)_loop.getReference();
	 if (loop.setHub(this, false, createAVC, fireAVC,
			 modifiedElements, avcEvents))
	 {
	    addToModifiedElements(modifiedElements, loop);
	 }
      }
   }

    /**
     * This merge-path variant always informs the new loop, and it marks the loop set even when
     * nothing changes.
     */
    private boolean setLoop(ManagedElement.Association loop,
			    boolean createAVC,
			    boolean fireAVC,
			    Collection modifiedElements,
			    Collection avcEvents)
    {
	markLoopSet(true);
	if((_loop == loop) ||
	   ((_loop != null) && _loop.equals(loop)))
	    return false;
	ManagedElement.Association oldLoop = _loop;
	if (loop == null)
	    _loop = null;
	else
	    _loop = new ManagedElement.Association(loop);
	if (createAVC)
	    attributeUpdated(fireAVC, avcEvents,
			     IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP,
			     ManagedElement.getAssociationKey(oldLoop),
			     ManagedElement.getAssociationKey(_loop));
	//
	// Inform the old loop that we are not a part of it anymore.
	//
	_informOldLoop(oldLoop, createAVC, fireAVC, modifiedElements, avcEvents);
	//
	// now let us inform the new loop that we are a part of it now
	//
	_informNewLoop(createAVC, fireAVC, modifiedElements, avcEvents);
	return true;
    }

    /**
     * Called from the loop side, it does not call back into the loop and leaves the set flag
     * unchanged. The event's new value is the key of a null association.
     */
    boolean removeLoop(FCLoop loop,
		       boolean createAVC,
		       boolean fireAVC,
		       Collection avcEvents)
    {
       if ((_loop == null) || (!_loop.equals(loop)))
	  return false;
       ManagedElement.Association oldLoop = _loop;
       _loop = null;
       if (createAVC)
	  attributeUpdated(fireAVC, avcEvents,
			   IFCNodeAttributes.ATTR_ASSOC_HUBTOLOOP,
			   ManagedElement.getAssociationKey(oldLoop),
			   ManagedElement.getAssociationKey(_loop));
       return true;
    }

    /**
     * Clears the loop without an event for this node's attribute; only the old loop is told.
     */
    private void _preHibernationRemoveLoop(boolean createAVC,
					   boolean fireAVC,
					   Collection modifiedElements,
					   Collection avcEvents)
    {
        ManagedElement.Association oldLoop = _loop;
        _loop = null;
        //
        // Inform the old loop that we are not a part of it anymore.
        //
        _informOldLoop(oldLoop, createAVC, fireAVC, modifiedElements, avcEvents);
    }

   /**
    * Is the loop of this node set?
    *
    * @return true if the loop of this node is set.
    */
   public boolean isLoopSet()
   {
      return _isLoopSet;
   }

   /**
    * Marks the loop of this node as set.
    *
    * @param flag - should it be marked as set ?
    */
   public void markLoopSet(boolean flag)
   {
      _isLoopSet = flag;
   }

    /**
     * For test purposes
     */
    public static void main(String args[])
    {
	IAttribute attrs[];
	// "123.456" is accepted because the WWN is only checked for null and blank.
	FCNode fn = new FCNode("123.456", FCNodeType.SWITCH);

	attrs = fn.getAttributes();
	for (int i=0; i<attrs.length; i++)
	    System.out.println(attrs[i]);

	for (Iterator i = fn.getAttributeValues().iterator(); i.hasNext();)
	    System.out.println(i.next());

	FCPort p1 = fn.addPort("1");
	System.out.println("Added port: " + p1);
	FCPort p2 = fn.addPort("2");
	System.out.println("Added port: " + p2);
	FCPort p3 = fn.addPort("3");
	System.out.println("Added port: " + p3);
	int numOfPorts = fn.getNumOfPorts();
	System.out.println("Number of ports: " + numOfPorts + ": " + (numOfPorts == 3));

	IFCPort ports[] = fn.getPorts();
	for (int i=0; i<ports.length; i++)
	{
	    System.out.println("Port" + i + ": " + ports[i]);
	}
    }

   /**
    * The name is uppercased, so "ab:cd" and "AB:CD" give the same key. A null name throws
    * NullPointerException.
    */
   public static IKey createKey(String name)
   {
      return new StringKey(ElementType.FCNODE, name.toUpperCase());
   }

   // lazily resolved class lookups
   static Class cmSystemClass;
   /**
    * These are filled on first use without locking. Two racing first calls may both resolve, and
    * both store the same Class.
    */
   static Class ifcPortClass;

   /**
    * A lookup failure becomes NoClassDefFoundError, so callers need not handle a checked
    * exception.
    */
   static Class classForName(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException cnfe)
      {
         throw new NoClassDefFoundError(cnfe.getMessage());
      }
   }

   /**
    * Identifies the type of this fibre channel node
    */
   public static class FCNodeType implements Serializable
   {
      static final long serialVersionUID = 1L;
      
      private static final int HBA_TYPE = 1;
      private static final int SWITCH_TYPE = 2;
      private static final int HUB_TYPE = 4;
      private static final int STORAGE_TYPE = 5;
      private static final int BRIDGE_TYPE = 6;
      private static final int NAS_TYPE = 7;
      private static final int TAPE_TYPE = 8;
      private static final int GATEWAY_TYPE = 9;
      private static final int OTHER_TYPE = 10;

      private static final String HBA_NAME = "HBA";
      private static final String SWITCH_NAME = "FC SWITCH";
      private static final String HUB_NAME = "FC HUB";
      private static final String STORAGE_NAME = "FC STORAGE";
      private static final String BRIDGE_NAME = "FC BRIDGE";
      private static final String NAS_NAME = "FC NAS";
      private static final String TAPE_NAME = "FC TAPE";
      private static final String GATEWAY_NAME = "FC-IP GATEWAY";
      private static final String OTHER_NAME = "OTHER FCNODE";

      /**
       * _type is the only field readResolve looks at. _name is what toString returns.
       */
      private int _type;
      private String _name;
      private ElementType _eType;

      private FCNodeType(int type, String name, ElementType eType)
      {
	 _type = type;
	 _name = name;
	 _eType = eType;
      }
      
      /**
       * Maps each deserialized instance back to the matching shared constant. Node types are
       * compared with == throughout (isHBA, setNodeType), so without this a read-back HBA would
       * fail every identity test. An unknown code is logged and treated as OTHER instead of
       * failing the read.
       */
      Object readResolve() throws ObjectStreamException
      {
         switch (_type)
         {
         case HBA_TYPE:
            return HBA;
         case SWITCH_TYPE:
            return SWITCH;
         case HUB_TYPE:
            return HUB;
         case STORAGE_TYPE:
            return STORAGE;
         case BRIDGE_TYPE:
            return BRIDGE;
         case NAS_TYPE:
            return NAS;
         case TAPE_TYPE:
            return TAPE;
         case GATEWAY_TYPE:
            return GATEWAY;
         case OTHER_TYPE:
            return OTHER;
         }
         
         Debug.println(Debug.CRITICAL,
                       BradeRexCommonConstants.CORE_TAG,
                       "  What FCNodeType is this? " + _type);
         return OTHER;
      }

      /**
       * Returns the corresponding element type
       */
      ElementType getElementType()
      {
	 return _eType;
      }

      /**
       * Returns the name of this node type
       *
       * @return the name of this node type
       */
      public String toString()
      {
	 return _name;
      }

      /**
       * Returns corresponding fc node type from element type
       *
       * @param eType - element type
       * @return fibre channel node type
       */
      static FCNodeType fromElementType(ElementType eType)
      {
         // A null or unmapped element type returns null, which the caller turns into an exception.
         if (eType == null)
           return null;
	 else if (eType == ElementType.FCHBA)
            return HBA;
         else if (eType == ElementType.FCSWITCH)
            return SWITCH;
         else if (eType == ElementType.FCHUB)
            return HUB;
         else if (eType == ElementType.FCSTORAGE)
            return STORAGE;
         else if (eType == ElementType.FCBRIDGE)
            return BRIDGE;
         else if (eType == ElementType.FCNAS)
            return NAS;
         else if (eType == ElementType.FCTAPE)
            return TAPE;
         else if (eType == ElementType.FCIPGATEWAY)
            return GATEWAY;
         else if (eType == ElementType.FCNODE)
            return OTHER;
         else
	    return null;
      }

      /**
       * Indicates that the node is an HBA
       *
       */
      public static FCNodeType HBA = new FCNodeType(HBA_TYPE,
                                                    HBA_NAME,
                                                    ElementType.FCHBA);

      /**
       * Indicates that the node is a switch
       *
       */
      public static FCNodeType SWITCH = new FCNodeType(SWITCH_TYPE,
						       SWITCH_NAME,
						       ElementType.FCSWITCH);

      /**
       * Indicates that the node is a hub
       *
       */
      public static FCNodeType HUB = new FCNodeType(HUB_TYPE,
						    HUB_NAME,
						    ElementType.FCHUB);

      /**
       * Indicates that the node is a storage
       *
       */
      public static FCNodeType STORAGE = new FCNodeType(STORAGE_TYPE,
                                                        STORAGE_NAME,
                                                        ElementType.FCSTORAGE);

      /**
       * Indicates that the node is a bridge
       *
       */
      public static FCNodeType BRIDGE = new FCNodeType(BRIDGE_TYPE,
						       BRIDGE_NAME,
						       ElementType.FCBRIDGE);

      /**
       * Indicates that the node is a NAS Filer/Appliance
       */
      public static FCNodeType NAS = new FCNodeType(NAS_TYPE,
                                                    NAS_NAME,
                                                    ElementType.FCNAS);

      /**
       * Indicates that the node is a tape device
       */
      public static FCNodeType TAPE = new FCNodeType(TAPE_TYPE,
                                                     TAPE_NAME,
                                                     ElementType.FCTAPE);

      /**
       * Indicates that the node is a Gateway device
       */
      public static FCNodeType GATEWAY = new FCNodeType(GATEWAY_TYPE,
                                                        GATEWAY_NAME,
                                                        ElementType.FCIPGATEWAY);


      /**
       * Indicates that the node is something else
       *
       */
      public static FCNodeType OTHER = new FCNodeType(OTHER_TYPE,
						      OTHER_NAME,
						      ElementType.FCNODE);
   }
}
