package com.braderex.common.planning;

import com.braderex.common.debug.Debug;
import com.braderex.common.sanutil.IPropertyCollection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.event.EventListenerList;

/**
 * DefaultPlanModel stores the data from a plan file in memory. It
 * is also able to firing events to the listeners when a new
 * node or edge is added or removed. This class is not thread-safe.
 */
public class DefaultPlanModel
    implements
    IPlanModel,
    Serializable
{
    /* Stores an array of all the node objects as defined
     * by <code>DefaultPlanModel._nodes</code>.
     */
    private ArrayList _nodes = new ArrayList();

    /* Stores an array of all the edge objects as defined
     * by <code>DefaultPlanModel._edges</code>.
     */
    private ArrayList _edges = new ArrayList();

    /**
     * The listener/dispatcher that allows one node or edge
     * listening the firing events from another node or edge.
     */
    private EventListenerList _listenerList;

    /**
     * The observer/observable pattern that allows a caller
     * to use the update method when the model has changed
     * without the need of registering listeners.
     */
    private ObservableHelper _observers;

    /* indicates if update is in progress */
    private boolean _updating;

    /* indicates if model modified */
    private boolean _modified;

    /**
     * Default constructor.
     */
    public DefaultPlanModel()
    {
        // The listener list must exist before the addListener call below registers the internal
        // adapter.
        _listenerList = new EventListenerList();
        _observers = new ObservableHelper();

        // This adapter passes nodesAdded, nodesRemoved and structureChanged on to the Observers,
        // so observers learn of those changes without registering a listener. Edge and property
        // events are not passed on. During an update every fire method skips its listeners, so
        // observers hear nothing until endUpdate fires structureChanged.
        addListener(new PlanModelAdapter() {
            public void nodesAdded(PlanModelEvent e) { notifyObservers(); }
            public void nodesRemoved(PlanModelEvent e) { notifyObservers(); }
            public void structureChanged(PlanModelEvent e) { notifyObservers(); }
        });
    }

    /**
     * Sets the value object associated with a specified key.
     *
     * @param key a node, a port or an edge
     * @param attributeKey the key of the object to set
     * @param value the new value of the key
     */
    public void setProperty(IPlanObject key, String attributeKey, Object value)
    {
        // The value is stored on the object itself, and the model keeps no copy. The event carries
        // no key or values, so listeners must read the object again.
        key.setProperty(attributeKey, value);
        _modified = true;
        firePropertyChanged(this, key, null, null, null);
    }

    /**
     * Returns the node associated with a given key.
     *
     * @param key a node or an edge
     * @return the node associated with the given key
     * @throws IllegalArgumentException if the key not a node
     */
    public IPlanNode getNode(Object key)
    {
        // Any IPlanNode is returned as is, whether or not it belongs to this model.
        if (key instanceof IPlanNode)
            return (IPlanNode)key;
        else
            throw new IllegalArgumentException("invalid key!");
    }

    /**
     * Returns a list of unique object identifiers.
     *
     * @return the list of guids (always empty)
     */
    public Collection getGuids()
    {
        return new ArrayList();
    }

    /**
     * Returns a immutable collection of the nodes
     * in this model.
     *
     * @return an unmodifiable collection
     */
    public Collection getNodes()
    {
        // The view wraps the live list, so later additions and removals show through it.
        return Collections.unmodifiableCollection(_nodes);
    }

    /**
     * Returns a immutable collection of the edges
     * in this model.
     *
     * @return an unmodifiable collection
     */
    public Collection getEdges()
    {
        return Collections.unmodifiableCollection(_edges);
    }

    /**
     * Moves a node to the end of the drilldown chain.
     * Does nothing if the node does not belong to this model.
     *
     * @param node the node which should be moved
     */
    public void sendToEnd(IPlanNode node)
    {
        /* Make sure this node belongs to this model */
        if (!_nodes.contains(node)) {
            // A node not in the list leaves the order unchanged. Reordering never fires an event.
            return;
        }

        /* Move the node to the end of the array list */
        _nodes.remove(node);
        // remove drops only the first occurrence, so if a node was added twice, only that copy
        // moves to the end.
        _nodes.add(node);
    }

    /**
     * Moves a collection of nodes to the end of the drilldown chain.
     *
     * @param inNodes the nodes which should be moved
     *
     */
    public void sendToEnd(Collection inNodes) {

        /* First, need to create a separate ArrayList so we    */
        /* remove the nodes from _nodes one by one in order    */
        /* to ensure the nodes keep their relative order.      */

        ArrayList sortedNodeList = new ArrayList(inNodes);

        /* Now, we need to know where each node in the         */
        /* collection is currently located in the nodes array. */
        /* For this, we're going to construct a hash where the */
        /* node is the key and the value is the node index.    */

        /* Create a mapping between each node and its current  */
        /* position in the _nodes array                        */

        HashMap indexMapping = new HashMap();

        // Indices are taken before any node moves. A node absent from the model maps to -1, so it
        // sorts first and is then skipped by the contains check below.
        Iterator iter = inNodes.iterator();

        while (iter.hasNext()) {
            IPlanNode node = (IPlanNode) iter.next();

            // indexOf matches by equals, so with duplicates only the first position counts.
            Integer index = new Integer(_nodes.indexOf(node));

            indexMapping.put(node, index);
        }

        /* Now sort the nodes based on the index of each node  */
        /* in the _nodes array                                 */

        Collections.sort(sortedNodeList,
                         new _NodeIndexComparator(indexMapping));


        /* Now, finally reset the order of the nodes by        */
        /* removing them one by one and adding them back       */
        /* to the end in the sorted order...                   */

        Iterator iter2 = sortedNodeList.iterator();

        // Moving nodes in ascending original index keeps their relative order. With _nodes [A, B,
        // C, D] and inNodes {C, A}, the sorted list is [A, C] and the result is [B, D, A, C].
        while (iter2.hasNext()) {
            IPlanNode node = (IPlanNode) iter2.next();

            if (!_nodes.contains(node)) {
                continue;
            }

            _nodes.remove(node);
            _nodes.add(node);
        }
    }

    /**
     * Moves a node to the front of the drilldown chain.
     * Does nothing if the node does not belong to this model.
     *
     * @param node the node which should be moved
     */
    public void bringToFirst(IPlanNode node)
    {
        /* Make sure this node belongs to this model */
        if (!_nodes.contains(node)) {
            return;
        }

        /* Move the node to the front of the array list */
        _nodes.remove(node);
        // Inserting at index 0 shifts every other node back by one.
        _nodes.add(0, node);
    }

    /**
     * Indicates if a node is closer to the drill-down level
     * than another node.
     *
     * @param node1 the node that should be tested
     * @param node2 the node depending to the first
     * @return true if the first nodes is closer
     *         to the drilldown level
     */
    public boolean isInFront(IPlanNode node1, IPlanNode node2)
    {
        // A higher index means closer to the end of the list, which sendToEnd treats as the
        // drilldown end. A node not in the model has index -1, so it is never in front of a member
        // node, and two absent nodes give false.
        return _nodes.indexOf(node1) > _nodes.indexOf(node2);
    }

    /**
     * Indicates if there is a direct link between two nodes.
     *
     * @param node1 the parent node
     * @param node2 the child node
     * @return true if the two nodes are connected
     */
    public boolean isConnected(IPlanNode node1, IPlanNode node2)
    {
        // Both directions are tried, so the result does not depend on argument order even if only
        // one of the nodes lists a port for the edge.
        return  isConnectedImpl(node1, node2)
            ||  isConnectedImpl(node2, node1);
    }

    /**
     * Indicates if the model is currently updating. The update
     * is running if the beginUpdate() has been called but
     * endUpdate() are not called.
     *
     * @return Returns the updating.
     */
    public boolean isUpdating()
    {
        // While this is true, every fire method returns without notifying listeners, including the
        // Observer relay.
        return _updating;
    }

    public Object getProperty(IPlanObject key, String attributeKey)
    {
        return key.getProperty(attributeKey);
    }

    /**
     * Indicates if the model has been modified. When there
     * are modifications to the model this method returns true.
     * After the modification have been committed to the
     * database, clearModified() should be called.
     *
     * @return true if the model has been modified
     */
    public boolean isModified()
    {
        return _modified;
    }

    /**
     * Indicates if the model contains a node.
     *
     * @param node the node to check
     * @return true if the model contains the node
     */
    public boolean contains(IPlanNode node)
    {
        return _nodes.contains(node);
    }

    /**
     * Indicates if the model contains an edge.
     *
     * @param edge the edge to check
     * @return true if the model contains the edge
     */
    public boolean contains(IPlanEdge edge)
    {
        return _edges.contains(edge);
    }

    /**
     * Adds a node to the model.
     *
     * @param node the node to add
     */
    public void addNode(IPlanNode node)
    {
        /* Add the node to the vector */
        _nodes.add(node);

        /* Associated any ports with existing edges */
        Iterator it = node.getPorts().iterator();

        while (it.hasNext())
        {
            IPlanPort port = (IPlanPort)it.next();

            // An edge already in the model is added only once, and a port without an edge adds
            // none. Edges picked up here fire no edgesAdded event; listeners get only nodesAdded.
            // The contains check walks the whole edge list for every port.
            if (port.getEdge() != null && !_edges.contains(port.getEdge()))
            {
                _edges.add(port.getEdge());
            }
        }

        _modified = true;
        /* Now, notify anyone who is interested... */
        fireNodesAdded( this, new IPlanNode[] { node } );
    }

    /**
     * Adds a link between two nodes.
     *
     * @param node1 the parent node
     * @param node2 the child node
     * @return the generated edge object
     */
    public IPlanEdge addEdge(IPlanNode node1, IPlanNode node2)
    {
        /* Add an edge on the next available port numbers */
        return addEdge(
            node1, node1.getNextAvailablePortNumber(), 0,
            node2, node2.getNextAvailablePortNumber(), 0);
    }

    /**
     * Adds a link between two specified ports between
     * two nodes.
     *
     * @param node1 the source node
     * @param portNumber1 the source port number
     * @param portType1 the source port type
     * @param node2 the target node
     * @param portNumber2 the target port number
     * @param portType2 the target port type
     * @return the generated edge object
     */
    public IPlanEdge addEdge(
        IPlanNode node1, int portNumber1, int portType1,
        IPlanNode node2, int portNumber2, int portType2)
    {
        // Ports are created on both nodes before linking. Each port points to the edge and the
        // edge points to both ports, so navigation works from either side. Neither node is added
        // to the model here.
        IPlanEdge edge = new DefaultPlanEdge();
        IPlanPort port1 =
            node1.createPort(portNumber1, portType1);
        IPlanPort port2 =
            node2.createPort(portNumber2, portType2);

        port1.setEdge(edge);
        port2.setEdge(edge);

        edge.setPort1(port1);
        edge.setPort2(port2);

        // There is no duplicate check. Each call creates a new edge object, so one call adds
        // exactly one entry.
        _edges.add(edge);
        _modified = true;

        fireEdgesAdded(this, new IPlanEdge[] { edge });
        return edge;
    }

    /**
     * Adds a link between two specified labelled ports
     * between two nodes.
     *
     * @param node1 the source node
     * @param portNumber1 the source port number
     * @param portType1 the source port type
     * @param portLabel1 the source port label
     * @param node2 the target node
     * @param portNumber2 the target port number
     * @param portType2 the target port type
     * @param portLabel2 the target port label
     * @return the generated edge object
     */
    public IPlanEdge addEdge(
        IPlanNode node1, int portNumber1, int portType1, String portLabel1,
        IPlanNode node2, int portNumber2, int portType2, String portLabel2 )
    {
        // These are the same steps as the unlabelled overload; the labels are only stored as port
        // properties.
        IPlanEdge edge = new DefaultPlanEdge();

        IPlanPort port1 =
            node1.createPort(portNumber1, portType1, portLabel1);
        IPlanPort port2 =
            node2.createPort(portNumber2, portType2, portLabel2);

        port1.setEdge(edge);
        port2.setEdge(edge);

        edge.setPort1(port1);
        edge.setPort2(port2);

        _edges.add(edge);
        _modified = true;

        fireEdgesAdded(this, new IPlanEdge[] { edge });

        return edge;
    }

    /**
     * Removes a specified node from the model.
     *
     * @param node the node to be removed
     */
    public void removeNode(IPlanNode node)
    {
        /* Remove the node from the vector */
        _nodes.remove( node );

        /* Remove all of its edges */
        Iterator it = node.getPorts().iterator();

        // For each port with an edge, the edge leaves the model and the matching port is removed
        // from the far node, so the far node keeps no port for it. The removed node keeps its own
        // ports. No edgesRemoved event is fired; listeners get only nodesRemoved.
        while (it.hasNext() )
        {
            IPlanPort port = (IPlanPort)it.next();
            if (port.getEdge() == null)
                continue;
            _edges.remove(port.getEdge());

            IPlanPort otherPort =
                port.getEdge().getOtherPort(port);
            otherPort.getNode().removePort(otherPort);
        }

        _modified = true;
        /* Now, notify anyone who is interested... */
        fireNodesRemoved( this, new IPlanNode[] { node } );
    }

    /**
     * Removes a specified edge from the model.
     *
     * @param edge the edge to be removed
     */
    public void removeEdge(IPlanEdge edge)
    {
        // The edge leaves the list before delete() runs, and the event fires last, so listeners
        // see the edge already gone.
        _edges.remove(edge);
        edge.delete();
        _modified = true;

        fireEdgesRemoved( this, new IPlanEdge[] { edge } );
    }

    /**
     * Starts an update. While an update is running, no events
     * are fired; endUpdate() ends the update.
     */
    public void beginUpdate()
    {
        // Nesting is not counted: two beginUpdate calls followed by one endUpdate end the update.
        _updating = true;
    }

    /**
     * Ends an update started by beginUpdate(). This fires a
     * structureChanged event.
     */
    public void endUpdate()
    {
        // The flag must be cleared first, or fireStructureChanged would skip every listener.
        // Changes made during the update are reported only through this single event.
        _updating = false;
        fireStructureChanged( this );
    }

    /**
     * Performs an update.
     * @see #beginUpdate()
     * @see #endUpdate()
     */
    public void doUpdate()
    {
       // This fires one structureChanged with no change made, which makes listeners and observers
       // refresh.
       beginUpdate();
       endUpdate();
    }

    /**
     * Clears the modified flag of the model.
     * isModified() should always return false just after
     * a commit is performed to the database.
     */
    public void clearModified()
    {
        _modified = false;
    }

    /**
     * Adds a listener to the model.
     *
     * @param listener the listener to add
     */
    public void addListener(IPlanModelListener listener)
    {
        // The listener class is resolved once and cached in a static field. The same Class object
        // must key add, remove and the fire loops, because they compare it with ==.
        _listenerList.add(_planModelListenerClass == null ?
                (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener")) :
                    _planModelListenerClass, listener);
    }

    /**
     * Removes a listener from the model.
     *
     * @param listener the listener to remove
     */
    public void removeListener(IPlanModelListener listener)
    {
        // EventListenerList removes only a listener registered under the same class. The relay
        // adapter from the constructor cannot be removed through this method.
        _listenerList.remove(_planModelListenerClass == null ?
                (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener")) :
                    _planModelListenerClass, listener);
    }

    /* (non-Javadoc)
     * @see com.braderex.common.planning.IPlanModel#getKeys()
     */
    public Iterator getKeys() {
        // The keys are the nodes only; edges are not included.
        return getNodes().iterator();
    }

    /* (non-Javadoc)
     * @see com.braderex.common.planning.IPlanModel#getPropertyCollection(java.lang.Object)
     */
    public IPropertyCollection getPropertyCollection(Object key) {

        // Marks the WWN as read only so it isn't changed once set.

        if (key instanceof IPropertyCollection) {
            IPropertyCollection propColl = (IPropertyCollection) key;

            // WWN is marked read-only on every call, before the collection is returned. This only
            // records the flag; DefaultPlanObject.setProperty does not check it.
            propColl.setWritable("WWN", false);

            return propColl;
        }
        else {
            // A key that is not a property collection yields null.
            return null;
        }
    }


    /* (non-Javadoc)
     * @see com.braderex.common.planning.IPlanModel#setProperty(java.lang.Object, java.lang.String, java.lang.String)
     */
    public void setProperty(Object key, String propertyKey, String propertyValue) {

        ((IPropertyCollection) key).setPropertyValue(propertyKey, propertyValue);
        _modified = true;
        // Only observers are told; no listener event is fired, and this runs even during an
        // update.
        notifyObservers();

    }

    /* (non-Javadoc)
     * @see com.braderex.common.planning.IPlanModel#setPropertyCollection(java.lang.Object, com.braderex.common.sanutil.IPropertyCollection)
     */
    public void setPropertyCollection(Object key, IPropertyCollection properties) {
        try {
            // A key that is not a property collection still notifies observers, although nothing
            // changed.
            if (key instanceof IPropertyCollection) {

                IPropertyCollection destCollection = (IPropertyCollection) key;

                Iterator it = properties.getPropertyNames().iterator();

                // Every name in the source is copied over any existing value. Names present only
                // in the destination keep their values.
                while (it.hasNext()) {
                    String propName = (String) it.next();
                    destCollection.setPropertyValue(propName, properties.getPropertyValue(propName));
                }
                _modified = true;
            }

            notifyObservers();
        }
        catch (Exception ex) {
            // A failure is printed and swallowed. Properties copied before it stay set, and
            // observers are not notified.
            ex.printStackTrace();
        }
    }

    /* (non-Javadoc)
     * @see com.braderex.common.planning.IPlanModel#getAllPropertyCollections()
     */
    public ArrayList getAllPropertyCollections() {
        // This returns a new list of the same node objects, so the caller can change the list
        // without changing the model's order.
        return (ArrayList) _nodes.clone();
    }

    /**
     * Adds an observer to this model. Observers are use to
     * be notified if anything in the model has been changed.
     *
     * @param o the observer to be added
     */
    public void addObserver(Observer o) {
        _observers.addObserver(o);
    }

    /**
     * Removes a observer from this model.
     *
     * @param o the observer to be removed
     */
    public void deleteObserver(Observer o) {
        _observers.deleteObserver(o);
    }

    /**
     * Clones the instance. Note: This is a shallow
     * clone, that means the nodes and the edges are
     * from the same reference.
     *
     * return another instance of the model
     */
    public Object clone() {
        try {
            // super.clone copies fields shallowly. The lists are then cloned, so adding or
            // removing in one model leaves the other alone, while the nodes and edges themselves
            // stay shared.
            DefaultPlanModel newModel = (DefaultPlanModel) super.clone();

            /* Copy the nodes */
            newModel._nodes = (ArrayList) _nodes.clone();

            /* Copy the edges */
            newModel._edges = (ArrayList) _edges.clone();

            /* Reset the other fields */
            newModel._listenerList = new EventListenerList();
            // The copy gets a fresh listener list and fresh observers, so it never notifies the
            // original's listeners. The constructor does not run, so the copy also lacks the relay
            // adapter and its node events do not reach its observers.
            newModel._observers = new ObservableHelper();
            newModel._updating = false;

            return newModel;

        } catch (CloneNotSupportedException ex) {
            throw new InternalError(ex.toString());
        }
    }

    //--------------------------------------------------------------//
    //                  Protected helpers
    //--------------------------------------------------------------//

    /**
     * Notifies all nodesAdded event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     * @param nodes the nodes being added
     */
    protected void fireNodesAdded(Object source, IPlanNode[] nodes)
    {
        if (!_updating)
        {
            // getListenerList returns pairs of class and listener. Walking from the last pair down
            // means the most recently added listener runs first. The event is built once, and only
            // if some listener matches.
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            // Each entry takes two slots. With three listeners the array has 6 slots, and i takes
            // the values 4, 2, 0.
            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (
                    listeners[i]
                        == (_planModelListenerClass == null
                        ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                        : _planModelListenerClass))
                {
                    if (e == null)
                        e = new PlanModelEvent(source, nodes);
                    ((IPlanModelListener)listeners[i + 1]).nodesAdded(e);
                }
            }
        }
    }

    /**
     * Notifies all nodesRemoved event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     * @param nodes the nodes being removed
     */
    protected void fireNodesRemoved(Object source, IPlanNode[] nodes)
    {
        if (!_updating)
        {
            // This uses the same pair walk as fireNodesAdded.
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (listeners[i]
                    == (_planModelListenerClass == null
                        ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                        : _planModelListenerClass))
                {
                    if (e == null)
                        e = new PlanModelEvent(source, nodes);
                    ((IPlanModelListener)listeners[i + 1]).nodesRemoved(e);
                }
            }
        }
    }

    /**
     * Notifies all edgesAdded event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     * @param edges the edges being added
     */
    protected void fireEdgesAdded(Object source, IPlanEdge[] edges)
    {
        if (!_updating)
        {
            // This uses the same pair walk as fireNodesAdded.
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (
                    listeners[i]
                        == (_planModelListenerClass == null
                        ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                        : _planModelListenerClass))
                {
                    if (e == null)
                        e = new PlanModelEvent(source, edges);
                    ((IPlanModelListener)listeners[i + 1]).edgesAdded(e);
                }
            }

        }
    }

    /**
     * Notifies all edgesRemoved event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     * @param edges the edges being removed
     */
    protected void fireEdgesRemoved(Object source, IPlanEdge[] edges)
    {
        if (!_updating)
        {
            // This uses the same pair walk as fireNodesAdded.
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            for (int i = listeners.length - 2; i >= 0; i -= 2)
            {
                if (
                    listeners[i]
                        == (_planModelListenerClass == null
                        ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                        : _planModelListenerClass))
                {
                    if (e == null)
                        e = new PlanModelEvent(source, edges);
                    ((IPlanModelListener)listeners[i + 1]).edgesRemoved(e);
                }
            }
        }
    }

    /**
     * Notifies all structureChanged event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     */
    protected void fireStructureChanged(Object source)
    {
        if (!_updating)
        {
            // This uses the same pair walk as fireNodesAdded.
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i]
                    == (_planModelListenerClass == null
                    ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                    : _planModelListenerClass))
                {
                    if (e == null)
                        e = new PlanModelEvent(source);
                    ((IPlanModelListener)listeners[i + 1]).
                        structureChanged(e);
                }
            }
        }
    }

    /**
     * Notifies all propertyChanged event listeners. This does
     * nothing if an update is running.
     *
     * @param source the source of the event
     * @param changedObject the node or a port that was changed
     */
    protected void firePropertyChanged(
        Object source,
        IPlanObject changedObject,
        Object propertyKey,
        Object oldValue,
        Object newValue)
    {
        // Property changes made during an update are not reported later; endUpdate fires only
        // structureChanged.
        if (!_updating)
        {
            Object[] listeners = _listenerList.getListenerList();
            PlanModelEvent e = null;

            for (int i = listeners.length - 2; i >= 0; i -= 2) {
                if (listeners[i]
                    == (_planModelListenerClass == null
                    ? (_planModelListenerClass = loadClass("com.braderex.common.planning.IPlanModelListener"))
                    : _planModelListenerClass))
                {
                    if (e == null) {
                        // One event object is shared by all listeners.
                        e = new PlanModelEvent(
                            source,
                            changedObject,
                            propertyKey,
                            oldValue,
                            newValue);
                    }
                    ((IPlanModelListener)listeners[i + 1]).
                        propertyChanged(e);
                }
            }
        }
    }

    /**
     * This walks node1's ports and follows each edge to its far end. It returns true at the first
     * port whose far node is node2.
     */
    private boolean isConnectedImpl(IPlanNode node1, IPlanNode node2)
    {
        Iterator ports1 = node1.getPorts().iterator();

        while (ports1.hasNext() )
        {
            IPlanPort port1 = (IPlanPort)ports1.next();
            // The far node is compared by identity, not equals. A port without an edge reaches
            // nothing.
            if (port1.getEdge() != null && port1.getEdge().getOtherPort(port1).getNode() == node2)
                return true;
        }
        return false;
    }

    private void notifyObservers()
    {
        // Observable.notifyObservers does nothing unless the changed flag is set, and it clears
        // the flag afterwards.
        _observers.setChanged();
        _observers.notifyObservers();
    }

    /**
     * Observable.setChanged is protected. This subclass makes it public so the model can call it
     * from outside the java.util package.
     */
    private static class ObservableHelper extends Observable
        implements Serializable
    {
        public ObservableHelper() { }
        public void setChanged() { super.setChanged(); }
    }

    /**
     * Used by sendToEnd to sort the nodes by index.
     */
    private class _NodeIndexComparator
        implements Comparator
    {
        private HashMap _indexMapping;

        public _NodeIndexComparator(HashMap inIndexMapping)
        {
            _indexMapping = inIndexMapping;
        }

        /**
         * Nodes missing from the map sort before mapped ones. In sendToEnd every input node is in
         * the map, so the stored indices decide the order there.
         */
        public int compare(Object o1, Object o2)
        {
            IPlanNode node1 = (IPlanNode) o1;
            IPlanNode node2 = (IPlanNode) o2;

            if ((node1 != null) && (node2 != null)) {
                Integer index1 = (Integer) _indexMapping.get(node1);
                Integer index2 = (Integer) _indexMapping.get(node2);

                if (index1 == null) {
                    if (index2 == null)
                        return 0;
                    else
                        return -1;
                }
                else {
                    if (index2 == null)
                        return 1;
                    else
                        return index1.compareTo(index2);
                }
            }
            else {
                // A null node is logged and compares as equal to the other node, so its position
                // after sorting is not defined.
                Debug.println(
                    "_NodeIndexComparator ERROR: a node was null");
                return 0;
            }
        }

        public boolean equals(Object obj) {
            return false;
        }
    }
    
    /* Lazily resolved listener class, used as the key in the listener list */
	static Class _planModelListenerClass;

	/**
	 * A ClassNotFoundException is turned into NoClassDefFoundError, an unchecked error, so callers
	 * need no throws clause.
	 */
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		} catch (ClassNotFoundException x1) {
			throw new java.lang.NoClassDefFoundError(x1.getMessage());
		}
	}
}
