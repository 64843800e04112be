package com.braderex.common.legacy2_7;

import java.util.Collections;
import java.util.Comparator;
import java.util.Vector;

/**
 * Holds the vertex and edge vectors exactly as passed in, and either may be null. The count, index
 * and sort methods treat null as empty, but addVertex and removeVertex need a non-null vertex
 * vector.
 */
public class Graph {
	private Vector vertices = null;
	private Vector edges = null;
	private Long discoverySequence = null;
	private int _nPortCount = 0;
	private long _timeStamp = 0;
    
	public Graph(Vector vertices, Vector edges, Long discoverySequence, int nPortCount, long inTimeStamp) {
        // The vectors are not copied, so the caller and this graph see each other's changes. That
        // includes adds, removes and the reordering done by sort.
        this.vertices = vertices;
        this.edges = edges;
        this.discoverySequence = discoverySequence;		
        _nPortCount = nPortCount;
        _timeStamp = inTimeStamp;
    }
    
    /**
	 * Gets the discovery sequence of this graph
	 */
    public final Long getDiscoverySequence() {
        return discoverySequence;
    }
    
    /**
	 * Gets the number of ports that the Server can handle for
	 * detailed statistics.
	 */
    public final int getPortCount() {
        return _nPortCount;
    }
    /**
     * Gets the time that the vertex/edge data combination
     * became valid.
     */
    public final long getTimeStamp() {
    	return _timeStamp;
    }

    /** Add a vertex to the vector of vertices.
     * This facilitates construction of a Graph where you do not
     * know the number of Vertices until after you have iterated
     * through a list.
     */
    public void addVertex( Vertex inVertex) {
        vertices.add (inVertex);
    }
    
    /**
     * Remove a vertex from the vector of vertices.
     */
    public void removeVertex( Vertex inVertex)
    {
        // Vector.remove matches with equals(Object). Vertex only overloads equals(Vertex), so the
        // match here is by identity and only the first occurrence is removed.
        vertices.remove (inVertex);
    }
    
    /**
     * Sorts the vertices and edges vectors into a consistent order
     */
    public void sort()
    {
    	// Sorting reorders the shared vectors in place, so an index obtained from getVertexAt or
    	// getEdgeAt before a sort points elsewhere afterwards.
    	if( vertices != null )
    		Collections.sort( vertices, new VertexComparator() );
    	
    	if( edges != null )
    		Collections.sort( edges, new EdgeComparator() );
    }
    
    /**
    * get the number of edges in the Graph
    * @return the number of edges in the Graph.
    */
    public int getNumberOfEdges() {
        if (edges == null) {
            return 0;
        }
        return edges.size();
       
    }
    
    /**
    * get the number of vertices in the Graph
    * @return the number of vertices in the Graph.
    */
    public int getNumberOfVertices() {
        if (vertices == null) {
            return 0;
        }
        return vertices.size();
    }
    
  /**
    * Returns the Edge stored in the Graph
    * at the index given
    * @param inIndex index used to access an edge
    * @return Edge denoted by index
    * @throws ArrayIndexOutOfBoundsException if index is out of range
    * (index < 0 || index >= size())
    */
    public Edge getEdgeAt(int inIndex)
        throws ArrayIndexOutOfBoundsException {
            // With no edge vector any index returns null. With a vector, an out-of-range index
            // throws.
            if (edges == null) {
                return null;
            }
            return (Edge) edges.get (inIndex);
        }

        /**
    * Returns the Vertex stored in the Graph
    * at the index given
    * @param inIndex index used to access a vertex
    * @return Vertex denoted by index
    * @throws ArrayIndexOutOfBoundsException if index is out of range
    * (index < 0 || index >= size())
    */
    public Vertex getVertexAt(int inIndex)
            throws ArrayIndexOutOfBoundsException {
        if (vertices == null) {                
          return null;                
        }                     
        return (Vertex) vertices.get (inIndex);            
    }  
    
    
    /**returns the Vector of Vertices nodes in the Graph
    * @return Vector of Vertices nodes in the Graph
    */
    
    public Vector getVertices() {
      // This is the live vector, not a copy, and it may be null.
      return vertices;
    }

    
  /**
   * returns the Vector of Edge nodes in the Graph
   * @return Vector of Edge nodes in the Graph
   */
   public Vector getEdges() {
     return edges;
   }
   
   
   /**
    * Indicates whether or not there are any vertices or edges in this 
    * Graph that are set as "stale"
    * 
    * @return boolean whether or not there are any stale vertices or edges in this 
    * Graph
    */
      public boolean isAnythingStale() {
      
   	    // Vertices are scanned first and the scan stops at the first stale element, so edges are
   	    // examined only when no vertex is stale.
   	    if ( vertices != null )
      	{
   	        int size = vertices.size();
	        for (int i = 0; i < size ; i++) 
	        {
		        Vertex vertex =  (Vertex) vertices.get (i);
		      
		        if (vertex.isStale()) 
		        {                                      
		            return true;
		        }           
	        }
      	}
   	    
      	if ( edges != null )
      	{
   	        int size = edges.size();
		    for (int i = 0; i  < size; i++ ) 
		    {
		        Edge edge = (Edge) edges.get (i);
		     
		        if (edge.isStale()) 
		        {
		            return true;        
		        }
		    }      
      	}
    
      	return false;
      
   }
   
   /**
     * Simple implementation of a Comparator for Vertex Objects
     * Simply compares the guids
     */
    private class VertexComparator implements Comparator
    {
        /** Compares its two arguments for order.  Returns a negative integer, zero, or a positive integer 
         * as the first argument is less than, equal to, or greater than the second. 
         * @throws IllegalArgumentException if o1 or o2 is not an instance of Vertex.
         */
    	
        public int compare(Object o1, Object o2)
        {
        	if (!( o1 instanceof Vertex ))
        	{
        		throw new IllegalArgumentException();
        	}
        	if (!( o2 instanceof Vertex ))
        	{
        		throw new IllegalArgumentException();
        	}
        	
            Vertex v1 = (Vertex)o1;
            Vertex v2 = (Vertex)o2;
            
            // Vertices are ordered by the text form of their guids, so the order is lexicographic.
            // A vertex with a null guid makes this throw NullPointerException.
            String guidStr1 = v1.getGuid().toString();
            String guidStr2 = v2.getGuid().toString();
            
            return guidStr1.compareTo( guidStr2 );                
        }

        /**
         *  Indicates whether this comparator is equal to another object.  Always false.
         */
        public boolean equals( Object o )
        {
        	if ( this.getClass() != o.getClass() )
        	{
        		return false;
        	}
        	
        	return false;
        }
    }
    
    /**
	 * Simple implementation of a Comparator for Edge Objects
	 */
    private class EdgeComparator implements Comparator
    {
        /** Compares its two arguments for order.  Returns a negative integer, zero, or a positive integer 
         * as the first argument is less than, equal to, or greater than the second.  Edges starting with the
         * smaller string are listed first.  Edges with the same starting point are listed with increasing 
         * ending point
         * @throws IllegalArgumentException if o1 or o2 is not an instance of Edge.
         */
    	
        public int compare(Object o1, Object o2)
        {
        	if (!( o1 instanceof Edge ))
        	{
        		throw new IllegalArgumentException();
        	}
        	if (!( o2 instanceof Edge ))
        	{
        		throw new IllegalArgumentException();
        	}
        	
            Edge edge1 = (Edge)o1;
            Edge edge2 = (Edge)o2;
            
            // The sort key is (smaller guid string, larger guid string, port at the smaller-guid
            // end, port at the other end).
            String e1s1 = edge1.getVertex1().getGuid().toString();
            String e1s2 = edge1.getVertex2().getGuid().toString();
            int e1port1 = edge1.getVertexPort1().getPortIndex();
            int e1port2 = edge1.getVertexPort2().getPortIndex();
            String e2s1 = edge2.getVertex1().getGuid().toString();
            String e2s2 = edge2.getVertex2().getGuid().toString();
            int e2port1 = edge2.getVertexPort1().getPortIndex();
            int e2port2 = edge2.getVertexPort2().getPortIndex();
            
            // Normalize each edge so that its smaller guid (and that end's port) comes first,
            // since the ends of an edge can be listed in either order
           if ( e1s1.compareTo( e1s2 ) > 0 )
           {
               String tempStr = e1s1;
               e1s1 = e1s2;
               e1s2 = tempStr;    
               
               int tempInt = e1port1; 
               e1port1 = e1port2;
               e1port2 = tempInt;
           }
           if ( e2s1.compareTo( e2s2 ) > 0 )
           {
               String tempStr = e2s1;
               e2s1 = e2s2;
               e2s2 = tempStr;                        
               
               int tempInt = e2port1;
               e2port1 = e2port2;
               e2port2 = tempInt;
           }
           
           // After the swaps, an edge (x,3)-(y,5) and an edge (y,5)-(x,3) with "x" < "y" both
           // become x,y with ports 3,5, and they compare equal.
           int compare1 = e1s1.compareTo( e2s1 );                                
           int compare2 = e1s2.compareTo( e2s2 );     
           
           if ( compare1 == 0 )
           {
               boolean oldSorting = false;
               
               if ( oldSorting )
               {
                   return compare2;
               }
               else
               {
                   if ( compare2 == 0 )
                   {
                       // When an edge's two guid strings are equal, no swap happens and its ports
                       // keep their stored order. For example, (v,2)-(v,7) and (v,7)-(v,2) do not
                       // compare equal.
                       if ( e1port1 < e2port1 )
                       {
                           return -1;
                       }
                       else if ( e1port1 > e2port1 )
                       {
                           return 1;
                       }
                       else
                       {
                           // The first ports are the same, now look at the second port
                           if ( e1port2 < e2port2 )
                           {
                               return -1;
                           }
                           else if ( e1port2 > e2port2 )
                           {
                               return 1;
                           }
                           else
                           {
                               return 0;
                           }
                       }
                   }
                   else
                   {
                       return compare2;
                   }
               }               
           }
           
           return compare1;
        }

        /**
         *  Indicates whether this comparator is equal to another object.  Always false.
         */
        public boolean equals( Object o )
        {
        	if ( this.getClass() != o.getClass() )
        	{
        		return false;
        	}
        	
        	return false;
        }
    }
    
}
