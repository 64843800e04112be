/*
 * Declares the editable graph behind a plan. Nodes are found by a GUID object, and edges join two
 * nodes either directly or through numbered, typed and optionally labelled ports. It also declares
 * a front-to-back node order, properties set per plan object, an update bracket, a modified flag
 * and listeners of type IPlanModelListener.
 */
package com.braderex.common.planning;

import com.braderex.common.system.IPropertyFacade;
import com.braderex.common.util.IPubliclyCloneable;

import java.util.Collection;

public interface IPlanModel extends IPropertyFacade, IPubliclyCloneable {
    public IPlanNode getNode(Object guid);
    public Collection getNodes();
    public Collection getEdges();

    public void sendToEnd(IPlanNode node);
    public void sendToEnd(Collection nodes);
    public void bringToFirst(IPlanNode node);

    public boolean isInFront(IPlanNode node1, IPlanNode node2);
    public boolean isConnected(IPlanNode node1, IPlanNode node2);

    public boolean contains(IPlanNode node);
    public boolean contains(IPlanEdge edge);

    public void addNode(IPlanNode node);
    public IPlanEdge addEdge(IPlanNode srcNode, IPlanNode dstNode);
 	/**
 	 * The port overloads identify each end of the edge by port number and port type; the next
 	 * overload adds a label for each end.
 	 */
 	public IPlanEdge addEdge(IPlanNode srcNode, int srcPortNum, int srcPortType,IPlanNode dstNode, int dstPortNum, int dstPortType);
  	public IPlanEdge addEdge(IPlanNode srcNode, int srcPortNum, int srcPortType, String fromPortLabel,IPlanNode dstNode, int dstPortNum, int dstPortType, String toPortLabel);

    public void removeNode(IPlanNode node);
    public void removeEdge(IPlanEdge edge);

    public void beginUpdate();
    public void endUpdate();
    public void doUpdate();
    public boolean isUpdating();

    /**
     * Here the model names the target object, unlike the object's own property accessors.
     */
    public void setProperty(IPlanObject obj, String key, Object value);
    public Object getProperty(IPlanObject obj, String key);

    public boolean isModified();
    public void clearModified();
    
    public void addListener(IPlanModelListener listener);
    public void removeListener(IPlanModelListener listener);
}
