/*
 * Models a Fibre Channel loop whose key comes from the port that created it, holding a list of
 * member port associations, that attached port, and an optional hub node association. Changes
 * arrive in two ways: through the attribute-driven updateWithoutVerification methods, or through
 * addPort, removePort and setHub. When createAVC is true these record old and new values as
 * attribute-change events. When a link changes, the affected port or hub is told so both sides
 * stay linked, and touched elements are collected in modifiedElements. Separate "set" flags for
 * ports and hub tell generic code which attributes carry values.
 */
package com.braderex.common.coremodel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class FCLoop extends FCConnection implements IFCLoop {

    static final long serialVersionUID = 1L;

    /**
     * Member port associations; the constructor puts the attached port here, so a new loop starts
     * with one port.
     */
    private List _ports = new ArrayList();
    /**
     * Set flag shared by the port-count and port-list attributes, which have no separate flags.
     */
    private boolean _isPortsSet = false;

    /**
     * Association to the port the key is built from; it also sits in _ports after construction.
     */
    private ManagedElement.Association _attachedPort = null;

    private ManagedElement.Association _hub = null;
    private boolean _isHubSet = false;

    /**
     * Loop-specific attributes, appended to the inherited list and matched by reference identity
     * in the getters and updaters below.
     */
    private static final IAttribute[] _attributes =
        { IFCLoopAttributes.ATTR_NUMOFPORTS,
          IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB,
          IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS, };

    /**
     * Adds the three loop attributes to the collection the superclass returns, so callers see
     * inherited and loop attributes together.
     */
    Collection getElementAttributes()
    {
        Collection attributes = super.getElementAttributes();

        for (int i = 0; i < _attributes.length; i++)
            attributes.add(_attributes[i]);
        return attributes;
    }

    Object getElementAttributeValue(IAttribute attribute)
        throws MEException.InvalidAttribute
    {
        // Attributes are compared with ==, so only these constant instances match; any other
        // attribute goes to the superclass.
        if (IFCLoopAttributes.ATTR_NUMOFPORTS == attribute) {
            // The port count is not stored; it is the current size of _ports.
            return new Integer(getNumOfPorts());
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB == attribute) {
            return getAssociationKey(_hub);
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS == attribute) {
            return convertAssociationsToKeyArray(_ports);
        } else {
            return super.getElementAttributeValue(attribute);
        }
    }

    boolean isElementAttributeSet(IAttribute attribute)
    {
        // The port count reports set whenever the port list is set, since it is derived from it.
        if (IFCLoopAttributes.ATTR_NUMOFPORTS == attribute) {
            return isPortsSet();
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB == attribute) {
            return isHubSet();
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS == attribute) {
            return isPortsSet();
        } else {
            return super.isElementAttributeSet(attribute);
        }
    }

    // OVERRIDE from {@link ManagedElement}
    public Collection getAssociations()
    {
        Collection associations = super.getAssociations();

        // Locks the loop while the three fields are copied, so they are read together.
        synchronized (this) {
            associations.addAll(_ports);
            associations.add(_attachedPort);
            associations.add(_hub);
        }
        return associations;
    }

    // OVERIDE from {@link ManagedElement}
    void hibernateAssociations(List elementsToBeHibernated,
                               boolean createAVC,
                               boolean fireAVC,
                               Collection modifiedElements,
                               Collection avcEvents)
    {
        // The superclass runs first; then every port is told to forget this loop, and finally the
        // hub link is cleared.
        super.hibernateAssociations(elementsToBeHibernated,
                                    createAVC,
                                    fireAVC,
                                    modifiedElements,
                                    avcEvents);

        _preHibernationInformPorts(createAVC, fireAVC,
                                   modifiedElements, avcEvents);

        _preHibernationRemoveHub(createAVC, fireAVC,
                                 modifiedElements, avcEvents);
    }

    // OVERIDE from {@link ManagedElement}
    void deleteAssociations()
    {
        super.deleteAssociations();

        _ports.clear();
        // After clearing, the attached port is put back, so the port the key was built from is
        // still a member.
        _ports.add(_attachedPort); // Keep _attachedPort for now

        // The hub node is not told here, unlike in hibernation.
        _hub = null;
    }

    /**
     * Merges another loop into this one, applying only the attributes the other loop marks as set.
     * An unset hub or port list there leaves this loop's value untouched. Returns true if the
     * superclass, the hub or the ports changed.
     */
    boolean updateWithoutVerification(ManagedElement me,
                                      boolean createAVC,
                                      boolean fireAVC,
                                      Collection modifiedElements,
                                      Collection avcEvents)
    {
        boolean changed = false;
        // Assumes the caller passes an FCLoop; any other type raises ClassCastException.
        FCLoop other = (FCLoop) me;

        changed = super.updateWithoutVerification(me,
                                                  createAVC,
                                                  fireAVC,
                                                  modifiedElements,
                                                  avcEvents);

        // No single-valued attributes

        // Hub
        if (other.isHubSet() &&
            setHub(other._hub, createAVC, fireAVC, modifiedElements, avcEvents))
            changed = true;

        // Ports
        if (other.isPortsSet()) {
            // Marked set before merging, so ports stay flagged even when the merge changes
            // nothing.
            markPortsSet(true);

            // Captured before the merge so the count event carries the old size, e.g. 3 before and
            // 5 after when two ports are added.
            int oldPortCount = getNumOfPorts();
            // The result lists added and deleted associations, which foldResultIntoRepository uses
            // to emit events and notify ports.
            MergeResult result = mergeAssociationCollections(_ports,
                                                             other._ports);
            if (result.isChanged()) {
                changed = true;
                foldResultIntoRepository(result, oldPortCount,
                                         createAVC, fireAVC,
                                         modifiedElements, avcEvents);
            }
        }

        return changed;
    }

    // OVERRIDE
    boolean updateWithoutVerification(IAttribute attribute, Object value,
                                      boolean mayBeDynamic,
                                      boolean createAVC,
                                      boolean fireAVC,
                                      Collection modifiedElements,
                                      Collection avcEvents)
        throws MEException.InvalidAttribute,
               MEException.NotPermitted,
               MEException.InvalidAttributeValue
    {
        boolean changed = false;

        // The port count is derived and read-only, so writing it is refused.
        if (IFCLoopAttributes.ATTR_NUMOFPORTS == attribute) {
            throw new MEException.NotPermitted(attribute);
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB == attribute) {
            // Resolves the key to an association of hub type; a value that is not an IKey raises
            // ClassCastException.
            ManagedElement.Association newHub =
                convertKeyToAssociation(IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB,
                                        (IKey)value,
                                        null,
                                        ElementType.FCHUB);
            if (setHub(newHub, createAVC, fireAVC, modifiedElements, avcEvents))
                changed = true;
        } else if (IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS == attribute) {
            // Flag set and old count taken before the update, as in the merge path above.
            markPortsSet(true);
            int oldPortCount = getNumOfPorts();

            // The helper interprets value against the current _ports and the FCPORT type,
            // returning what was added and deleted.
            MergeResult result = updateAssociationsAttribute(attribute,
                                                             _ports,
                                                             value,
                                                             null,
                                                             ElementType.FCPORT);
            if (result.isChanged()) {
                changed = true;
                foldResultIntoRepository(result, oldPortCount,
                                         createAVC, fireAVC,
                                         modifiedElements, avcEvents);
            }
        } else {
            changed = super.updateWithoutVerification(attribute, value,
                                                      mayBeDynamic,
                                                      createAVC, fireAVC,
                                                      modifiedElements,
                                                      avcEvents);
        }

        return changed;
    }

    /**
     * Handles a merge result for _ports. It emits the count and list events, then reconciles each
     * affected port: deleted ports drop their link to the loop, and added ports gain one. Ports
     * that report a change go into modifiedElements.
     */
    private void foldResultIntoRepository(MergeResult result,
                                          int oldPortCount,
                                          boolean createAVC,
                                          boolean fireAVC,
                                          Collection modifiedElements,
                                          Collection avcEvents)
    {
        if (createAVC) {
            // The old count comes from the caller, captured before the merge; the new count is
            // read now.
            attributeUpdated(fireAVC, avcEvents,
                             IFCLoopAttributes.ATTR_NUMOFPORTS,
                             new Integer(oldPortCount),
                             new Integer(getNumOfPorts()));

            // The event payload combines the merge result with the current port list.
            MergeResult avcResult = new MergeResult(result, _ports);
            attributeUpdated(fireAVC, avcEvents,
                             IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS,
                             null,
                             avcResult);
        }

        if (result.hasDeleted()) {
            Iterator i = result.getDeleted().iterator();
            while (i.hasNext()) {
                ManagedElement.Association a =
                    (ManagedElement.Association)i.next();
                // Each association is assumed to reference an FCPort; another type raises
                // ClassCastException.
                FCPort port = (FCPort)a.getReference();

                if (port.removeConnection(this, createAVC, fireAVC, avcEvents))
                    addToModifiedElements(modifiedElements, port);
            }
        }

        // Inform new ports of changes
        if (result.hasAdded()) {
            Iterator i = result.getAdded().iterator();
            while (i.hasNext()) {
                ManagedElement.Association a =
                    (ManagedElement.Association)i.next();
                FCPort port = (FCPort)a.getReference();

                // setConnection gets modifiedElements as well, so the port can record further
                // elements it touches.
                if (port.setConnection(this, createAVC, fireAVC,
                                       modifiedElements, avcEvents))
                    addToModifiedElements(modifiedElements, port);
            }
        }
    }

    // OVERIDE from {@link ManagedElement}
    public Object clone()
    {
        // The superclass copy would share the port list and associations with the original, so
        // each is rebuilt and bound to the clone.
        FCLoop clonedObj = (FCLoop)super.clone();

        clonedObj._ports = new ArrayList(_ports.size());
        ManagedElement.cloneAssociations(clonedObj, clonedObj._ports, _ports);

        clonedObj._attachedPort =
            ManagedElement.cloneAssociation(clonedObj, _attachedPort);
        clonedObj._hub = ManagedElement.cloneAssociation(clonedObj, _hub);

        return clonedObj;
    }

    // OVERRIDE
    public ManagedElement deepClone(Map clonedElements)
    {
        // The same clonedElements map is passed to every helper, so all associations in one deep
        // clone use the same map.
        FCLoop clonedObj = (FCLoop)super.deepClone(clonedElements);

        clonedObj._ports = new ArrayList(_ports.size());
        ManagedElement.deepCloneAssociations(clonedObj, clonedObj._ports,
                                             _ports, clonedElements);

        clonedObj._attachedPort =
            ManagedElement.deepCloneAssociation(clonedObj,
                                                _attachedPort,
                                                clonedElements);

        clonedObj._hub =
            ManagedElement.deepCloneAssociation(clonedObj, _hub, clonedElements);

        return clonedObj;
    }

    /**
     * Sets or clears the hub and port flags along with every inherited flag.
     */
    public void markEverythingSet(boolean flag)
    {
        super.markEverythingSet(flag);

        // Regular attribute
        markHubSet(flag);

        // Multi-valued association
        markPortsSet(flag);
    }

///////////////////////////////////////////////////////////////////////////////
// Constructors
///////////////////////////////////////////////////////////////////////////////

    /**
     * Constructor.
     *
     * @param attachedPort port attached to the loop that originally created
     *                     it
     */
    public FCLoop(FCPort attachedPort)
    {
        // Delegates with a null service.
        this(null, attachedPort);
    }

    public FCLoop(MEService meService, FCPort attachedPort)
    {
        super(meService, ElementType.FCLOOP);

        // Rejected before anything else, because both the key and the first member depend on this
        // port.
        if (attachedPort == null)
            throw new IllegalArgumentException("attached port is null");

        _attachedPort = new ManagedElement.Association(attachedPort);
        // twoWay false and no events: the port is added to _ports without being told and without
        // change events.
        addPort(attachedPort, false);

        // Must follow the assignment above, since createKey reads the attached port.
        setKey(createKey(getAttachedPort()));
    }

///////////////////////////////////////////////////////////////////////////////
// Public methods - IFCLoop interface
///////////////////////////////////////////////////////////////////////////////

    public IFCPort getAttachedPort()
    {
        // Cast of the referenced element; _attachedPort is set in every constructor, so this does
        // not see null.
        return (IFCPort)_attachedPort.getReference();
    }

    public int getNumOfPorts()
    {
        return _ports.size();
    }

    public IFCPort[] getPorts()
    {
        return (IFCPort[])convertAssociationsToMEArray(IFCPort.class, _ports);
    }

    /**
     * Public entry without events or modified-element tracking.
     */
    public boolean addPort(FCPort port, boolean twoWay)
    {
        return addPort(port, twoWay, false, false, null, null);
    }

    boolean addPort(FCPort port,
                    boolean twoWay,
                    boolean createAVC,
                    boolean fireAVC,
                    Collection modifiedElements,
                    Collection avcEvents)
    {
        // Membership is checked with Association equality, so a port already present is not added
        // twice.
        ManagedElement.Association a =
            new ManagedElement.Association(port);

        // The list is marked set even when the port is already present and false is returned.
        markPortsSet(true);
        if (_ports.contains(a))
            return false;

        // Old count for the event, e.g. 2 before the add and 3 after.
        int oldNumOfPorts = getNumOfPorts();
        _ports.add(a);

        if (createAVC) {
            attributeUpdated(fireAVC, avcEvents,
                             IFCLoopAttributes.ATTR_NUMOFPORTS,
                             new Integer(oldNumOfPorts),
                             new Integer(getNumOfPorts()));
            // Event payload: a clone of the new list plus the added port's key.
            MergeResult result = new MergeResult();
            result.setNewValueClone(_ports, true);
            result.addAdded(port.getKey());

            attributeUpdated(fireAVC, avcEvents,
                             IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS,
                             null, result);
        }

        // With twoWay the port is also told to link back; without it only this side changes.
        if (twoWay) {
            if (port.setConnection(this, createAVC, fireAVC,
                                   modifiedElements, avcEvents))
                addToModifiedElements(modifiedElements, port);
        }

        return true;
    }

    /**
     * The public removal refuses the attached port and returns false; the overload below has no
     * such guard.
     */
    public boolean removePort(FCPort port, boolean twoWay)
    {
        if (_attachedPort.equals(port))
            return false;

        return removePort(port, twoWay, false, false, null, null);
    }

    boolean removePort(FCPort port,
                       boolean twoWay,
                       boolean createAVC,
                       boolean fireAVC,
                       Collection modifiedElements,
                       Collection avcEvents)
    {
        if (_attachedPort.equals(port))
            // Removing the attached port is not prevented here
            ;

        ManagedElement.Association a = null;
        boolean found = false;

        // Linear search comparing each association with the port; the match is kept in a for
        // removal, the event and the callback.
        for (Iterator i = _ports.iterator(); i.hasNext(); ) {
            a = (ManagedElement.Association)i.next();
            if (a.equals(port)) {
                found = true;
                break;
            }
        }

        if (found) {
            int oldNumOfPorts = getNumOfPorts();
            // Removes the matched association instance, not a new one built from the port.
            _ports.remove(a);
            if (createAVC) {
                attributeUpdated(fireAVC, avcEvents,
                                 IFCLoopAttributes.ATTR_NUMOFPORTS,
                                 new Integer(oldNumOfPorts),
                                 new Integer(getNumOfPorts()));
                MergeResult result = new MergeResult();
                result.setNewValueClone(_ports, true);
                result.addDeleted(a.getKey());

                attributeUpdated(fireAVC, avcEvents,
                                 IFCLoopAttributes.ATTR_ASSOC_LOOPTOPORTS,
                                 null, result);
            }

            // With twoWay the removed port drops its link to this loop.
            if (twoWay) {
                FCPort oldPort = (FCPort)a.getReference();
                if (oldPort.removeConnection(this, createAVC, fireAVC,
                                             avcEvents))
                    addToModifiedElements(modifiedElements, oldPort);
            }

            return true;
        }

        return false;
    }

    /**
     * Does this loop contain the specified port?
     *
     * @param port port to check
     *
     * @return Is port a member of this loop?
     */
    public boolean contains(FCPort port)
    {
        // Checks the attached port first, then the member list.
        ManagedElement.Association a = new ManagedElement.Association(port);
        return _attachedPort.equals(a) || _ports.contains(a);
    }

    /**
     * Walks the ports by index, skips associations whose reference is null, and asks each port to
     * forget this loop.
     */
    private void _preHibernationInformPorts(boolean createAVC,
                                            boolean fireAVC,
                                            Collection modifiedElements,
                                            Collection avcEvents)
    {
        for (int i = 0; i < _ports.size(); i++) {
            FCPort port = (FCPort)((ManagedElement.Association)_ports.get(i)).
                getReference();

            if (port != null) {
                if (port.forgetConnection(this, createAVC, fireAVC, avcEvents))
                    addToModifiedElements(modifiedElements, port);
            }
        }
    }

    public boolean isPortsSet()
    {
        return _isPortsSet;
    }

    public void markPortsSet(boolean flag)
    {
        _isPortsSet = flag;
    }

    /**
     * Returns null when no hub is linked.
     */
    public IFCNode getHub()
    {
        if (_hub == null)
            return null;
        return (IFCNode)_hub.getReference();
    }

    public boolean setHub(FCNode node, boolean twoWay)
    {
        return setHub(node, twoWay, false, false, null, null);
    }

    /**
     * Node-based setter. A non-hub node is refused before any state changes. The old hub is told
     * whenever the hub changes, but the new hub only when twoWay is true.
     */
    boolean setHub(FCNode node,
                   boolean twoWay,
                   boolean createAVC,
                   boolean fireAVC,
                   Collection modifiedElements,
                   Collection avcEvents)
    {
        boolean changed = false;

        if (node != null) {
            if (!node.isHub())
                throw new IllegalArgumentException("Node is not a hub");
        }

        // Marked set even when nothing changes.
        markHubSet(true);

        // Both null counts as no change; otherwise the association is compared with the node, and
        // any difference replaces it.
        if (_hub == null && node == null) {
            changed = false;
        } else if (_hub == null || _hub.equals(node) == false) {
            changed = true;

            ManagedElement.Association oldHub = _hub;

            if (node == null) {
                _hub = null;
            } else {
                _hub = new ManagedElement.Association(node);
            }

            if (createAVC)
                attributeUpdated(fireAVC, avcEvents,
                                 IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB,
                                 getAssociationKey(oldHub),
                                 getAssociationKey(_hub));

            // A previous hub, if any, is always told to drop this loop, regardless of twoWay.
            _informOldHub(oldHub, createAVC, fireAVC,
                          modifiedElements, avcEvents);

            // Setting a new hub?
            if (twoWay)
                _informNewHub(createAVC, fireAVC,
                              modifiedElements, avcEvents);
        }

        return changed;
    }

    private void _informOldHub(ManagedElement.Association oldHub,
                               boolean createAVC,
                               boolean fireAVC,
                               Collection modifiedElements,
                               Collection avcEvents)
    {
        if (oldHub != null) {
            // The old association is assumed to reference an FCNode.
            FCNode actualHub = (FCNode)oldHub.getReference();

            if (actualHub.removeLoop(this, createAVC, fireAVC, avcEvents))
                addToModifiedElements(modifiedElements, actualHub);
        }
    }

    /**
     * Called after _hub is assigned, so the hub is told about a link this loop already records;
     * elements it reports as changed join modifiedElements.
     */
    private void _informNewHub(boolean createAVC,
                               boolean fireAVC,
                               Collection modifiedElements,
                               Collection avcEvents)
    {
        if (_hub != null) {
            FCNode hub = (FCNode)_hub.getReference();
            // Already set
            if (hub.setLoop(this, false, createAVC, fireAVC,
                            modifiedElements, avcEvents))
                addToModifiedElements(modifiedElements, hub);
        }
    }

    /**
     * Association-based setter used by the merge paths. It compares by identity and then by
     * equality, so two nulls mean no change. Unlike the node-based setter it always tells the new
     * hub, and it does not check the hub type.
     */
    private boolean setHub(ManagedElement.Association hub,
                           boolean createAVC,
                           boolean fireAVC,
                           Collection modifiedElements,
                           Collection avcEvents)
    {
        boolean changed = false;

        markHubSet(true);

        if (_hub == hub || (_hub != null && _hub.equals(hub))) {
            // No change
        } else {
            changed = true;

            ManagedElement.Association oldHub = _hub;

            if (hub == null) {
                _hub = null;
            } else {
                // The stored association is newly built from the incoming one, not the same
                // instance.
                _hub = new ManagedElement.Association(hub);
            }

            if (createAVC) {
                attributeUpdated(fireAVC, avcEvents,
                                 IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB,
                                 getAssociationKey(oldHub),
                                 getAssociationKey(_hub));
            }

            _informOldHub(oldHub, createAVC, fireAVC, modifiedElements, avcEvents);
            _informNewHub(createAVC, fireAVC, modifiedElements, avcEvents);
        }

        return changed;
    }

    /**
     * Clears the hub and tells the old one; no hub change event is made here, and createAVC only
     * reaches removeLoop.
     */
    private void _preHibernationRemoveHub(boolean createAVC,
                                          boolean fireAVC,
                                          Collection modifiedElements,
                                          Collection avcEvents)
    {
        ManagedElement.Association oldHub = _hub;
        _hub = null;

        _informOldHub(oldHub, createAVC, fireAVC, modifiedElements, avcEvents);
    }

    /**
     * Clears the hub only when node matches it, and does not call back to the node. Returns false
     * when there is no hub or a different one.
     */
    boolean removeHub(FCNode node, boolean createAVC, boolean fireAVC,
                      Collection avcEvents)
    {
        if (_hub != null && _hub.equals(node)) {
            ManagedElement.Association oldHub = _hub;
            _hub = null;

            if (createAVC) {
                attributeUpdated(fireAVC, avcEvents,
                                 IFCLoopAttributes.ATTR_ASSOC_LOOPTOHUB,
                                 getAssociationKey(oldHub), null);
            }
            return true;
        }
        return false;
    }

    public boolean isHubSet()
    {
        return _isHubSet;
    }

    public void markHubSet(boolean flag)
    {
        _isHubSet = flag;
    }

    /**
     * The key scopes the attached port's key under the loop type name; a null port is rejected.
     */
    public static IKey createKey(IFCPort attachedPort)
    {
        if (attachedPort == null)
            throw new IllegalArgumentException("attachedPort is null");

        return new ScopedKey(new StringKey(ElementType.FCLOOP),
                             attachedPort.getKey());
    }

    /**
     * Holds port keys in a TreeSet, so two objects built from the same keys in any order compare
     * equal. The keys must be mutually comparable, or TreeSet throws.
     */
    private static class KeyObject
    {
        static final long serialVersionUID = 1L;

        private Set _keys = new TreeSet();

        public KeyObject(IFCPort[] port)
        {
            for (int i = 0; i < port.length; i++)
                _keys.add(port[i].getKey());
        }

        public KeyObject(IKey[] keys)
        {
            for (int i = 0; i < keys.length; i++)
                _keys.add(keys[i]);
        }

        public void add(IFCPort port)
        {
            _keys.add(port.getKey());
        }

        public void remove(IFCPort port)
        {
            _keys.remove(port.getKey());
        }

        public void add(IKey key)
        {
            _keys.add(key);
        }

        public void remove(IKey key)
        {
            _keys.remove(key);
        }

        public boolean equals(Object o)
        {
            if (o != null && o instanceof KeyObject) {
                KeyObject other = (KeyObject)o;
                return _keys.equals(other._keys);
            }
            return false;
        }
    }
}
