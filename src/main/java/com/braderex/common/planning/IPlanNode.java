/*
 * Declares a plan node that owns numbered ports, which may be typed and labelled, and can report a
 * free port number. It also holds a screen position and a show-ports flag.
 */
package com.braderex.common.planning;

import java.awt.Point;
import java.util.Collection;

public interface IPlanNode extends IPlanObject {
    public IPlanPort createPort(int portNumber);
    public IPlanPort createPort(int portNumber, int portType);
    public IPlanPort createPort(int portNumber, int portType, String label);

    public void removePort(IPlanPort port);
    public void removeAllPorts();
    public Collection getPorts();

    public boolean isPortNumberAvailable(int number);
    public int getNextAvailablePortNumber();

    public Point getPosition();
    public void setPosition(Point position);
    
    public boolean isShowPorts();
	public void setShowPorts(boolean show) ;
}
