/*
 * Models a Fibre Channel to SCSI bridge as a managed element keyed by its instance name. It holds
 * a list of associations to contained SCSI controllers, one association to an FC node, and a
 * maximum port count. Each of the last three has a "set" flag. The flag decides what
 * isElementAttributeSet reports and which fields updateWithoutVerification copies when merging
 * another bridge. Changes can be reported as AVC events through attributeUpdated when createAVC is
 * true. The node link is kept on both ends: replacing or hibernating the node calls
 * removeContainer on the old node, and the two-way paths call setContainer on the new one.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FCSCSIBridge extends CMSystem implements IFCSCSIBridge
{
    static final long serialVersionUID = 1L;

    /**
     * Holds Association objects, one per controller. deleteAssociations and hibernateAssociations
     * replace it with a new list rather than clearing it, so any earlier reference to the old list
     * keeps its contents.
     */
    private List _scsiControllers = new ArrayList();
    /**
     * These _is...Set flags record whether a value was supplied, not whether it is non-default. An
     * unset field is skipped when another bridge is merged into this one.
     */
    private boolean _isSCSIControllersSet;

    /**
     * Null when no node is linked. getNode unwraps it to the referenced element.
     */
    private Association _node;
    private boolean _isNodeSet;

    private int _maxNumOfPorts;
    private boolean _isMaxNumOfPortsSet;
    /**
     * Never null or blank once constructed, because setInstanceName rejects such values. It also
     * supplies the element's key.
     */
    private String _instanceName;

    /**
     * The attributes this class adds to the superclass's. The value, set and update methods below
     * match exactly these four by reference (==) and hand everything else to the superclass.
     */
    public static final IAttribute[] _attributes =
    {
        IFCSCSIBridgeAttributes.ATTR_INSTANCENAME ,
        IFCSCSIBridgeAttributes.ATTR_MAXNUMOFPORTS ,
        IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS ,
        IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE ,
    };

    // lazily resolved class of ISCSIController
    static Class iSCSIControllerClass;

    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes();
        for (int i  = 0; i < _attributes.length; i++)
        {
            attributes.add(_attributes[i]);
        }
        return attributes;
    }

    /**
     * Associations are returned as keys rather than elements: a key array for the controllers and
     * a single key for the node.
     */
    Object getElementAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute
    {
        if (IFCSCSIBridgeAttributes.ATTR_INSTANCENAME == attribute)
        {
            return getInstanceName();
        }
        if (IFCSCSIBridgeAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            return new Integer(getMaxNumOfPorts());
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute)
        {
            return ManagedElement.convertAssociationsToKeyArray(_scsiControllers);
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            return ManagedElement.getAssociationKey(_node);
        }
        return super.getElementAttributeValue(attribute);
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        // Always reported set, because the constructor cannot finish without a valid instance
        // name.
        if (IFCSCSIBridgeAttributes.ATTR_INSTANCENAME == attribute)
        {
            return true;
        }
        if (IFCSCSIBridgeAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            return isMaxNumOfPortsSet();
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute)
        {
            return isSCSIControllersSet();
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            return isNodeSet();
        }
        return super.isElementAttributeSet(attribute);
    }

    /**
     * Copies into this bridge only those fields the other bridge has marked set; unset fields are
     * left as they are. me must be an FCSCSIBridge, or the cast throws ClassCastException. Returns
     * true if the superclass merge or any field here changed.
     */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC,
        Collection modifiedElements, Collection avcEvents)
    {
        boolean changed = false;
        FCSCSIBridge other = (FCSCSIBridge) me;
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements,
            avcEvents);
        if (other.isMaxNumOfPortsSet())
        {
            if (setMaxNumOfPorts(other._maxNumOfPorts, createAVC, fireAVC, avcEvents))
            {
                changed = true;
            }
        }
        if (other.isSCSIControllersSet())
        {
            // The controllers are marked set even when the merge below changes nothing.
            markSCSIControllersSet(true);
            int numOfSCSIControllers = getNumOfSCSIControllers();
            MergeResult result = mergeAssociationCollections(_scsiControllers,
                other._scsiControllers);
            if (result.isChanged())
            {
                changed = true;
                if (createAVC)
                {
                    // The AVC event gets null as its old value and, as its new value, a
                    // MergeResult built from the merge result and the current list.
                    MergeResult avcResult = new MergeResult(result, _scsiControllers);
                    attributeUpdated(fireAVC, avcEvents,
                        IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS, null, avcResult);
                }
            }
        }
        if (other.isNodeSet())
        {
            // This calls the private Association overload, which always informs both the old and
            // the new node.
            if (setNode(other._node, createAVC, fireAVC, modifiedElements, avcEvents))
            {
                changed = true;
            }
        }
        return changed;
    } // of updateWithoutVerification(ME)

    /**
     * All four of this class's attributes are read-only through this generic path, and each one
     * throws NotPermitted. Only the superclass's attributes can be updated here.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic,
        boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
        throws MEException.InvalidAttribute, MEException.NotPermitted,
        MEException.InvalidAttributeValue
    {
        boolean changed = false;
        if (IFCSCSIBridgeAttributes.ATTR_INSTANCENAME == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if (IFCSCSIBridgeAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        if (IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC,
            fireAVC, modifiedElements, avcEvents);
        return changed;
    } // of updateWithoutVerification(Attr)


    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();
        // The additions happen under this object's lock. The superclass's part is gathered before
        // the lock is taken.
        synchronized (this)
        {
            associations.addAll(_scsiControllers);
            associations.add(_node);
        }
        return associations;
    } // of getAssociations

    /**
     * Drops both kinds of links locally. Unlike hibernateAssociations, it does not tell the node
     * to remove this bridge as its container.
     */
    void deleteAssociations()
    {
        super.deleteAssociations();
        _scsiControllers = new ArrayList();
        _node = null;
    }

    /**
     * super.clone copies field references, so the clone would share this list. A fresh list is
     * filled through cloneAssociations, and the node association is cloned with clonedObj as the
     * owner.
     */
    public Object clone()
    {
        FCSCSIBridge clonedObj = (FCSCSIBridge) super.clone();
        clonedObj._scsiControllers= new ArrayList(_scsiControllers.size());
        ManagedElement.cloneAssociations(clonedObj, clonedObj._scsiControllers,
            _scsiControllers);
        clonedObj._node = ManagedElement.cloneAssociation(clonedObj, _node);

        return clonedObj;
    }

    /**
     * Same as clone, but passes clonedElements along to the deep-clone helpers for both the
     * controllers and the node.
     */
    public ManagedElement deepClone(Map clonedElements)
    {
        FCSCSIBridge clonedObj = (FCSCSIBridge) super.deepClone(clonedElements);
        clonedObj._scsiControllers= new ArrayList(_scsiControllers.size());
        ManagedElement.deepCloneAssociations(clonedObj, clonedObj._scsiControllers,
            _scsiControllers, clonedElements);
        clonedObj._node = ManagedElement.deepCloneAssociation(clonedObj,
            _node, clonedElements);
        return clonedObj;
    }

    /**
     * The node reference is read before _node is cleared, because getNode reads _node. The node is
     * then asked to drop this bridge so both ends lose the link. The controller list is swapped
     * out first, and the old list is passed on to hibernateAssociation.
     */
    void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC,
        Collection modifiedElements, Collection avcEvents)
    {
        super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements,
            avcEvents);
        //Hibernating node, so remove this container from the referenced object too
        FCNode node = (FCNode) getNode();
        _node = null;
        if (node != null)
        {
            node.removeContainer(this, createAVC, fireAVC, avcEvents);
        }

        List oldControllers = _scsiControllers;
        _scsiControllers = new ArrayList();
        hibernateAssociation(oldControllers, elementsToBeHibernated, createAVC, fireAVC,
            modifiedElements, avcEvents);
    }

    /**
     * Sets or clears the superclass's flags and all three flags of this class together.
     */
    public void markEverythingSet(boolean flag)
    {
        super.markEverythingSet(flag);
        markMaxNumOfPortsSet(flag);
        markSCSIControllersSet(flag);
        markNodeSet(flag);
    }

    public FCSCSIBridge(String instanceName)
    {
        this(null, instanceName);
    }

    /**
     * meService may be null when the one-argument constructor is used. setInstanceName validates
     * the name and sets the key.
     */
    public FCSCSIBridge(MEService meService, String instanceName )
    {
        super(meService, ElementType.FCSCSIBRIDGE);
        setInstanceName(instanceName);
    }

    public String getInstanceName()
    {
        return _instanceName;
    }

    private void setInstanceName(String instanceName)
    {
         // Whitespace-only names are rejected too. For example, "  " trims to "" and throws.
         if ((instanceName == null) || instanceName.trim().equals("") )
        {
            throw new IllegalArgumentException("instancename is null");
        }
        _instanceName = instanceName;
        setKey(createKey(instanceName));
    }

    public int getMaxNumOfPorts()
    {
        return _maxNumOfPorts;
    }

    /**
     * The public form creates no AVC events.
     */
    public boolean setMaxNumOfPorts(int maxNumOfPorts)
    {
        return setMaxNumOfPorts(maxNumOfPorts, false, false, null);
    }

    /**
     * Marks the value set even when it is unchanged, and returns true only if it differs. For
     * example, changing 8 to 16 with createAVC set records an event with old value 8 and new value
     * 16.
     */
    boolean setMaxNumOfPorts(int maxNumOfPorts, boolean createAVC, boolean fireAVC,
        Collection avcEvents)
    {
        boolean changed = false;
        markMaxNumOfPortsSet(true);
        if (_maxNumOfPorts != maxNumOfPorts)
        {
            changed = true;
            int oldMaxNumOfPorts = _maxNumOfPorts;
            _maxNumOfPorts = maxNumOfPorts;
            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents, IFCSCSIBridgeAttributes.ATTR_MAXNUMOFPORTS,
                    new Integer(oldMaxNumOfPorts), new Integer(_maxNumOfPorts));
            }
        }
        return changed;
    }

    public boolean isMaxNumOfPortsSet()
    {
        return _isMaxNumOfPortsSet;
    }

    public void markMaxNumOfPortsSet(boolean flag)
    {
        _isMaxNumOfPortsSet = flag;
    }

    public int getNumOfSCSIControllers()
    {
        return _scsiControllers.size();
    }

    /**
     * Resolves the ISCSIController class on first use and caches it in the static field. It then
     * converts the associations into an array of that type.
     */
    public ISCSIController[] getSCSIControllers()
    {
        return (ISCSIController[])
            ManagedElement.convertAssociationsToMEArray(iSCSIControllerClass == null ?
            (iSCSIControllerClass =
            classForName("com.braderex.common.coremodel.ISCSIController")) :
            iSCSIControllerClass, _scsiControllers);
    }

    /**
     * Linear search by instance name that returns the first match, or null if there is none. Each
     * reference is cast to SCSIController, so the list must hold only those.
     */
    public ISCSIController getSCSIController(String instanceName)
    {
        for (int i=0; i < _scsiControllers.size(); i++)
        {
            SCSIController sc = (SCSIController)
                (((Association) _scsiControllers.get(i)).getReference());
            if (sc.getInstanceName().equals(instanceName))
            {
                return sc;
            }
        }
        return null;
    }

    /**
     * The controller must already name this bridge as its container, which createSCSIController
     * arranges. If an equal association is already present, it returns false and changes nothing.
     * This path creates no AVC event.
     */
    public boolean addSCSIController(SCSIController scsiController)
        throws IllegalArgumentException
    {
        if (!equals(scsiController.getContainer()))
        {
            throw new IllegalArgumentException("This scsiController does not belong to me");
        }
        if (_scsiControllers.contains(new Association(scsiController)))
        {
            return false;
        }
        _scsiControllers.add(new Association(scsiController));
        markSCSIControllersSet(true);
        return true;
    }

    public boolean removeSCSIController(SCSIController scsiController)
    {
        return removeSCSIController(scsiController, false, false, null);
    }

    /**
     * Removes the first association that equals the given controller. With createAVC, the event
     * carries a clone of the remaining list and the deleted key.
     */
    boolean removeSCSIController(SCSIController scsiController, boolean createAVC, boolean fireAVC,
        Collection avcEvents)
    {
        Association association = null;
        boolean found = false;
        Iterator iterator = _scsiControllers.iterator();
        while (iterator.hasNext())
        {
            association = (Association) iterator.next();
            if (association.equals(scsiController))
            {
                found = true;
                iterator.remove();
                break;
            }
        }
        if (found)
        {
            if (createAVC)
            {
                MergeResult result = new MergeResult();
                result.setNewValueClone(_scsiControllers, true);
                result.addDeleted(association.getKey());
                attributeUpdated(fireAVC, avcEvents,
                    IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_SCSICONTROLLERS, null, result);
            }
            return true;
        }
        return false;
    }

    public SCSIController createSCSIController(int controllerId)
    {
        // The instance name is the decimal form of the id. For example, 3 becomes "3".
        return createSCSIController("" + controllerId);
    }

    /**
     * The controller is built with this bridge as its container, so the check in addSCSIController
     * passes. The result is whatever getSCSIController finds first under that name.
     */
    public SCSIController createSCSIController(String instanceName)
    {
        SCSIController sc = new SCSIController(_getMEService(), this, instanceName, true);
        addSCSIController(sc);
        return (SCSIController) getSCSIController(instanceName);
    }

    public boolean isSCSIControllersSet()
    {
        return _isSCSIControllersSet;
    }

    public void markSCSIControllersSet(boolean flag)
    {
        _isSCSIControllersSet = flag;
    }

    public IFCNode getNode()
    {
        if (_node == null)
        {
            return null;
        }
        return (IFCNode) _node.getReference();
    }

    /**
     * The old node is always told to remove this bridge. With twoWay true, the new node is also
     * given this bridge as its container.
     */
    public boolean setNode(FCNode node, boolean twoWay)
    {
        return setNode(node, twoWay, false, false, null, null);
    }

    /**
     * The order of steps is: replace the field, record the AVC, inform the old node, then
     * optionally inform the new one. For example, changing from node A to node B with twoWay calls
     * A.removeContainer(this) and then B.setContainer(this, false, ...).
     */
    boolean setNode(FCNode node, boolean twoWay, boolean createAVC,
        boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        boolean changed = false;
        markNodeSet(true);
        // If both are null, nothing changes, but the flag has already been marked set.
        if ((_node == null) && (node == null))
        {
            // do nothing
            changed = false;
        }
        else if ((_node == null) || (!_node.equals(node)))
        {
            changed = true;
            Association oldNode = _node;
            if (node == null)
            {
                _node = null;
            }
            else
            {
                _node = new Association(node);
            }

            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                    ManagedElement.getAssociationKey(oldNode), getAssociationKey(_node));
            }

            _informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);

            if (twoWay)
            {
                _informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
            }
        }
        return changed;
    } // of setNode(Node);

    /**
     * The old node is added to modifiedElements only when removeContainer reports a change.
     */
    private void _informOldNode(Association oldNode, boolean createAVC, boolean fireAVC,
        Collection modifiedElements, Collection avcEvents)
    {
        if (oldNode != null)
        {
            FCNode actualNode = (FCNode) (oldNode.getReference());
            if (actualNode.removeContainer(this, createAVC, fireAVC, avcEvents))
            {
                addToModifiedElements(modifiedElements, actualNode);
            }
        }
    } // of _informOldNode

    /**
     * Reads the current _node, so it must run after _node has been replaced.
     */
    private void _informNewNode(boolean createAVC, boolean fireAVC, Collection modifiedElements,
        Collection avcEvents)
    {
        if (_node != null)
        {
            FCNode node = (FCNode) (_node.getReference());
            if (node.setContainer(this, false, createAVC, fireAVC, modifiedElements,
                avcEvents))
            {
                addToModifiedElements(modifiedElements, node);
            }
        }
    } // of _informNewNode

    /**
     * Merge path. A reference-identity check comes first, then equality. The incoming association
     * is wrapped in a new Association rather than stored directly, and both the old and the new
     * node are always informed.
     */
    private boolean setNode(Association node, boolean createAVC, boolean fireAVC,
        Collection modifiedElements, Collection avcEvents)
    {
        boolean changed = false;
        markNodeSet(true);
        if (_node != node)
        {
            if ((_node == null) || (!_node.equals(node)))
            {
                changed = true;
                Association oldNode = _node;
                if (node == null)
                {
                    _node = null;
                }
                else
                {
                    _node = new Association(node);
                }

                if (createAVC)
                {
                    attributeUpdated(fireAVC, avcEvents,
                        IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                        ManagedElement.getAssociationKey(oldNode), getAssociationKey(_node));
                }

                _informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);
                _informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
            }
        }
        return changed;
    } // of setNode(Association)

    /**
     * Clears the link on this side only, without calling back into the node and without touching
     * the set flag. The AVC event's new value is the key of the now-null association.
     */
    boolean removeNode(FCNode node, boolean createAVC, boolean fireAVC,
        Collection avcEvents)
    {
        if ((_node != null) && (_node.equals(node)))
        {
            Association oldNode = _node;
            _node = null;
            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCSCSIBridgeAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                    ManagedElement.getAssociationKey(oldNode), getAssociationKey(_node));
            }
            return true;
        }
        return false;
    } // of removeNode

    public boolean isNodeSet()
    {
        return _isNodeSet;
    }

    public void markNodeSet(boolean flag)
    {
        _isNodeSet = flag;
    }


    public static IKey createKey(String instanceName)
    {
        return new StringKey(ElementType.FCSCSIBRIDGE, instanceName);
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so callers need no
     * throws clause.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
