/*
 * Fills in missing descriptive data for FC nodes and ports from their WWNs. For nodes it sets the
 * vendor name, the manufacturer of the physical element, and a device type. For ports it sets
 * labels and numbers when PortUtil recognises the WWN. Null arguments, or WWNs starting with "00",
 * make it return without changes. Any physical element it creates is appended to newElements for
 * the caller.
 */
package com.braderex.common.coremodel;

import com.braderex.common.sanutil.PortUtil;
import com.braderex.common.util.WWNDictionary;
import com.braderex.common.util.WWNUtil;

import java.util.List;

public final class Guesser
{
    private static final String BAD_WWN = "00";

    /**
     * Uses the node WWN, or the first port's WWN if the node's is unusable. The device type is
     * guessed only while the node is still typed as other, so a type already assigned is kept.
     */
    public static void guess(FCNode node, List newElements)
    {
        if ((node == null) || (newElements == null))
        {
            return;
        }
        String wwn = _getWWN(node);
        if (wwn == null)
        {
            return;
        }

        _guessNames(node, wwn, newElements);

        if (node.isOther())
        {
            _guessDeviceType(node, wwn);
        }
    } // of guess(Node)

    public static void guess(FCPort port, List newElements)
    {
        if ((port == null) || (newElements == null))
        {
            return;
        }

        String wwn = port.getPortWWN();
        if ((wwn == null) || (wwn.startsWith(BAD_WWN)))
        {
            return;
        }

        // For LSI Logic WWNs, a label is built from the node WWN, the port number derived from
        // both WWNs, and the node's name. When a label results, it replaces any existing port
        // name.
        if (PortUtil.isLSILogic(wwn))
        {
            IFCNode node = port.getNode();
            if (node != null)
            {
                String nodeWWN = node.getNodeWWN();
                String portWWN = wwn;
                if ((nodeWWN != null) && (portWWN != null))
                {
                    int portNumber = WWNUtil.getLSIPortNumber(nodeWWN, portWWN);
                    String portLabel = PortUtil.getPortLabel(nodeWWN, portNumber, node.getName());
                    if (portLabel != null)
                    {
                        port.setName(portLabel);
                    }
                }
            }
        }

        // This check runs independently of the LSI one. A port number is filled in only when none
        // is set, and a negative result is treated as unknown. A name is added only if none exists
        // and a number is now available.
        if (PortUtil.isClariion(wwn))
        {
            if (!port.isPortNumberSet())
            {
                int portNumber = WWNUtil.getClariionPortNumber(wwn);
                if (portNumber >= 0)
                {
                    port.setPortNumber((short)portNumber);
                }
            }
            if (!port.isNameSet() && port.isPortNumberSet())
            {
                port.setName(WWNUtil.getClariionPortLabel(port.getPortNumber()));
            }
        }
    } // of guess(Port)

    /**
     * Returns null when the node WWN starts with "00" and either there are no ports or the first
     * port's WWN is null or also starts with "00". Only the first port is tried.
     */
    private static String _getWWN(FCNode node)
    {
        String wwn = node.getNodeWWN();
        if (wwn.startsWith(BAD_WWN))
        {
            IFCPort port = null;
            IFCPort [] ports = node.getPorts();
            if ((ports != null) && (ports.length > 0))
            {
                port = ports[0];
                wwn = port.getPortWWN();
                if ((wwn == null) || wwn.startsWith(BAD_WWN))
                {
                    return null;
                }
            }
            else
            {
                return null;
            }
        }
        return wwn;
    } // of _getWWN()

    /**
     * Any type other than HBA, bridge or switch, including an unrecognised one, makes the node
     * storage.
     */
    private static void _guessDeviceType(FCNode node, String wwn)
    {
        FCNode.FCNodeType type = WWNDictionary.getDeviceType(wwn);
        if (type == FCNode.FCNodeType.HBA)
        {
            node.setHBA();
        }
        else
        {
            if (type == FCNode.FCNodeType.BRIDGE)
            {
                node.setBridge();
            }
            else
            {
                if (type == FCNode.FCNodeType.SWITCH)
                {
                    node.setSwitch();
                }
                else
                {
                    node.setStorage();
                }
            }
        }
    } // of _guessDeviceType()

    /**
     * The node name is replaced only when it is null or blank. The manufacturer is written on a
     * newly created physical element, or on the existing first one only if it has no manufacturer
     * yet.
     */
    private static void _guessNames(FCNode node, String wwn, List newElements)
    {
        String vendorName = WWNDictionary.getVendorName(wwn);
        String name = node.getName();
        if ((name == null) || name.trim().equals(""))
        {
            node.setName(vendorName);
        }

        IPhysicalElement [] ipes = node.getRealizedBy();
        PhysicalElement pe = null;
        // The assignment inside the condition stores the first realized-by element in pe. A null
        // first entry is treated the same as having none.
        if ((ipes == null) || (ipes.length == 0) || ((pe = (PhysicalElement) ipes[0]) == null))
        {
            // The new physical element is named from the string form of the node's key and
            // recorded in newElements.
            pe = node.addRealizedBy(node.getKey().toString());
            newElements.add(pe);
            pe.setManufacturer(vendorName);
        }
        else
        {
            if (!pe.isManufacturerSet())
            {
                pe.setManufacturer(vendorName);
            }
        }
    } // of _guessNames
} // of Guesser
