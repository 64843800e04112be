package com.braderex.common.planning;

import java.io.Serializable;

/**
 * This class is the implementation of a port of a node.
 */
public class DefaultPlanPort
    extends DefaultPlanObject
    implements
    IPlanPort,
    Serializable
{
    /**
     * The associated node.
     */
    private IPlanNode _node;

    /**
     * The associated edge.
     */
    private IPlanEdge _edge;

    private int _nubIndex;

    /**
     * Number and type are stored as Integer properties "portNumber" and "PortType", so they appear
     * among the property keys and are copied by clone.
     */
    public DefaultPlanPort(IPlanNode inNode, int inPortNumber,int inPortType) {
        _node = inNode;
        setNumber(inPortNumber);
        setType(inPortType);
    }

    public DefaultPlanPort(IPlanNode inNode,int inPortNumber,int inPortType, String portLabel) {
        _node = inNode;
        setNumber(inPortNumber);
        setType(inPortType);
        setLabel(portLabel);
    }

    /**
     * Returns the parent node of this port.
     *
     * @return the parent plan node
     */
    public IPlanNode getNode()
    {
        return _node;
    }

    /**
     * Returns the associated edge of this port. Given any
     * port one is able to traverse the node structure
     * (both parent and children) of the plan.
     *
     * @return the associated edge
     */
    public IPlanEdge getEdge()
    {
        return _edge;
    }

    /**
     * Sets the parent node of this port.
     *
     * @param node the new parent plan node
     */
    public void setNode(IPlanNode node)
    {
        _node = node;
    }

    /**
     * Sets the associated edge. Given any port one is able
     * to traverse the node structure (both parent and children)
     * of the plan.
     *
     * @param edge the new associated edge
     */
    public void setEdge(IPlanEdge edge)
    {
        _edge = edge;
    }

    /**
     * Returns the port connected to this port.
     */
    public IPlanPort getOtherPort()
    {
        // This throws NullPointerException while no edge is set, as is the case right after
        // construction.
        return _edge.getOtherPort(this);
    }

    /**
     * Returns the node connected to this port.
     */
    public IPlanNode getOtherNode()
    {
        return _edge.getOtherPort(this).getNode();
    }

    /**
     * Gets the port number.
     *
     * @return the port number
     */
    public int getNumber()
    {
        // The cast throws ClassCastException if "portNumber" was overwritten with a String through
        // setPropertyValue.
        return ((Integer)getProperty("portNumber")).intValue();
    }

    /**
     * Sets the port number.
     *
     * @param inPortNumber the port number
     */
    public void setNumber(int inPortNumber)
    {
        setProperty("portNumber", new Integer(inPortNumber));
    }

    /**
     * Gets the port type.
     *
     * @return the port type
     */
    public int getType()
    {
        return ((Integer)getProperty("PortType")).intValue();
    }

    /**
     * Sets the port type.
     *
     * @param inPortType the port type
     */
    public void setType(int inPortType)
    {
        setProperty("PortType", new Integer(inPortType));
    }

    /***
     * Sets the label for the port
     * @param portLabel Label for the port
     */
    public void setLabel(String portLabel) {
        setProperty("PortLabel",portLabel);
    }

    /***
     * Gets the port label for a port
     * @return the port label, or null if not set
     */
    public String getLabel() {
        return (String) getProperty("PortLabel");
    }

    /**
     * This is a plain field, not a property, so it does not appear in getPropertyKeys.
     */
    public int getNubIndex() {
        return _nubIndex;
    }

    public void setNubIndex( int inNubIndex ) {
        _nubIndex = inNubIndex;
    }
}
