/*
 * Declares a port tied to one node and at most one edge, able to reach the opposite port and node
 * across it.
 */
package com.braderex.common.planning;

public interface IPlanPort extends IPlanObject, PortProperties {
    public IPlanNode getNode();
    public IPlanEdge getEdge();

    public int getNumber();
    public int getNubIndex();
    public int getType();
    public String getLabel();

    public void setNode(IPlanNode node);
    public void setEdge(IPlanEdge edge);

    public IPlanPort getOtherPort();
    public IPlanNode getOtherNode();
    
    public void setNumber(int nb);
}
