package com.braderex.common.planning;

import java.io.Serializable;

/**
 * <B>DefaultPlanEdge.java</B><BR>
 * Default implementation of <B>IPlanEdge</B>.
 *
 */
public class DefaultPlanEdge extends DefaultPlanObject
           implements IPlanEdge, Serializable
{

   private IPlanPort _port1; // one end of the edge
   private IPlanPort _port2; // the other end of the edge


   /**
    * The end of the edge connected to the first port on another node.
    *
    * @return               one end of the edge
    */
   public IPlanPort getPort1()
   {
      return _port1;
   }

   /**
    * Sets the IPlanPort connected to the first end of the Edge.
    * @param port
    */
   public void setPort1(IPlanPort port)
   {
       _port1 = port;
   }

   /**
    * The end of the edge connected to the second port on another node.
    *
    * @return               the second end of the edge
    */
   public IPlanPort getPort2()
   {
      return _port2;
   }

   /**
    * Sets the IPlanPort connected to the second end of the Edge.
    * @param port
    */
   public void setPort2(IPlanPort port)
   {
       _port2 = port;
   }

   /**
    * The node on one end of the edge.
    *
    * @return               the first node that this edge connects
    */
   public IPlanNode getNode1()
   {
      // Throws NullPointerException if the port has not been set.
      return _port1.getNode();
   }

   /**
    * The node on the other end of the edge.
    *
    * @return               the node at the other end of this edge
    */
   public IPlanNode getNode2()
   {
      return _port2.getNode();
   }

   /**
    * Given one of the ports at the ends of the edge, return the opposite
    * port.
    *
    * @return               The other port at the other end of the edge
    * from the port given.  If the port given is invalid, then null should
    * be returned.
    * @pre                 port1 or port2
    */
   public IPlanPort getOtherPort(IPlanPort port)
   {
       // Ports are compared by identity, not equals, so an equal but distinct port object yields
       // null.
       if (port == _port1)
       {
           return _port2;
       }
       else if (port == _port2)
       {
           return _port1;
       }
       else
       {
           return null;
       }
   }

   /** Deletes this edge from graph. */
   public void delete()
   {
      // Each port is removed from its own node. Both ports must be set, or this throws
      // NullPointerException.
      _port1.getNode().removePort(_port1);
      _port2.getNode().removePort(_port2);
   }

   /** Is this edge connected to the supplied port? **/
   public boolean isConnectedTo(IPlanPort port)
   {
       // Uses the same identity comparison as getOtherPort.
       return
	(
	 (port == _port1) || (port == _port2)
	);

   }
}
