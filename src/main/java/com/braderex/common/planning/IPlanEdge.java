package com.braderex.common.planning;

/**
 * The IPlanEdge interfaces represents a link between
 * two ports (each from a different node).
 */
public interface IPlanEdge
    extends
    IPlanObject
{
    /**
     * Returns the first port of the edge.
     *
     * @return the source port
     */
    IPlanPort getPort1();

    /**
     * Sets the first port of the edge.
     *
     * @param port the new source port
     */
    void setPort1( IPlanPort port );

    /**
     * Returns the second port of the edge.
     *
     * @return the target port
     */
    IPlanPort getPort2();

    /**
     * Sets the second port of the edge.
     *
     * @param port the new target port
     */
    void setPort2( IPlanPort port );

    /**
     * Returns the node of the source port.
     */
    IPlanNode getNode1();

    /**
     * Returns the node of the target port.
     */
    IPlanNode getNode2();

    /**
     * Returns the other port based from the
     * given port.
     *
     * @param port the one of the connected ports
     */
    IPlanPort getOtherPort( IPlanPort port );

    /**
     * Specifies if this edge is connected to a
     * specified port.
     *
     * @param port the port to check
     * @return whether this edge is connected to
     *         the specified port
     */
    boolean isConnectedTo( IPlanPort port );

    /**
     * Frees all ports and any other resource being held
     * by this class.
     */
    void delete();
}
