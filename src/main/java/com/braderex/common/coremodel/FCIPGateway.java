/*
 * Models a gateway system element with an instance name, a maximum port count, one parent FC node
 * link and a list of contained ether port links, each link held as a ManagedElement.Association.
 * Every attribute except the name has an is-set flag that its setters and adders raise.
 * updateWithoutVerification copies only the flagged values from another instance, merging the port
 * list and recording attribute-value-change events when createAVC is true. Node changes are
 * mirrored onto the FCNode side through removeContainer and setContainer. Attribute queries
 * compare identity against the IFCIPGatewayAttributes constants and fall back to CMSystem for
 * anything else.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FCIPGateway extends CMSystem implements IFCIPGateway
{
    static final long serialVersionUID = 1L;

    /**
     * Stays 0 until set; _isMaxNumOfPortsSet is what tells a real 0 apart from an unset value
     * during updates.
     */
    private int _maxNumOfPorts;
    private boolean _isMaxNumOfPortsSet;
    /**
     * Link to the parent FC node; it is null when there is none, and getNode then reports null.
     */
    private ManagedElement.Association _node;
    private boolean _isNodeSet;
    /**
     * Holds ManagedElement.Association entries, not EtherPort objects; hibernation and deletion
     * replace it with a fresh list rather than clearing it.
     */
    private ArrayList _etherPorts = new ArrayList();
    private boolean _isEtherPortsSet = false;
    /**
     * Assigned only through setInstanceName, which only the constructor calls, and it is the sole
     * input to the element key.
     */
    private String _instanceName;

    /**
     * getElementAttributes appends these entries to the inherited list; each one matches an
     * identity check in the attribute accessors below.
     */
    public static final IAttribute _attributes[] = {
        IFCIPGatewayAttributes.ATTR_INSTANCENAME,
        IFCIPGatewayAttributes.ATTR_MAXNUMOFPORTS,
        IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
        IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS};

    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes();
        for (int i = 0; i < _attributes.length; i++)
        {
            attributes.add(_attributes[i]);
        }
        return attributes;
    }

    /**
     * Associations are reported as keys, not as the referenced elements: the ether ports become a
     * key array and the node a single key, while the port count is boxed as an Integer.
     */
    Object getElementAttributeValue(IAttribute attribute) throws MEException.InvalidAttribute
    {
        if (IFCIPGatewayAttributes.ATTR_INSTANCENAME == attribute)
        {
            return getInstanceName();
        }
        if (IFCIPGatewayAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            return new Integer(getMaxNumOfPorts());
        }
        if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS == attribute)
        {
            return ManagedElement.convertAssociationsToKeyArray(_etherPorts);
        }
        if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            return ManagedElement.getAssociationKey(_node);
        }
        return super.getElementAttributeValue(attribute);
    }

    /**
     * The instance name always counts as set because the constructor rejects a null or blank name;
     * the other three follow their flags.
     */
    boolean isElementAttributeSet(IAttribute attribute)
    {
        if (IFCIPGatewayAttributes.ATTR_INSTANCENAME == attribute)
        {
            return true;
        }
        if (IFCIPGatewayAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            return isMaxNumOfPortsSet();
        }
        if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS == attribute)
        {
            return isEtherPortsSet();
        }
        if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            return isNodeSet();
        }
        return super.isElementAttributeSet(attribute);
    }

    /**
     * Copies from me, which must be an FCIPGateway or the cast throws ClassCastException, only the
     * values whose is-set flags are raised, so a partial update leaves unflagged attributes
     * untouched; returns true if the superclass or any of the three attributes changed.
     */
    boolean updateWithoutVerification(ManagedElement me, boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {
        boolean changed = false;

        FCIPGateway sys = (FCIPGateway)me;
        // The super call sits on the left of ||, so it runs every time whatever the value of
        // changed.
        changed = super.updateWithoutVerification(me, createAVC, fireAVC, modifiedElements, avcEvents) ||
            changed;

        if (sys.isMaxNumOfPortsSet())
        {
            if (setMaxNumOfPorts(sys._maxNumOfPorts, createAVC, fireAVC, avcEvents))
            {
                changed = true;
            }
        }
        if (sys.isEtherPortsSet())
        {
            // The flag is raised before merging, so even an empty incoming port list marks this
            // side as set.
            markEtherPortsSet(true);
            getNumOfEtherPorts();
            // The merge works on _etherPorts and the incoming list; on a change the result is
            // rewrapped together with _etherPorts to form the event value, with null as the old
            // value.
            MergeResult result = mergeAssociationCollections(_etherPorts,
                sys._etherPorts);
            if (result.isChanged())
            {
                changed = true;
                if (createAVC)
                {
                    MergeResult avcResult = new MergeResult(result, _etherPorts);
                    attributeUpdated(fireAVC,
                        avcEvents,
                        IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS,
                        null,
                        avcResult);
                }
            }
        }
        // Goes through the private Association overload, which informs both the old and the new
        // node, whereas the public setNode tells the new node only when twoWay is set.
        if (sys.isNodeSet())
        {
            if (setNode(sys._node, createAVC, fireAVC, modifiedElements, avcEvents))
            {
                changed = true;
            }
        }
        return changed;
    }

    /**
     * ONLY USED BY THE SYSTEM.  NEVER ACCESS OUTSIDE OF CLME IMPL.
     */
    boolean updateWithoutVerification(IAttribute attribute, Object value, boolean mayBeDynamic, boolean createAVC,
        boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents) throws MEException.InvalidAttribute, MEException.NotPermitted, MEException.InvalidAttributeValue
    {
        boolean changed = false;

        // All four attributes of this class are read-only on this path and throw NotPermitted;
        // only inherited attributes reach the superclass update.
        if (IFCIPGatewayAttributes.ATTR_INSTANCENAME == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else if (IFCIPGatewayAttributes.ATTR_MAXNUMOFPORTS == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else if (IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE == attribute)
        {
            throw new MEException.NotPermitted(attribute);
        }
        else
        {
            changed = super.updateWithoutVerification(attribute, value, mayBeDynamic, createAVC, fireAVC, modifiedElements, avcEvents) ||
                changed;
        }
        return changed;
    }

    /**
     * Appends the port links and then the node link to the inherited collection while holding this
     * object's monitor.
     */
    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();

        synchronized (this)
        {
            associations.addAll(_etherPorts);
            associations.add(_node);
        }
        return associations;
    }

    void hibernateAssociations(List elementsToBeHibernated, boolean createAVC, boolean fireAVC,
        Collection modifiedElements,
        Collection avcEvents)
    {

        // Detaches both sides of the relations in order: the inherited associations first, then
        // the parent node forgets this gateway as container, then the old port list is handed to
        // hibernateAssociation.
        super.hibernateAssociations(elementsToBeHibernated, createAVC, fireAVC, modifiedElements, avcEvents);

        // hibernate parent

        FCNode node = (FCNode)getNode();
        // Cleared before the node is told, so this side already reports no node while
        // removeContainer runs.
        _node = null;
        if (node != null)
        {
            node.removeContainer(this, createAVC, fireAVC, avcEvents);
        }

        // hibernate children

        List oldPorts = _etherPorts;
        // A new list is swapped in before the old one is hibernated, so the field is already empty
        // while the old associations are processed.
        _etherPorts = new java.util.ArrayList();
        hibernateAssociation(oldPorts,
            elementsToBeHibernated,
            createAVC,
            fireAVC,
            modifiedElements,
            avcEvents);
    }

    /**
     * Drops the port list and the node link without informing the node or the ports, unlike
     * hibernateAssociations.
     */
    void deleteAssociations()
    {
        super.deleteAssociations();
        _etherPorts = new ArrayList();
        _node = null;
    }

    public Object clone()
    {
        FCIPGateway clonedObj = (FCIPGateway)super.clone();
        // clone all the associations
        // create a new _etherPorts list to avoid modifying the original list
        clonedObj._etherPorts = new ArrayList(_etherPorts.size()); 
        ManagedElement.cloneAssociations(clonedObj, clonedObj._etherPorts, _etherPorts);
        clonedObj._node =  ManagedElement.cloneAssociation(clonedObj, _node);
        return clonedObj;
    }

    public ManagedElement deepClone(Map clonedElements)
    {
        FCIPGateway clonedObj = (FCIPGateway)super.deepClone(clonedElements);
        // clone all the associations
        // create a new _etherPorts list to avoid modifying the original list
        clonedObj._etherPorts = new ArrayList(_etherPorts.size()); 
        // The same clonedElements map is passed to every association copy made in this call, the
        // port list first and then the node.
        ManagedElement.deepCloneAssociations(clonedObj, clonedObj._etherPorts, _etherPorts, clonedElements);
        clonedObj._node =  ManagedElement.deepCloneAssociation(clonedObj, _node, clonedElements);
        return clonedObj;
    }

    public void markEverythingSet(boolean flag)
    {
        // Marks the max-ports, ether port and node flags in addition to the inherited flags.
        super.markEverythingSet(flag);

        markMaxNumOfPortsSet(flag);
        markEtherPortsSet(flag);
        markNodeSet(flag);
    }

    public FCIPGateway(String instanceName)
    {
        this((MEService)null, instanceName);
    }

    public FCIPGateway(MEService meService, String instanceName)
    {
        // The element type is fixed before the name is set, because createKey pairs
        // FCIPGATEWAYSYSTEM with the name to build the key.
        super(meService, ElementType.FCIPGATEWAYSYSTEM);
        setInstanceName(instanceName);
    }

    public String getInstanceName()
    {
        return _instanceName;
    }

    private void setInstanceName(String instanceName)
    {
        // A name made only of spaces, such as "   ", is rejected just like null; an accepted name
        // is stored untrimmed.
        if ((instanceName == null) || (instanceName.trim().equals("")))
        {
            throw new IllegalArgumentException("instancename is null");
        }
        _instanceName = instanceName;
        // The key depends only on the name, so two gateways with the same name get equal keys.
        setKey(createKey(_instanceName));
    }

    public int getMaxNumOfPorts()
    {
        return _maxNumOfPorts;
    }

    /**
     * Public form that updates the value without producing any events.
     */
    public boolean setMaxNumOfPorts(int maxNumOfPorts)
    {
        return setMaxNumOfPorts(maxNumOfPorts, false, false, null);
    }

    boolean setMaxNumOfPorts(int maxNumOfPorts, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean changed = false;
        // The flag is raised even when the value does not change, so a later update still copies
        // it. An event is built only on a real change: going from 4 to 8 gives old Integer 4 and
        // new Integer 8, while setting 8 again returns false.
        markMaxNumOfPortsSet(true);

        if (_maxNumOfPorts != maxNumOfPorts)
        {
            changed = true;
            int oldMaxNumOfPorts = _maxNumOfPorts;
            _maxNumOfPorts = maxNumOfPorts;
            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCIPGatewayAttributes.ATTR_MAXNUMOFPORTS,
                    new Integer(oldMaxNumOfPorts),
                    new Integer(_maxNumOfPorts));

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

    public int getNumOfEtherPorts()
    {
        return _etherPorts.size();
    }

    /**
     * Caches the IEtherPort Class object; getEtherPorts fills it through class$ on first use and
     * reuses it afterwards.
     */
    static Class class$IEtherPort;

    public IEtherPort[] getEtherPorts()
    {
        // The conversion is given the IEtherPort class along with the association list and the
        // result is cast to IEtherPort[].
        return (IEtherPort[])ManagedElement.convertAssociationsToMEArray(class$IEtherPort == null ?
            class$IEtherPort = class$("com.braderex.common.coremodel.IEtherPort") :
            class$IEtherPort, _etherPorts);
    }

    public IEtherPort getEtherPort(String macaddr)
    {
        // Builds the port key from the address and scans the list linearly, comparing each
        // association with that key; it returns the referenced port of the first match, or null
        // when nothing matches, including for an empty list.
        IKey k = EtherPort.createKey(macaddr);
        ManagedElement.Association a;
        for (int i = 0; i < _etherPorts.size(); i++)
        {
            a = (ManagedElement.Association)_etherPorts.get(i);
            if (a.equals(k))
            {
                return (IEtherPort)a.getReference();
            }
        }
        return null;
    }

    public boolean addEtherPort(EtherPort ep) throws IllegalArgumentException
    {
        // if they don't match, bail
        if (!this.equals(ep.getContainer()))
        {
            throw new IllegalArgumentException("This ether port does not belong to me");
        }
        if (_etherPorts.contains(new ManagedElement.Association(ep)))
        {
            return false;
        }
        _etherPorts.add(new ManagedElement.Association(ep));
        markEtherPortsSet(true);
        return true;
    }

    boolean addEtherPort(EtherPort ep, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Unlike the public add, this form does not check the container and raises the flag before
        // the duplicate check, so adding a duplicate still marks the list as set.
        ManagedElement.Association a = new ManagedElement.Association(ep);
        markEtherPortsSet(true);
        if (_etherPorts.contains(a))
        {
            return false;
        }
        _etherPorts.add(a);
        if (createAVC)
        {
            // The event holds the whole list after the add, passed through setNewValueClone, plus
            // the new port's key as added; no old value is given.
            MergeResult result = new MergeResult();
            result.setNewValueClone(_etherPorts, true);
            result.addAdded(ep.getKey());
            attributeUpdated(fireAVC, avcEvents,
                IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS,
                null,
                result);
        }
        return true;

    }

    /**
     * Public form that removes without producing events.
     */
    public boolean removeEtherPort(EtherPort scsiController)
    {
        return removeEtherPort(scsiController, false, false, null);
    }

    boolean removeEtherPort(EtherPort ep, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        boolean found;
        ManagedElement.Association a = null;

        found = false;
        // An iterator is used so the matching association can be removed in place; the loop stops
        // at the first match, and a keeps that entry so its key can go into the event.
        for (Iterator it = _etherPorts.iterator(); it.hasNext(); )
        {
            a = (ManagedElement.Association)it.next();
            if (a.equals(ep))
            {
                found = true;
                it.remove();
                break;
            }
        }
        if (found)
        {
            if (createAVC)
            {
                MergeResult result = new MergeResult();
                result.setNewValueClone(_etherPorts, true);
                result.addDeleted(a.getKey());
                attributeUpdated(fireAVC, avcEvents,
                    IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_ETHERPORTS,
                    null,
                    result);
            }
            return true;
        }
        return false;
    }

    public EtherPort createEtherPort(String macAddress)
    {
        // Builds the port under this gateway's service and sets this gateway as its container
        // before addEtherPort, whose container check would otherwise throw; the return value is
        // read back from the list by address.
        EtherPort ep = new EtherPort(_getMEService(), macAddress);
        ep.setContainer(this, false);
        addEtherPort(ep);
        return (EtherPort)getEtherPort(macAddress);
    }

    public boolean isEtherPortsSet()
    {
        return _isEtherPortsSet;
    }

    public void markEtherPortsSet(boolean flag)
    {
        _isEtherPortsSet = flag;
    }

    public IFCNode getNode()
    {
        // Returns null when no node is linked, otherwise the referenced element cast to IFCNode.
        if (_node == null)
        {
            return null;
        }
        return (IFCNode)_node.getReference();

    }

    /**
     * Public form without events; twoWay decides whether the new node is told that this gateway is
     * its container.
     */
    public boolean setNode(FCNode node, boolean twoWay)
    {
        return setNode(node, twoWay, false, false, (Collection)null, (Collection)null);
    }

    boolean setNode(FCNode node, boolean twoWay, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        boolean changed = false;
        // Null over null counts as no change. Otherwise a different node replaces the link, an
        // event records the old and new keys, the old node drops this gateway as container, and
        // the new node is told only when twoWay is set.
        markNodeSet(true); // content is about to be set

        // if both unset, do nothing
        if (_node == null && node == null)
        {
            changed = false;
        }
        else if (_node == null || !_node.equals(node))
        {
            changed = true;
            ManagedElement.Association oldNode = _node;
            if (node == null)
            {
                _node = null;
            }
            else
            {
                _node = new ManagedElement.Association(node);
            }

            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                    ManagedElement.getAssociationKey(oldNode),
                    ManagedElement.getAssociationKey(_node));
            }

            // inform old node, if any, that this is no longer its container
            _informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);

            // if two-way, inform _node, if any, that our instance is its new parent
            if (twoWay)
            {
                _informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
            }
        }
        return changed;
    }

    // utility used in setNode
    private void _informOldNode(ManagedElement.Association oldNode, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // Asks the previous node to drop this gateway as container and records that node as
        // modified only when it reports a change.
        if (oldNode != null)
        {
            FCNode actualNode = (FCNode)oldNode.getReference();
            if (actualNode.removeContainer(this, createAVC, fireAVC, avcEvents))
            {
                addToModifiedElements(modifiedElements, actualNode);
            }
        }
    }

    // utility used in setNode
    private void _informNewNode(boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // Sets this gateway as container of the current node, passing false as the second
        // argument, and records the node as modified when that call reports a change.
        if (_node != null)
        {
            FCNode node = (FCNode)_node.getReference();
            if (node.setContainer(this, false, createAVC, fireAVC, modifiedElements, avcEvents))
            {
                addToModifiedElements(modifiedElements, node);
            }
        }
    }

    // used by updateWithoutVerification; always informs both the old and the new node
    private boolean setNode(ManagedElement.Association node, boolean createAVC, boolean fireAVC, Collection modifiedElements, Collection avcEvents)
    {
        // The first test compares by reference, so the same Association object, or null against
        // null, is no change; a differing association is wrapped in a new Association built from
        // the given one rather than stored as passed.
        boolean changed = false;
        markNodeSet(true); // content is about to be set

        // if it is the same association, do nothing
        if (_node == node)
        {
            changed = false;
        }
        else if (_node == null || !_node.equals(node))
        {
            changed = true;
            ManagedElement.Association oldNode = _node;
            if (node == null)
            {
                _node = null;
            }
            else
            {
                _node = new ManagedElement.Association(node);
            }

            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                    ManagedElement.getAssociationKey(oldNode),
                    ManagedElement.getAssociationKey(_node));
            }

            // inform old node, if any, that this is no longer its container
            _informOldNode(oldNode, createAVC, fireAVC, modifiedElements, avcEvents);

            // Unlike the public setNode there is no twoWay choice here: the new node is always
            // told, so a merge links both sides.
            _informNewNode(createAVC, fireAVC, modifiedElements, avcEvents);
        }
        return changed;
    }

    // done when one-way removal is done -- client removes this as container of ITS node
    boolean removeNode(FCNode node, boolean createAVC, boolean fireAVC, Collection avcEvents)
    {
        // Clears the link only when the given node matches the current one and does not call back
        // into that node; the event's new key comes from the now-null link.
        if (_node != null && _node.equals(node))
        {
            ManagedElement.Association oldNode = _node;
            _node = null;

            if (createAVC)
            {
                attributeUpdated(fireAVC, avcEvents,
                    IFCIPGatewayAttributes.ATTR_ASSOC_CONTAINED_FCNODE,
                    ManagedElement.getAssociationKey(oldNode),
                    ManagedElement.getAssociationKey(_node));
            }
            return true;
        }
        return false;
    }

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
        // Built from the element type and the name alone, so a key can be made without creating a
        // gateway.
        return new StringKey(ElementType.FCIPGATEWAYSYSTEM, instanceName);
    }

    static Class class$(java.lang.String s)
    {
        // Turns a missing class into a NoClassDefFoundError carrying the original message, so
        // callers get an Error instead of a checked exception.
        try
        {
            return Class.forName(s);
        }
        catch (ClassNotFoundException classnotfoundexception)
        {
            throw new NoClassDefFoundError(classnotfoundexception.getMessage());
        }
    }

}
