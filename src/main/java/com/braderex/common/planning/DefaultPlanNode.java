package com.braderex.common.planning;

import com.braderex.common.sanutil.DeviceType;
import com.braderex.common.sanutil.DeviceTypes;

import java.awt.Point;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * The default node class implements a node that can contain
 * any number of ports.
 */
public class DefaultPlanNode
    extends DefaultPlanObject
    implements
    IPlanNode,
    Serializable
{
    /**
     * The ports this node is based from.
     */
    private ArrayList _ports = new ArrayList();

    /**
     * True if this node should show their ports;
     * otherwise false.
     */
    private boolean _isShowPorts = false;

    /**
     * Creates a port with an automatically generated unique
     * number.
     *
     * @param inPortType the type of the port
     * @return the created port
     */

    public IPlanPort createPort(int inPortType)
    {
        // The number is the lowest one not taken on this node, so numbers freed by removePort get
        // reused.
        return createPort(getNextAvailablePortNumber(), inPortType);
    }

    /**
     * Creates a new port and a specified number.
     *
     * @param inPortNumber the number of the new port
     * @param inPortType the type of the port
     * @return the created port
     */
    public IPlanPort createPort(int inPortNumber, int inPortType)
    {
        // The port is linked to this node but has no edge yet.
        IPlanPort port = new DefaultPlanPort(this, inPortNumber, inPortType);

        _ports.add(port);
        return port;
    }

    /**
     * Creates a new port and a specified label and number
     */
    public IPlanPort createPort(int inPortNumber, int inPortType, String portLabel )
    {
        IPlanPort port = new DefaultPlanPort(this, inPortNumber, inPortType, portLabel);

        _ports.add(port);
        return port;
    }

    /**
     * Removes a port from the node.
     *
     * @param port the pot to be removed
     */
    public void removePort(IPlanPort port)
    {
        // Only this node's list changes; the port's edge and the port at the edge's far end are
        // left as they are.
        _ports.remove(port);
    }

    /**
     * Removes all ports from the node.
     */
    public void removeAllPorts()
    {
        _ports.clear();
    }

    /**
     * Returns a collection of the ports of this node.
     *
     * @return an unmodifiable collection
     */
    public Collection getPorts()
    {
        return Collections.unmodifiableCollection(_ports);
    }

    /**
     * Indicates if a specified port of the node is available.
     *
     * @param portNumber the number of the port
     * @return true if port is available
     */
    public boolean isPortNumberAvailable(int portNumber)
    {
        // This is a linear scan. getNextAvailablePortNumber calls it once per candidate, so with n
        // ports it can take about n squared checks.
        for (int i = 0; i < _ports.size(); i++)
        {
            IPlanPort port = (IPlanPort)_ports.get(i);

            if (port.getNumber() == portNumber)
                return false;
        }
        return true;
    }

    /**
     * Returns the port number of a specified port.
     *
     * @param port the port to be tested
     * @return the associated port number, or -1 if the
     *         port does not belong to the node
     */
    public int getPortNumber(IPlanPort port)
    {
        if (_ports.contains(port))
        {
            // The number is read from the port's "portNumber" property, the same one
            // DefaultPlanPort.getNumber uses.
            return getPortNumberObject(port).intValue();
        }
        return -1;
    }

    /**
     * Returns the position of this node
     *
     * The position might be interpreted in different ways
     * if this node is embedded to different types of
     * containers. For example, if this node within a
     * viewable w/o a layout manager, the value is interpreted
     * as a point in a two dimensional coordinate space whereas
     * the origin is on the upper left side. The following example
     * setPosition(10,30) places the node in means of it's top left
     * corner at (10, 30); that is, it's 10 pixels on the right of
     * the origin and 30 pixels below. There are no constrains on
     * this behavior.
     */
    public Point getPosition()
    {
        // The stored Point itself is returned, so changing it moves the node without any property
        // event.
        Point point = (Point)getProperty("Position");

        /* Normally, Position is null by default
         * and needs to be automatically set
         * to 0,0 so the layouts always get a
         * valid Position or else they encounter
         * an NPE.
         */
        if(null == point) {
          // The default is stored, so later calls return this same Point.
          point = new Point(0,0);
          setProperty("Position", point);
        }

        return point;
    }

    /**
     * Sets the postion of the node.
     *
     * @param inPosition the new position of the node
     */
    public void setPosition(Point inPosition)
    {
      // The Point is copied, so a later change to the caller's Point does not move the node.
      setProperty("Position", inPosition.clone());
    }

    /**
     * Returns true if the ports of this plan node should
     * be shown;
     *
     * @return whether the ports of this node should be shown
     */
    public final boolean isShowPorts()
    {
        return _isShowPorts;
    }

    /**
     * Sets a new position of the node. This might be interpreted
     * in different ways depending from the container this node
     * is embedded in.
     *
     * @param x the x position od the node
     * @param y the y position of the node
     */
    public void setPosition(int x, int y)
    {
        setProperty("Position", new Point(x, y));
    }

    /**
     * Tells this node should show their ports.
     *
     * @param inIsShowPorts the ports should be shown
     */
    public void setShowPorts(boolean inIsShowPorts)
    {
        _isShowPorts = inIsShowPorts;
    }

    /**
     * Returns the DeviceType associated with this node.
     */
    public DeviceType getTheDeviceType() {

        // The code is read as getDeviceType reads it, so an unset DeviceType gives the default.
        int deviceInt = getDeviceType();
        return DeviceType.getDeviceType(deviceInt);
    }

    /**
     * Returns the DeviceType associated with this node.
     *
     */
    public int getDeviceType()
    {
        /* Value may be a string (if just loaded) or
         * an integer.
         */

        Object obj = getProperty("DeviceType");

        // An Integer is used directly; any other type is converted through its string form.
        if (null != obj && obj instanceof Integer) {

            return ((Integer) obj).intValue();

        /* Convert a non-integer value back to a device type code */

        } else if (null != obj) {

          return
          DeviceTypes.getDeviceTypeFromIntString(obj.toString());

        }

        /* No value set - return the default */

        else {

            return
            DeviceTypes.getDeviceTypeFromIntString(null);
        }

    }

    public boolean isPlannedDevice()
    {
      // The cast throws ClassCastException if the property holds anything but a Boolean. An unset
      // property means false.
      Boolean isPDevice = (Boolean) getProperty("IsPlannedDevice");

      if (null != isPDevice) {

        return
          isPDevice.booleanValue();

      } else {

        return false;
      }
    }


    public void setPlannedDevice(
      boolean inIsPlanningDevice)

    {
        setProperty("IsPlannedDevice", new Boolean(inIsPlanningDevice));
    }



    //-----------------------------------------------------------------------------/
    //                         Private helper
    //-----------------------------------------------------------------------------/

    private Integer getPortNumberObject(IPlanPort port)
    {

        return
            (Integer)port.getProperty("portNumber");
    }

    public int getNextAvailablePortNumber()
    {
        // The search starts at 0; with ports numbered 0, 1 and 3 the result is 2.
        int result = 0;

        while (!isPortNumberAvailable(result)) {
            result++;
        }

        return result;
    }

    //-----------------------------------------------------------------------------/
    //                         Object overrides
    //-----------------------------------------------------------------------------/
    public Object clone()
    {
        DefaultPlanNode newNode = (DefaultPlanNode)super.clone();
        // The port list is copied but the ports are shared, and each port still names the original
        // node as its parent.
        newNode._ports = (ArrayList)_ports.clone();
        return newNode;
    }
}
